package com.galromex.fanrencash;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.galromex.fanrencash.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The launcher. Loads assets/config.properties into properties before super.onCreate, because the
 * React Native host asks for the packages, which read it, during super.onCreate.
 */
public class MainActivity extends ReactActivity {
    private static final String TAG = "MainActivity";
    /**
     * Static, and replaced on every onCreate. When the asset cannot be read it stays empty, and
     * every lookup gives null.
     */
    public static Properties properties;

    @Override
    protected String getMainComponentName() {
        // Must match the name the JS bundle registers its root component under.
        return "fanrencash";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        properties = new Properties();
        try {
            InputStream input = getAssets().open("config.properties");
            properties.load(input);
            input.close();
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
        }
        super.onCreate(savedInstanceState);
    }
}
