// Stand-in for the Moxie SDK's MoxieCallBack: how the SDK answers a started task.
package com.moxie.client.manager;

import android.util.Log;

import com.moxie.client.exception.MoxieException;

public abstract class MoxieCallBack {

    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);

    public void onError(MoxieContext moxieContext, MoxieException e) {
        Log.e("MoxieSDK", "onError: " + e.getMessage());
    }
}
