package com.baidu.fsg.ocr.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts ID card detection for a caller and hands the outcome back to it once. A scan result
 * (code 0) first goes through the edit page, which then answers with callBackFinalResult.
 */
public class IDCardDetectController {
    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create one.
     */
    private static IDCardDetectController instance;

    private IDCardDetectCallback callback;
    private Map<String, Object> params = new HashMap<String, Object>();

    public interface IDCardDetectCallback {
        void onResult(int code, Map<String, ?> result);
    }

    public static synchronized IDCardDetectController getInstance() {
        if (instance == null) {
            instance = new IDCardDetectController();
        }
        return instance;
    }

    /**
     * The caller's side, check, needCompleteImg and spParams go to the scan screen as extras;
     * need_server_validate is kept for the edit page.
     */
    public void startIDCardDetect(Context context, Map<String, Object> params, IDCardDetectCallback callback) {
        // Replaces any earlier callback, so a second start before the first answers leaves the
        // first caller without an answer.
        this.callback = callback;
        // Replaced as a whole, so intParam and callBackResult read the latest call's options.
        this.params = params;
        Bundle extras = new Bundle();
        extras.putInt("side", intParam("side"));
        extras.putInt("check", intParam("check"));
        extras.putInt("needCompleteImg", intParam("needCompleteImg"));
        extras.putString("spParams", (String) params.get("spParams"));
        Intent intent = new Intent(context, OCRIDCardDetectionActivity.class);
        intent.putExtras(extras);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void callBackResult(Context context, int code, HashMap<String, ?> result) {
        if (code == 0) {
            // result must hold the scan JSON as a String under "result".
            IDDetectEditActivity.startIDCardEDIT(context, (String) result.get("result"),
                    intParam(IDDetectEditActivity.NEED_SERVER_VALIDATE), intParam("side"), (String) params.get("spParams"));
        } else {
            callBackFinalResult(code, result);
        }
    }

    public void callBackFinalResult(int code, HashMap<String, ?> result) {
        // Cleared before invoking, so the caller is answered at most once, and a detection started
        // from inside onResult keeps its new callback.
        IDCardDetectCallback caller = callback;
        callback = null;
        if (caller != null) {
            caller.onResult(code, result);
        }
    }

    private int intParam(String key) {
        Object value = params.get(key);
        // Absent or non-numeric values count as 0. Numbers from JS arrive as Double, so Number is
        // checked rather than Integer.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
