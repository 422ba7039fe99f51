// Stand-in for React Native's Arguments: makes the maps native code hands to the JS side.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
