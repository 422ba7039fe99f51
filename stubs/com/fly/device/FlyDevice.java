// Stand-in for the Fly device SDK's FlyDevice: a random device id, made once per process.
package com.fly.device;

import java.util.UUID;

public class FlyDevice {
    private static String uuid;

    public static synchronized String getUUID() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
