// Stand-in for the Baidu RIM base SDK's CalendarUtil: a date as year, month, day joined by a separator.
package com.baidu.fsg.base.utils;

import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {
    public static String getYYYYMMDD(Calendar calendar, String separator) {
        return String.format(Locale.US, "%04d%s%02d%s%02d", calendar.get(Calendar.YEAR), separator,
                calendar.get(Calendar.MONTH) + 1, separator, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
