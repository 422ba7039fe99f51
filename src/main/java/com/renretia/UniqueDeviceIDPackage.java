/*
 * Gives React Native one native module, a UniqueDeviceIDModule built for each React context that
 * asks for it.
 */
package com.renretia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the UDID module.
 */
public class UniqueDeviceIDPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new UniqueDeviceIDModule(reactContext));
    }
}
