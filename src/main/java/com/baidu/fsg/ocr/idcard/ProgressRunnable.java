/*
 * Closes the scanning dialog for the side given by sideState after delayMillis, unless the
 * activity is finishing: state 0 uses the front dialog, state 1 the back dialog, and any other
 * state does nothing.
 */
package com.baidu.fsg.ocr.idcard;

class ProgressRunnable implements Runnable
{
	final OCRIDCardDetectionActivity activity;
	final long delayMillis;

	ProgressRunnable(OCRIDCardDetectionActivity activity, long delayMillis)
	{
		this.activity = activity;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		if (!this.activity.isFinishing()) {
			switch (this.activity.sideState.get()) {
			case 0:
				if (this.activity.frontDialog.isShowing()) {
					// For the front with side 1 (front only) the dialog is completed rather
					// than dismissed.
					if (this.activity.side == 1) {
						this.activity.frontDialog.completeDelayed(delayMillis);
						return;
					}
					this.activity.frontDialog.dismissDelayed(delayMillis);
				}
				break;
			case 1:
				// The back dialog is only ever dismissed, never completed.
				if (this.activity.backDialog.isShowing())
					this.activity.backDialog.dismissDelayed(delayMillis);
			}
		}
	}
}
