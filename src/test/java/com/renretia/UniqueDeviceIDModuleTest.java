/*
 * Starts MainActivity, takes the module registered as UDID from the live React context, and calls
 * get twice with one Callback that records each first argument. Both answers must arrive before
 * get returns, be non-null and be equal.
 */
package com.renretia;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.galromex.fanrencash.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UniqueDeviceIDModuleTest {

    @Test
    public void getAnswersTheSameIdTwice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UniqueDeviceIDModule udid = (UniqueDeviceIDModule) ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("UDID");
        final List<Object> got = new ArrayList<Object>();
        // Only args[0] is kept, so an answer with no arguments would throw here.
        Callback callback = args -> got.add(args[0]);
        udid.get(callback);
        udid.get(callback);
        assertEquals(2, got.size());
        assertNotNull(got.get(0));
        assertEquals(got.get(0), got.get(1));
    }
}
