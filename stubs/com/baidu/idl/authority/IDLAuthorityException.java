// Stand-in for the IDL SDK's licence-check failure.
package com.baidu.idl.authority;

public class IDLAuthorityException extends Exception {

    public IDLAuthorityException(String message) {
        super(message);
    }
}
