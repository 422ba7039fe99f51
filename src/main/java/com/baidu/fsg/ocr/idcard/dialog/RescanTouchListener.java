package com.baidu.fsg.ocr.idcard.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback for the tips dialog's rescan button. Any action other than down, cancel
 * included, restores full opacity.
 */
class RescanTouchListener implements View.OnTouchListener {
    final IdDetectTipsDialog dialog;

    RescanTouchListener(IdDetectTipsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dims the button while it is pressed; returns false so that the click still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.rescanButton.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.5f : 1f);
        return false;
    }
}
