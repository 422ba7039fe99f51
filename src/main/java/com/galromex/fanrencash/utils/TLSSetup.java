package com.galromex.fanrencash.utils;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Makes TLS 1.2 the default for HttpsURLConnection.
 */
public class TLSSetup {
    private static final String TAG = "TLSSetup";

    /**
     * Affects only HttpsURLConnections created after the call.
     */
    public static void configure() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null managers and random source select the platform defaults for keys, trust and
            // randomness.
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // The platform default stays in place.
            LogUtils.e(TAG, e.getMessage());
        }
    }
}
