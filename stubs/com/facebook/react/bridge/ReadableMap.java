// Stand-in for React Native's ReadableMap: a map the JS side passes in; a missing key throws.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
