/*
 * Sets up the React Native host for the app and runs the native startup steps. The host never uses
 * the developer server. It loads its JS bundle from a file path that AppUpdater picks, and it
 * registers the native packages, three of which get their settings from MainActivity.properties.
 * getPackages fetches the bundle path and the assets path, and getJSBundleFile only returns the
 * stored path. On process start, TLSSetup.configure runs before SoLoader is set up.
 */
package com.galromex.fanrencash;

import android.app.Application;

import com.airbnb.android.react.lottie.LottiePackage;
import com.amaplocation.AMaplocationPackage;
import com.appinfo.AppInfoReactPackage;
import com.contacts.ReactNativeContacts;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.getuipush.GetuiPushPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.baiduai.BaiduAiPackage;
import com.reactnative.umeng.UmengPackage;
import com.valririx.MoxiePackage;
import com.renretia.UniqueDeviceIDPackage;
import com.galromex.fanrencash.updater.AppUpdater;
import com.galromex.fanrencash.utils.LogUtils;
import com.galromex.fanrencash.utils.TLSSetup;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    // Set by getPackages. It stays null until getPackages has run at least once.
    private String jsBundleFile=null;
    private String assetsDir=null;
    @Override
    public boolean getUseDeveloperSupport() {
        // Returning false keeps the app on a prebuilt bundle instead of a packager.
        return false;
    }

    @Override
    @Nullable
    protected String getJSBundleFile() {
        LogUtils.isPrint = false;
        // Returns whatever getPackages last stored. If this is null, React Native falls back to
        // its default bundle loading.
        return jsBundleFile;
    }
    @Override
    protected List<ReactPackage> getPackages() {
        // Resolved here, before the package list is built, because getAssetsDir only has a value
        // once getJSBundleFile has created the updater, and AppInfoReactPackage below needs it.
        jsBundleFile = AppUpdater.getJSBundleFile(getApplication());
        assetsDir = AppUpdater.getAssetsDir();
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new LottiePackage(),
          new AMaplocationPackage(MainActivity.properties),
          new AppInfoReactPackage(assetsDir),
          new GetuiPushPackage(),
          new UniqueDeviceIDPackage(),
          new UmengPackage(),
          new VectorIconsPackage(),
          new RNDeviceInfo(),
          new ReactNativeContacts(),
          new MoxiePackage(MainActivity.properties),
          new BaiduAiPackage(MainActivity.properties)
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
      TLSSetup.configure();
    SoLoader.init(this, /* native exopackage */ false);
  }
}
