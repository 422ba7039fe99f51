// Stand-in for the Baidu RIM base SDK's BdWalletUtils: the stored RIM config JSON.
package com.baidu.fsg.base.restnet.beans.business.core.utils;

import android.content.Context;

public class BdWalletUtils {
    public static String getRimAllConfig(Context context) {
        return context.getSharedPreferences("rim_config", Context.MODE_PRIVATE).getString("rim_all_config", "");
    }
}
