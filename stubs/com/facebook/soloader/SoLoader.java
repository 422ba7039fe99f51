// Stand-in for SoLoader: the React Native stand-in has no native libraries, so init loads none.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
