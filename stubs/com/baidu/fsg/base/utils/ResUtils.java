// Stand-in for the Baidu RIM base SDK's ResUtils: resource ids by name.
package com.baidu.fsg.base.utils;

import android.content.Context;

public class ResUtils {
    public static int string(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
