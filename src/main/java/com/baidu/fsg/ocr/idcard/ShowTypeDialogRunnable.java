package com.baidu.fsg.ocr.idcard;

/**
 * Shows the tip for the current side, 0 front and 1 back, only while no retry dialog is showing.
 */
class ShowTypeDialogRunnable implements Runnable
{
	final OCRIDCardDetectionActivity activity;

	ShowTypeDialogRunnable(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		if ((!activity.isFinishing()) && (!this.activity.retryDialog.isShowing())) {
			switch (this.activity.currentSide.get()) {
			case 0:
				if (!this.activity.frontTipDialog.isShowing())
					this.activity.frontTipDialog.show();
				break;
			case 1:
				if (!this.activity.backTipDialog.isShowing())
					this.activity.backTipDialog.show();
				break;
			default:
				break;
			}
		}
	}
}
