// Stand-in for React Native's ReactInstanceManager: creates every package's native modules with one
// ReactApplicationContext and reads the JS bundle. No JavaScript runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile, String jsMainModuleName) {
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        // Built at once here; React Native builds its context in the background.
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
        }
        try {
            // A null path means the bundle that ships in the assets, named after the main module.
            if (jsBundleFile == null) {
                InputStream input = application.getAssets().open(jsMainModuleName + ".jsbundle");
                IOUtils.toString(input, "UTF-8");
                input.close();
            } else {
                FileUtils.readFileToString(new File(jsBundleFile), "UTF-8");
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not load the JS bundle: " + e.getMessage(), e);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }
}
