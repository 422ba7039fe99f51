/*
 * Exercises MoxieModule.getInfoByMoxie through the module instance held by the app's React
 * context, initialised in setUp before each test. ask builds the options map from name-value
 * pairs, runs the call and drains the main looper. It then returns the first success answer as a
 * map, and error strings are left in err for the tests to check.
 */
package com.valririx;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.galromex.fanrencash.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoxieModuleTest {
    private MoxieModule moxie;
    /**
     * JUnit makes a new test object for each method, so these lists start empty every time and
     * answers never carry over.
     */
    private final List<Object> ok = new ArrayList<Object>();
    private final List<Object> err = new ArrayList<Object>();

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        moxie = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(MoxieModule.class);
        moxie.initMoxie();
    }

    private Map<String, Object> ask(String... options) {
        WritableMap map = Arguments.createMap();
        // Options come in pairs, name then value; an odd count would read past the end on the last
        // name.
        for (int i = 0; i < options.length; i += 2) {
            map.putString(options[i], options[i + 1]);
        }
        moxie.getInfoByMoxie(map, args -> ok.add(args[0]), args -> err.add(args[0]));
        // Runs queued main-looper tasks before ok is read, so answers the module posted there are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // null means no success arrived; only the first success is looked at.
        return ok.isEmpty() ? null : ((ReadableMap) ok.get(0)).toHashMap();
    }

    @Test
    public void carrierUserGetsACarrierTask() {
        Map<String, Object> got = ask("userId", "u1", "moxieType", "MXCarrier", "phone", "13800000000",
                "name", "张三", "idcard", "110101199001011234");
        assertEquals("carrier", got.get("taskType"));
        assertEquals("13800000000", got.get("account"));
        assertEquals("u1", got.get("businessUserId"));
        assertEquals(true, got.get("loginDone"));
        assertNotNull(got.get("taskId"));
        assertTrue(err.isEmpty());
    }

    @Test
    public void otherTypesGetTheirOwnTask() {
        Map<String, Object> got = ask("userId", "u2", "moxieType", "MXTaobao");
        assertEquals("taobao", got.get("taskType"));
        assertEquals("u2", got.get("account"));
    }

    @Test
    public void carrierWithoutPhoneAnswersError() {
        // With phone left out, no success may arrive, and the first error text must name the
        // missing field.
        assertNull(ask("userId", "u3", "moxieType", "MXCarrier", "name", "n", "idcard", "i"));
        assertTrue(((String) err.get(0)).contains("phone"));
    }
}
