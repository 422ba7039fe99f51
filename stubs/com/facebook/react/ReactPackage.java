// Stand-in for React Native's ReactPackage: a group of native modules the host registers.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {

    /**
     * No createViewManagers here.
     */
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
