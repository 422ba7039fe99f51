/*
 * Bridges the JS call idcardDetect to IDCardDetectController. The controller sends at most one
 * final answer per start, and this module maps that answer onto exactly one of the two JS
 * callbacks.
 */
package com.reactnative.baiduai;

import com.baidu.fsg.ocr.idcard.IDCardDetectController;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/**
 * Starts ID card detection from the current activity. Code 0 answers success with the result
 * JSON; any other code answers error with the code and its message.
 */
public class BaiduAiModule extends ReactContextBaseJavaModule {

    public BaiduAiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, and so does the test's getNativeModule call.
        return "BaiduAi";
    }

    @ReactMethod
    public void idcardDetect(ReadableMap options, final Callback success, final Callback error) {
        // toHashMap turns JS numbers into Double. The controller's intParam reads them through
        // Number.intValue, so side 0 still arrives as 0.
        IDCardDetectController.getInstance().startIDCardDetect(getCurrentActivity(), options.toHashMap(),
                new IDCardDetectController.IDCardDetectCallback() {
                    @Override
                    public void onResult(int code, Map<String, ?> result) {
                        if (code == 0) {
                            // The edit page's JSON string, which holds the edit and scan objects.
                            success.invoke(result.get("result"));
                        } else {
                            // For example, pressing back on the scan screen gives code 1 with the
                            // cancel message.
                            error.invoke(code, result.get("retMsg"));
                        }
                    }
                });
    }
}
