// Stand-in for the Baidu RIM base SDK's BdActionBar: a back zone and a title in a row.
package com.baidu.fsg.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdActionBar extends LinearLayout {
    private final TextView leftZone;
    private final TextView title;

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftZone = new TextView(context);
        leftZone.setText("返回");
        leftZone.setPadding(24, 0, 24, 0);
        addView(leftZone);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setLeftZoneOnClickListener(OnClickListener listener) {
        leftZone.setOnClickListener(listener);
    }
}
