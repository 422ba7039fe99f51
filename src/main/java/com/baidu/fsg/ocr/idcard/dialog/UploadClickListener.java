/*
 * Handles clicks on the upload button: it runs the dialog's upload listener if one was set,
 * passing null instead of the clicked view, then dismisses the dialog either way.
 */
package com.baidu.fsg.ocr.idcard.dialog;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final IdDetectTipsDialog dialog;

    UploadClickListener(IdDetectTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.uploadListener != null) {
            dialog.uploadListener.onClick(null);
        }
        dialog.dismiss();
    }
}
