package com.baidu.fsg.ocr.idcard.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * Front side dialog of the live scan: shows that the side is being recognised, and can show that
 * the scan is complete before it closes.
 */
public class ResultDialog extends LoadingDialog {
    private final TextView textView;

    public ResultDialog(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setPadding(48, 48, 48, 48);
        textView.setText("正在识别...");
        // Replaces the ProgressBar that LoadingDialog set, so only the text shows; the dialog
        // stays non-cancellable.
        setContentView(textView);
    }

    /**
     * The text changes at once; the dialog closes after delayMillis.
     */
    public void completeDelayed(long delayMillis) {
        textView.setText("识别完成");
        dismissDelayed(delayMillis);
    }
}
