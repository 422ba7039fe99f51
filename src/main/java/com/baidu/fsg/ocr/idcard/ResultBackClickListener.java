/*
 * Routes a click to IdCardTakeResultActivity.onBackPressed, which also reports the cancel result
 * to the caller.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener
{
	final IdCardTakeResultActivity activity;

	ResultBackClickListener(IdCardTakeResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
