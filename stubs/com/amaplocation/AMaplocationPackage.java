// Stand-in for the AMap location package: a ReactPackage with no modules, as the AMap location service cannot run here.
package com.amaplocation;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AMaplocationPackage implements ReactPackage {

    public AMaplocationPackage(Properties properties) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
