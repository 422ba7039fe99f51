// Stand-in for the Moxie SDK's MoxieException: a failure the SDK reports to onError.
package com.moxie.client.exception;

public class MoxieException extends Exception {

    public MoxieException(String message) {
        super(message);
    }
}
