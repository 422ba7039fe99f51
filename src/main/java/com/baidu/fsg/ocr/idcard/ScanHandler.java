/*
 * On each message, clears every pending message and callback of the activity's scanHandler, shows
 * the quality tip for the current qualityResult and, while the activity is not finishing, queues
 * message 1 again.
 */
package com.baidu.fsg.ocr.idcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScanHandler extends Handler
{
	final OCRIDCardDetectionActivity activity;

	ScanHandler(OCRIDCardDetectionActivity activity, Looper looper)
	{
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		activity.scanHandler.removeCallbacksAndMessages(null);
		if (!this.activity.isFinishing()) {
			this.activity.showQualityTip(activity.qualityResult);
			// repeat every 1.5 seconds until the activity finishes
			activity.scanHandler.sendEmptyMessageDelayed(1, 1500L);
		}
	}
}
