/*
 * Builds a yyyyMMdd.HHmm string from the current local time; Calendar months are zero-based, hence
 * the +1. For example, month 7, day 3 at 09:05 gives the year followed by "0703.0905".
 */
package co.velvevo.ztrader.util;

import java.util.Calendar;

/**
 * Formats the current time as a compact timestamp string.
 *
 */
public class TimestampFormatter {

    public static String currentTimestamp() {
        Calendar c = Calendar.getInstance();
        return String.format("%02d", c.get(Calendar.YEAR)) +
                String.format("%02d", (c.get(Calendar.MONTH) + 1)) +
                String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) + "." +
                String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) +
                String.format("%02d", c.get(Calendar.MINUTE));
    }
}
