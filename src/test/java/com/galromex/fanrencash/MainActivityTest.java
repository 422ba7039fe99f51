/*
 * Checks app start-up under Robolectric: where launch puts the JS bundle and assets, what the
 * React instance holds, and which TLS protocols stay enabled. It also checks Utils.compareVersion
 * and BundleVerJO.equals. Every test that starts the app goes through start(), which keeps the
 * activity for the identity check against the React context.
 */
package com.galromex.fanrencash;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.galromex.fanrencash.updater.AppUpdater;
import com.galromex.fanrencash.updater.BundleVerJO;
import com.galromex.fanrencash.utils.LogUtils;
import com.galromex.fanrencash.utils.Utils;
import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // AppUpdater is one per process, and the test process outlives each test's app.
        Field field = AppUpdater.class.getDeclaredField("appUpdater");
        field.setAccessible(true);
        field.set(null, null);
        // Set to true so that the later assertFalse shows that launch itself turned printing off,
        // not a value left from another test.
        LogUtils.isPrint = true;
        app = RuntimeEnvironment.getApplication();
    }

    private ReactInstanceManager start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
    }

    private String asset(String name) throws Exception {
        return IOUtils.toString(app.getAssets().open(name), "UTF-8");
    }

    @Test
    public void appStartCopiesTheBundleAndBuildsThePackages() throws Exception {
        ReactInstanceManager manager = start();
        File dir = new File(app.getExternalCacheDir(), "app");
        assertEquals(new File(dir, "index/index.jsbundle").getPath(), manager.getJSBundleFile());
        assertEquals(asset("index.jsbundle"), FileUtils.readFileToString(new File(manager.getJSBundleFile()), "UTF-8"));
        assertTrue(new File(dir, "assets/placeholder.png").isFile());
        assertEquals(new File(dir, "assets").getPath(), AppUpdater.getAssetsDir());
        assertFalse(LogUtils.isPrint);
        // Counts every ReactPackage the host built, the module-less ones included, so adding or
        // removing a package changes this number.
        assertEquals(12, manager.getPackages().size());
        assertEquals("", MainActivity.properties.getProperty("moxieApiKey"));
        assertSame(activity, manager.getCurrentReactContext().getCurrentActivity());
        // A fresh socket from the default factory shows which protocols launch left enabled; only
        // TLSv1.2 may remain.
        SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket();
        assertEquals(Arrays.asList("TLSv1.2"), Arrays.asList(socket.getEnabledProtocols()));
    }

    @Test
    public void aSecondRequestWithinTenMinutesCopiesNothing() throws Exception {
        // No assets dir before any start proves that setUp's reset took effect.
        assertNull(AppUpdater.getAssetsDir());
        File bundle = new File(start().getJSBundleFile());
        // The bundle is overwritten after start. A second request must return the same path and
        // keep the edit, which shows no new copy came from assets.
        FileUtils.writeStringToFile(bundle, "changed", "UTF-8");
        assertEquals(bundle.getPath(), AppUpdater.getJSBundleFile(app));
        assertEquals("changed", FileUtils.readFileToString(bundle, "UTF-8"));
    }

    @Test
    public void compareVersionGoesPartByPart() {
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as text. A
        // missing trailing part counts as smaller.
        assertTrue(Utils.compareVersion("1.10", "1.9") > 0);
        assertTrue(Utils.compareVersion("1.9", "1.10") < 0);
        assertEquals(0, Utils.compareVersion("2.0.1", "2.0.1"));
        assertTrue(Utils.compareVersion("2.0", "2.0.1") < 0);
    }

    @Test
    public void bundleVerEqualsIgnoresDes() throws Exception {
        Gson gson = new Gson();
        // Both objects come from the same asset, so they start equal. Clearing des keeps them
        // equal, while a changed bundleIndexMd5 does not.
        BundleVerJO a = gson.fromJson(asset("bundle-ver.meta"), BundleVerJO.class);
        BundleVerJO b = gson.fromJson(asset("bundle-ver.meta"), BundleVerJO.class);
        b.setDes(null);
        assertTrue(a.equals(b));
        b.setBundleIndexMd5("0f3c");
        assertFalse(a.equals(b));
    }
}
