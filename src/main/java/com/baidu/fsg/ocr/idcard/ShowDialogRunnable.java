/*
 * Unless the activity is finishing, calls postTimeoutTask with 0 and then shows the retry dialog
 * if it is not already visible.
 */
package com.baidu.fsg.ocr.idcard;

class ShowDialogRunnable implements Runnable
{
	final OCRIDCardDetectionActivity activity;

	ShowDialogRunnable(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			this.activity.postTimeoutTask(0L);
			if (!this.activity.retryDialog.isShowing())
				this.activity.retryDialog.show();
		}
	}
}
