// Stand-in for the Baidu RIM base SDK's RimGlobalUtils: toasts and managed dialogs.
package com.baidu.fsg.base.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class RimGlobalUtils {
    public static void toastWithTextId(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void safeShowDialog(Activity activity, int id) {
        try {
            activity.showDialog(id);
        } catch (Exception e) {
            // ignored, as the name says
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (Exception e) {
            // ignored: the dialog may never have been shown
        }
    }
}
