package com.renretia;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fly.device.FlyDevice;

/**
 * Exposes FlyDevice.getUUID to JS under the module name UDID.
 */
public class UniqueDeviceIDModule extends ReactContextBaseJavaModule {
    public UniqueDeviceIDModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UDID";
    }

    @ReactMethod
    public void get(Callback callback) {
        try {
            // On failure the callback is never invoked, so the JS side gets no answer.
            callback.invoke(FlyDevice.getUUID());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
