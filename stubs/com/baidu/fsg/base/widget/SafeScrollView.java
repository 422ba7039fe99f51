// Stand-in for the Baidu RIM base SDK's SafeScrollView: a ScrollView (the system keyboard stands in
// for the secure one).
package com.baidu.fsg.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SafeScrollView extends ScrollView {
    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlwaysShowSoftKeyBoard(boolean always) {
        // the system keyboard decides for itself
    }
}
