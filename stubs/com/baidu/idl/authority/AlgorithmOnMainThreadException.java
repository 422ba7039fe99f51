// Stand-in for the IDL SDK's exception for an algorithm called on the main thread.
package com.baidu.idl.authority;

public class AlgorithmOnMainThreadException extends Exception {
}
