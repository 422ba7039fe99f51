/*
 * Handles clicks on the rescan button: it runs the dialog's rescan listener if one was set,
 * passing null instead of the clicked view, then dismisses the dialog either way.
 */
package com.baidu.fsg.ocr.idcard.dialog;

import android.view.View;

class RescanClickListener implements View.OnClickListener {
    final IdDetectTipsDialog dialog;

    RescanClickListener(IdDetectTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.rescanListener != null) {
            dialog.rescanListener.onClick(null);
        }
        dialog.dismiss();
    }
}
