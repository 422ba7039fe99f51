/*
 * A dialog that cannot be cancelled, whose only content is a ProgressBar, and which can close
 * itself after a delay on the main thread.
 */
package com.baidu.fsg.ocr.idcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.baidu.fsg.ocr.idcard.R;

/**
 * Modal spinner shown while an upload runs.
 */
public class LoadingDialog extends Dialog {
    /**
     * Bound to the main looper, so the posted dismiss runs on the UI thread whatever thread calls
     * dismissDelayed.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        this(context, R.style.RimThemeLoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        // Back and outside taps do not close it; only dismiss does.
        setCancelable(false);
    }

    /**
     * Each call posts its own dismiss, and nothing cancels an earlier one.
     */
    public void dismissDelayed(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
    }
}
