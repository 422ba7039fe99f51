/*
 * Shows the dialog for the current side, front for state 0 and back for state 1, unless the
 * activity is finishing or the retry dialog is visible; a dialog that is already showing is left
 * alone.
 */
package com.baidu.fsg.ocr.idcard;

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
			switch (this.activity.sideState.get()) {
			case 0:
				if (!this.activity.frontDialog.isShowing())
					this.activity.frontDialog.show();
				break;
			case 1:
				if (!this.activity.backDialog.isShowing())
					this.activity.backDialog.show();
				break;
			default:
				break;
			}
		}
	}
}
