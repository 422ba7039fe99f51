// Stand-in for the Baidu RIM base SDK's analytics: events are only logged.
package com.baidu.fsg.base.statistics;

import android.util.Log;

import java.util.Collection;

public class RimStatisticsUtil {
    private static final String TAG = "RimStatistics";
    private static final RimStatisticsUtil INSTANCE = new RimStatisticsUtil();

    public static RimStatisticsUtil getInstance() {
        return INSTANCE;
    }

    public static void onEvent(String event) {
        Log.d(TAG, event);
    }

    public static void onEventWithValues(String event, Collection<String> values) {
        Log.d(TAG, event + " " + values);
    }

    public static void onEventStart(String event) {
        Log.d(TAG, event + " start");
    }

    public static void onEventEnd(String event, int code) {
        Log.d(TAG, event + " end " + code);
    }

    public static void onEventEndWithValue(String event, int code, String value) {
        Log.d(TAG, event + " end " + code + " " + value);
    }

    public void triggerSending() {
        Log.d(TAG, "triggerSending");
    }
}
