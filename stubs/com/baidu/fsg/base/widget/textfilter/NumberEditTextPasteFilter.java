// Stand-in for the Baidu RIM base SDK's NumberEditTextPasteFilter: keeps digits only.
package com.baidu.fsg.base.widget.textfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberEditTextPasteFilter implements InputFilter {
    /** The character to keep for c, or 0 to drop it. */
    protected char keep(char c) {
        return c >= '0' && c <= '9' ? c : 0;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = keep(source.charAt(i));
            changed |= c != source.charAt(i);
            if (c != 0) {
                kept.append(c);
            }
        }
        return changed ? kept : null;
    }
}
