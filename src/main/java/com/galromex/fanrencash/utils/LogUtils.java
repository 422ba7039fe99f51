package com.galromex.fanrencash.utils;

import android.util.Log;

/**
 * Logs through android.util.Log while isPrint is set; MainApplication clears it when the bundle
 * path is asked for.
 */
public class LogUtils {
    /**
     * A static switch for every caller. Once it is false, e logs nothing.
     */
    public static boolean isPrint = true;

    public static void e(String tag, String msg) {
        if (isPrint) {
            // Log refuses a null message, and exception messages are often null.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
