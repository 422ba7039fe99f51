// Stand-in for the Baidu OCR date picker dialog: a DatePicker with OK and cancel buttons.
package com.baidu.fsg.ocr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RimDatePickerDialog extends Dialog implements View.OnClickListener {
    private final DatePicker datePicker;
    private final Button negativeBtn;
    private View.OnClickListener mPositiveListener;
    private int flag;

    public RimDatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = new DatePicker(context);
        negativeBtn = new Button(context);
        negativeBtn.setText(android.R.string.cancel);
        negativeBtn.setOnClickListener(this);
        Button positiveBtn = new Button(context);
        positiveBtn.setText(android.R.string.ok);
        positiveBtn.setOnClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(buttons);
        setContentView(root);
    }

    public void setNegativeBtnVisibility(boolean visible) {
        negativeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Called when OK is clicked; the listener dismisses the dialog. */
    public void setmPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /** Shows the given date, or today when it is null. */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The picked date as yyyy.MM.dd. */
    public String getCurrentDate() {
        return String.format(Locale.US, "%04d.%02d.%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    @Override
    public void onClick(View v) {
        if (v == negativeBtn) {
            dismiss();
        } else if (mPositiveListener != null) {
            mPositiveListener.onClick(v);
        }
    }
}
