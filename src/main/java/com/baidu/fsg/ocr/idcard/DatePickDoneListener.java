/*
 * Closes the date picker, writes its current date into the validity-from or validity-to field
 * chosen by the picker's flag, then re-runs the activity's input validation.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.View;

class  DatePickDoneListener implements View.OnClickListener
{
	final IDDetectEditActivity activity;

	DatePickDoneListener(IDDetectEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePicker.dismiss();
		int type = activity.datePicker.getFlag();
		String datestr = activity.datePicker.getCurrentDate();
		switch (type) {
		case IDDetectEditActivity.VALIDATE_FROM:
			activity.validateFromText.setText(datestr);
			break;
		case IDDetectEditActivity.VALIDATE_TO:
			activity.validateToText.setText(datestr);
			break;
		// A flag matching neither field changes no text, but validation still runs.
		default:
			break;
		}
		activity.validateInput();
	}
}
