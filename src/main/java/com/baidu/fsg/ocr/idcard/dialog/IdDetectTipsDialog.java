/*
 * Modal dialog that offers two choices after card detection: rescan or upload. Callers register
 * the two outer listeners through the setters. onCreate inflates the layout, turns off cancelling,
 * and wires each button to touch and click listeners that hold this dialog. A click runs the
 * registered outer listener, if any, then dismisses the dialog.
 */
package com.baidu.fsg.ocr.idcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.fsg.ocr.idcard.R;

public class IdDetectTipsDialog extends Dialog {
    Button uploadButton;
    Button rescanButton;
    /**
     * Package-private so that the click listener classes in this package can read them at click
     * time; a listener set after onCreate is still picked up.
     */
    View.OnClickListener uploadListener, rescanListener;

    public IdDetectTipsDialog(Context context) {
        super(context, R.style.RimThemeLoadingDialog);
    }

    public void setRescanListener(View.OnClickListener listener) {
        this.rescanListener = listener;
    }

    public void setUploadListener(View.OnClickListener listener) {
        this.uploadListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rim_ocr_iddetect_tips_layout);

        // Neither the back key nor an outside touch closes the dialog; the two button click
        // handlers dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rescanButton = findViewById(R.id.rim_id_detect_btn_rescan);
        uploadButton = findViewById(R.id.rim_id_detect_btn_upload);

        rescanButton.setOnTouchListener(new RescanTouchListener(this));
        uploadButton.setOnTouchListener(new UploadTouchListener(this));

        rescanButton.setOnClickListener(new RescanClickListener(this));
        uploadButton.setOnClickListener(new UploadClickListener(this));
    }
}
