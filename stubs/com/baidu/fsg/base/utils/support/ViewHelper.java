// Stand-in for the Baidu RIM base SDK's ViewHelper (old-API view helpers).
package com.baidu.fsg.base.utils.support;

import android.view.View;

public class ViewHelper {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
