/*
 * Routes a click on its view to the edit activity's onBackPressed, so it acts like the system back
 * key.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.View;

class EditBackClickListener implements View.OnClickListener
{
	final IDDetectEditActivity activity;

	EditBackClickListener(IDDetectEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.onBackPressed();
	}
}
