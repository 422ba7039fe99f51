// Stand-in for React Native's IllegalViewOperationException, which MoxieModule catches.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
}
