package com.baidu.fsg.ocr.idcard;

/**
 * Closes the current side's tip dialog after the given delay.
 */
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
			switch (this.activity.currentSide.get()) {
			case 0:
				if (this.activity.frontTipDialog.isShowing()) {
					// For the front with scanState 1 the dialog is completed rather than
					// dismissed.
					if (this.activity.scanState == 1) {
						this.activity.frontTipDialog.completeDelayed(delayMillis);
						return;
					}
					this.activity.frontTipDialog.dismissDelayed(delayMillis);
				}
				break;
			case 1:
				if (this.activity.backTipDialog.isShowing())
					this.activity.backTipDialog.dismissDelayed(delayMillis);
			}
		}
	}
}
