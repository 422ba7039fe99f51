// Stand-in for the Baidu RIM base SDK's SafeKeyBoardEditText: an EditText on the system keyboard.
package com.baidu.fsg.base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;

public class SafeKeyBoardEditText extends EditText {
    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSafeKeyBoard(boolean use) {
        // the system keyboard stands in for the secure one
    }

    public void initSafeKeyBoardParams(ViewGroup root, SafeScrollView scrollView, SafeKeyBoardEditText edit, boolean show) {
        // nothing to lay out for the system keyboard
    }

    public void setUseKeyX(boolean use) {
        // the system keyboard has X; the paste filter decides what stays
    }

    /** The filter applies to typed and pasted text alike. */
    public void addEditTextPasteFilter(InputFilter filter) {
        InputFilter[] filters = getFilters();
        InputFilter[] more = Arrays.copyOf(filters, filters.length + 1);
        more[filters.length] = filter;
        setFilters(more);
    }

    public void dismissKeyBorad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
