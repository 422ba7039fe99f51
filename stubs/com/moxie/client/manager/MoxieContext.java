// Stand-in for the Moxie SDK's MoxieContext: the handle a callback gets to close the SDK's screens.
package com.moxie.client.manager;

public class MoxieContext {

    /** The stand-in shows no screens of its own, so there is nothing to close. */
    public void finish() {
    }
}
