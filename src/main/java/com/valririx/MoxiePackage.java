/*
 * Passes the Properties object it was built with to each MoxieModule it creates.
 */
package com.valririx;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Registers MoxieModule with the properties it reads the Moxie API key from.
 */
public class MoxiePackage implements ReactPackage {
    /**
     * Held by reference as passed. This class only forwards it.
     */
    private Properties properties;

    public MoxiePackage(Properties p) {
        properties = p;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new MoxieModule(reactContext, properties));
    }
}
