/*
 * Bridges JS to the Moxie SDK's account data collection flows. initMoxie must run first so the SDK
 * is set up with the current activity's application. getInfoByMoxie stores its callbacks in static
 * fields, builds an MxParam from the options and the injected properties, and starts the SDK on
 * the UI thread. The SDK callback maps result codes to the stored error callback, or through
 * solveData to the success callback. Because the callbacks are static, each call replaces the
 * previous pair, and results from any running flow reach the latest caller.
 */
package com.valririx;

import android.support.annotation.NonNull;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

import java.util.Properties;

public class MoxieModule extends ReactContextBaseJavaModule{
    private String userId;
    private String moxieType;
    /**
     * Supplies moxieApiKey. It is the properties object passed in through MoxiePackage.
     */
    private Properties properties;
    private ReactApplicationContext mReactContext;
    private static final String TAG = "MoxieSDK";

    public MoxieModule(ReactApplicationContext reactContext, Properties p) {
        super(reactContext);
        mReactContext = reactContext;
        properties = p;
    }

    @Override
    public String getName() {
        return "MoxieModule";
    }

    /**
     * Static and overwritten by every getInfoByMoxie call, so this object shares them across
     * calls.
     */
    public static Callback error;
    public static Callback success;

    @ReactMethod
    public void initMoxie() {
        // Needs a current activity; its application is what the SDK is set up with.
        MoxieSDK.init(mReactContext.getCurrentActivity().getApplication());
    }

    @ReactMethod
    public void getInfoByMoxie(ReadableMap options, Callback s, Callback e) {
        success = s;
        error = e;
        try {
            final MxParam mxParam = new MxParam();
            // Only fills userId and moxieType fields; a missing key throws, and the catch below
            // reports it through error.
            parseOptions(options);
            mxParam.setUserId(userId);
            // Reads moxieType from options again rather than from the parsed field. The MXCarrier
            // branch also needs the phone, name and idcard keys.
            if (options.getString("moxieType").equals("MXCarrier")) {
                // set userPhone to phone field
                mxParam.setPhone(options.getString("phone"));
                // set userName to name field
                mxParam.setName(options.getString("name"));
                mxParam.setIdcard(options.getString("idcard"));
                mxParam.setTaskType("carrier");
            } else {
                // Every other type is mapped to its SDK task name by toTaskType.
                mxParam.setTaskType(toTaskType(moxieType));
            }
            // set api key
            mxParam.setApiKey(properties.getProperty("moxieApiKey"));
            mxParam.setQuitDisable(true);
            // React methods run off the UI thread, so the SDK start is posted to it. An exception
            // thrown inside run is not caught by the surrounding catch; only onError reports it.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoxieSDK.getInstance().start(mReactContext.getCurrentActivity(), mxParam, new MoxieCallBack() {
                        @Override
                        public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                            boolean isSuccess = true;
                            if (moxieCallBackData != null) {
                                Log.d("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());
                                // Codes -4, -3, -2 and 0 send a generic failure message to error,
                                // and -1 sends the cancelled message. Code 1 sends the result map
                                // to success. Code 2 only logs whether login has finished, since
                                // the final status comes from the server. Code 1 alone finishes
                                // the SDK context and returns true; every other path returns
                                // false.
                                switch (moxieCallBackData.getCode()) {
                                    case -4:
                                        error.invoke("信息获取失败");
                                        break;
                                    case -3:
                                        error.invoke("信息获取失败");
                                        break;
                                    case -2:
                                        error.invoke("信息获取失败");
                                        break;
                                    case -1:
                                        error.invoke("您取消了认证");
                                        break;
                                    case 0:
                                        error.invoke("信息获取失败");
                                        break;
                                    case 1:
                                        solveData(moxieCallBackData);

                                        String taskType = moxieCallBackData.getTaskType();
                                        switch (taskType) {
                                            case "taobao":
                                            case "alipay":
                                                break;
                                            default:
                                                break;
                                        }
                                        moxieContext.finish();
                                        return isSuccess;
                                    case 2:
                                        if (moxieCallBackData.isLoginDone()) {
                                            Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                        } else {
                                            Log.d(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            return false;
                        }
                        @Override
                        public void onError(MoxieContext moxieContext, MoxieException e) {
                            super.onError(moxieContext, e);
                            // Runs after the SDK's own onError handling and forwards just the
                            // message text.
                            error.invoke(e.getMessage());
                        }
                    });
                }
            });
        } catch (Exception ee) {
            // Covers missing userId or moxieType from parseOptions, missing option keys read
            // above, and a missing properties object.
            error.invoke(ee.getMessage());
            ee.printStackTrace();
        }
    }

    /**
     * Copies six fields of the SDK result into a WritableMap and passes it to success. If
     * IllegalViewOperationException is thrown, the message goes to error instead.
     */
    private void solveData(MoxieCallBackData moxieCallBackData) {
        try {
            WritableMap res = Arguments.createMap();
            res.putString("taskType", moxieCallBackData.getTaskType());
            res.putString("taskId", moxieCallBackData.getTaskId());
            res.putString("message", moxieCallBackData.getMessage());
            res.putString("account", moxieCallBackData.getAccount());
            res.putBoolean("loginDone", moxieCallBackData.isLoginDone());
            res.putString("businessUserId", moxieCallBackData.getBusinessUserId());
            success.invoke(res);
        } catch (IllegalViewOperationException e) {
            error.invoke(e.getMessage());
        }
    }

    /**
     * Maps four type names to SDK task names; any other value is passed through unchanged. For
     * example, "MXXuexin" becomes "chsi", while "chsi" stays "chsi".
     */
    private String toTaskType(@NonNull String moxieType) throws Exception {
        switch (moxieType) {
            case "MXAlipay":
                moxieType = "alipay";
                break;
            case "MXTaobao":
                moxieType = "taobao";
                break;
            case "MXXuexin":
                moxieType = "chsi";
                break;
            case "MXCarrier":
                moxieType = "carrier";
                break;
        }
        return moxieType;
    }

    /**
     * A missing key is logged and rethrown to the caller.
     */
    private void parseOptions(ReadableMap options) throws Exception {
        try {
            if (!options.hasKey("userId")) {
                throw new Exception("Moxie : userid is essential!");
            }
            userId = options.getString("userId");

            if (!options.hasKey("moxieType")) {
                throw new Exception("Moxie : moxieType is essential!");
            }
            moxieType = options.getString("moxieType");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
