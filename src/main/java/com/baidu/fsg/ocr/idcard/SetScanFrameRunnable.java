/*
 * When run, sets the activity's focusView background to the rim_idcard_detect_scan_frame drawable.
 */
package com.baidu.fsg.ocr.idcard;

class SetScanFrameRunnable implements Runnable
{
	final OCRIDCardDetectionActivity activity;

	SetScanFrameRunnable(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.focusView.setBackgroundResource(R.drawable.rim_idcard_detect_scan_frame);
	}
}
