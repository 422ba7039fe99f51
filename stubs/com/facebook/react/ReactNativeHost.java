// Stand-in for React Native's ReactNativeHost: asks its subclass for the packages, the bundle file
// and the main module name, once, and builds the ReactInstanceManager from them.
package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public final Application getApplication() {
        return mApplication;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String mainModuleName = getJSMainModuleName();
            // The packages are asked for before the bundle file, as React Native does.
            List<ReactPackage> packages = getPackages();
            mReactInstanceManager = new ReactInstanceManager(mApplication, packages, getJSBundleFile(), mainModuleName);
        }
        return mReactInstanceManager;
    }

    /**
     * Never called here; React Native reads it when building the manager.
     */
    public abstract boolean getUseDeveloperSupport();

    @Nullable
    protected abstract String getJSBundleFile();

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSMainModuleName();
}
