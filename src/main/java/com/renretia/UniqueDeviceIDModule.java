/*
 * Exposes a single get method to JS under the module name UDID. It passes the UUID from FlyDevice
 * to the given callback.
 */
package com.renretia;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fly.device.FlyDevice;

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
        String id = null;
        try {
            // Any exception is caught, not only checked ones, and its stack trace is printed.
            id = FlyDevice.getUUID();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // On failure the callback gets no id, so the JS side still gets one answer.
        callback.invoke(id);
    }
}
