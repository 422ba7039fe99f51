/*
 * Each time it runs, calls the activity's postTimeoutTask with the value 2000.
 */
package com.baidu.fsg.ocr.idcard;

class DelayedTickRunnable implements Runnable
{
	final OCRIDCardDetectionActivity activity;

	DelayedTickRunnable(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.postTimeoutTask(2000L);
	}
}
