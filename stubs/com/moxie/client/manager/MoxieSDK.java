// Stand-in for the Moxie SDK's MoxieSDK: answers a started task as the SDK does after its own
// screens, with data taken from the MxParam; a start before init answers onError.
package com.moxie.client.manager;

import android.app.Activity;
import android.app.Application;

import com.moxie.client.exception.MoxieException;
import com.moxie.client.model.MxParam;

import java.util.UUID;

public class MoxieSDK {
    private static final MoxieSDK instance = new MoxieSDK();
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static MoxieSDK getInstance() {
        return instance;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        MoxieContext moxieContext = new MoxieContext();
        if (application == null) {
            callBack.onError(moxieContext, new MoxieException("MoxieSDK is not initialised"));
            return;
        }
        String account = param.getPhone() != null ? param.getPhone() : param.getUserId();
        callBack.callback(moxieContext, new MoxieCallBackData(1, param.getTaskType(), UUID.randomUUID().toString(),
                "task done", account, param.getUserId(), true));
    }
}
