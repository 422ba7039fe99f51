/*
 * Switches from live scanning to manual photo capture. It finishes this activity, stops its camera
 * with no exit animation, and starts IDCardTakePhotosDetectionActivity with the same extras plus
 * the current spParams.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.fsg.base.statistics.RimStatisticsUtil;

class TakePhotosClickListener implements View.OnClickListener
{
	final OCRIDCardDetectionActivity activity;

	TakePhotosClickListener(OCRIDCardDetectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.stopCamera();
		activity.overridePendingTransition(0, 0);

		Intent intent = new Intent();

		Bundle extras = activity.getIntent().getExtras();
		intent.putExtras(extras);
		// spParams is set after the extras are copied, so it overrides any spParams already among
		// them.
		intent.putExtra("spParams", activity.spParams);

		intent.setClass(activity, IDCardTakePhotosDetectionActivity.class);
		activity.startActivity(intent);

		RimStatisticsUtil.onEvent("ocrIdcardScanClickUpload");
	}
}
