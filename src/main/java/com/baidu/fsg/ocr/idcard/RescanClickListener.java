/*
 * On a rescan click, restarts scanning, resets startTime to the current time, switches the
 * activity to its current side state again and records a rescan statistics event.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.View;

import com.baidu.fsg.base.statistics.RimStatisticsUtil;

class RescanClickListener implements View.OnClickListener
{
	final OCRIDCardDetectionActivity activity;

	RescanClickListener(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.restartScan();
		activity.startTime = System.currentTimeMillis();
		activity.switchSide(activity.sideState.get());

		RimStatisticsUtil.onEvent("ocrIdcardScanClickRescan");
	}
}
