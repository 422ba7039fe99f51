// Stand-in for react-native-contacts' package: a ReactPackage with no modules, as the contacts service cannot run here.
package com.contacts;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class ReactNativeContacts implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Unlike react-native-contacts, which returns its contacts module, this stub registers
        // none.
        return Collections.emptyList();
    }
}
