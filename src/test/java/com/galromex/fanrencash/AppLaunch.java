/*
 * Builds MainActivity through Robolectric's full lifecycle and takes the React instance held by
 * the app's ReactNativeHost. It then calls the UDID, Moxie and BaiduAi native modules directly by
 * their registered names. Nothing is asserted: each callback only prints its arguments, so the run
 * fails only if something throws.
 */
package com.galromex.fanrencash;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.reactnative.baiduai.BaiduAiModule;
import com.renretia.UniqueDeviceIDModule;
import com.valririx.MoxieModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and plays the JS side once, printing what each call answers:
 * mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    /**
     * Arrays.toString prints the callback's arguments themselves rather than the array's identity.
     * The same kind of Callback fills both the success and error slots, and only the name tells
     * them apart.
     */
    private static Callback print(final String name) {
        return args -> System.out.println(name + " got " + Arrays.toString(args));
    }

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // This is read only after setup, because every module below is looked up on this context
        // and it must already exist.
        ReactApplicationContext context = manager.getCurrentReactContext();
        System.out.println("bundle path: " + manager.getJSBundleFile());
        System.out.println("packages: " + manager.getPackages().size());

        ((UniqueDeviceIDModule) context.getNativeModule("UDID")).get(print("UDID.get"));

        MoxieModule moxie = (MoxieModule) context.getNativeModule("MoxieModule");
        moxie.initMoxie();
        WritableMap options = Arguments.createMap();
        options.putString("userId", "user-1");
        options.putString("moxieType", "MXCarrier");
        options.putString("phone", "13800000000");
        options.putString("name", "张三");
        options.putString("idcard", "110101199001011234");
        moxie.getInfoByMoxie(options, print("getInfoByMoxie success"), print("getInfoByMoxie error"));
        // Runs the tasks queued on the main looper, so any answer the Moxie call posted there
        // prints before BaiduAi is called.
        shadowOf(Looper.getMainLooper()).idle();

        // BaiduAi: ID-card detection opens the scan screen from the current activity.
        WritableMap scan = Arguments.createMap();
        scan.putInt("side", 0);
        ((BaiduAiModule) context.getNativeModule("BaiduAi")).idcardDetect(scan, print("idcardDetect success"), print("idcardDetect error"));
        // The shadow records started intents instead of launching them. This gives null if
        // idcardDetect started nothing, and the next line would then throw.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("idcardDetect opened " + opened.getComponent().getClassName());
    }
}
