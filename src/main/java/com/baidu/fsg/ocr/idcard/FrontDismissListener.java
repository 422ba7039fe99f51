package com.baidu.fsg.ocr.idcard;

import android.content.DialogInterface;

/**
 * Handles a detection result once the front side's dialog has closed, using the type, data and
 * message it was created with.
 */
class FrontDismissListener implements DialogInterface.OnDismissListener
{
	final OCRIDCardDetectionActivity activity;
	final int type;
	final Object data;
	final String message;

	FrontDismissListener(OCRIDCardDetectionActivity activity, int type, Object data, String message)
	{
		this.activity = activity;
		this.type = type;
		this.data = data;
		this.message = message;
	}

	/**
	 * Runs whenever the dialog goes away, dismissed or cancelled, so the response is handled only
	 * after the dialog has closed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.handleDetectResponse(this.type, this.data, this.message);
	}
}
