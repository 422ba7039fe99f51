/*
 * Triggers the capture activity's autoFoucus on each touch-down and consumes that event; other
 * touch actions return false so they pass through.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener
{
	final IDCardTakePhotosDetectionActivity activity;

	FocusTouchListener(IDCardTakePhotosDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.autoFoucus();
			return true;
		}
		return false;
	}
}
