// Stand-in for React Native's ReactActivity: starts the host's ReactInstanceManager and makes this
// activity the context's current one; the root view is a plain empty view, as no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    protected final ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never null here; React Native's is null before start-up.
        getReactInstanceManager().getCurrentReactContext().onHostResume(this);
        setContentView(new View(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().getCurrentReactContext().onHostResume(this);
    }
}
