// Stand-in for the Baidu RIM base SDK's DebugConfig: the RIM host, from the system property rim.host.
package com.baidu.fsg.base.restnet.beans.business.core;

import android.content.Context;

public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance(Context context) {
        return INSTANCE;
    }

    public String getRimHttpsHost() {
        return System.getProperty("rim.host", "http://localhost:8765");
    }
}
