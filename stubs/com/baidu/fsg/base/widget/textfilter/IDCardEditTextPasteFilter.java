// Stand-in for the Baidu RIM base SDK's IDCardEditTextPasteFilter: keeps digits and X (x becomes X).
package com.baidu.fsg.base.widget.textfilter;

public class IDCardEditTextPasteFilter extends NumberEditTextPasteFilter {
    @Override
    protected char keep(char c) {
        return c == 'x' || c == 'X' ? 'X' : super.keep(c);
    }
}
