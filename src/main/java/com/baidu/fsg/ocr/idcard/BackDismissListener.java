/*
 * Defers a detection result until the dialog this listener is attached to is dismissed, then
 * passes the type, data and message captured at construction to the activity's
 * handleDetectResponse.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.DialogInterface;

class BackDismissListener implements DialogInterface.OnDismissListener
{
	final OCRIDCardDetectionActivity activity;
	final int type;
	final Object data;
	final String message;

	BackDismissListener(OCRIDCardDetectionActivity activity, int type, Object data, String message)
	{
		this.activity = activity;
		this.type = type;
		this.data = data;
		this.message = message;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.handleDetectResponse(this.type, this.data, this.message);
	}
}
