// Stand-in for React Native's JavaOnlyMap: the ReadableMap and WritableMap backed by a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> mBackingMap = new HashMap<String, Object>();

    /**
     * A missing key throws here, whereas React Native's JavaOnlyMap.getString returns null for a
     * key that was never put.
     */
    private Object get(String name) {
        if (!mBackingMap.containsKey(name)) {
            throw new RuntimeException("No such key: " + name);
        }
        return mBackingMap.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<String, Object>(mBackingMap);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mBackingMap.put(key, value);
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
