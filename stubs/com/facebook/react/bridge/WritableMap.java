// Stand-in for React Native's WritableMap: a map native code fills for the JS side.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);
}
