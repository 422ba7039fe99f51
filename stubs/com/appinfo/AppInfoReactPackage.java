// Stand-in for the app-info package: a ReactPackage with no modules, as the device information service cannot run here.
package com.appinfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class AppInfoReactPackage implements ReactPackage {

    public AppInfoReactPackage(String assetsDir) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
