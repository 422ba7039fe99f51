package com.reactnative.baiduai;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Registers the BaiduAi module, the JS side's way into ID card detection.
 */
public class BaiduAiPackage implements ReactPackage {

    /**
     * The properties hold no setting that the detection needs.
     */
    public BaiduAiPackage(Properties properties) {
    }

    /**
     * Each React context gets its own BaiduAiModule. All of them share the controller singleton,
     * so a detection started from one replaces the callback of another.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new BaiduAiModule(reactContext));
    }
}
