/*
 * Converts between epoch milliseconds and formatted date text with SimpleDateFormat patterns; the
 * String overload parses digits to a long and delegates to the long overload, while
 * formatTimeToLong parses text back.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pixrotst.MALhHg84;

public class TimeUtil {

    public static final String TIME_FORMAT_YYYY_MM_DD = null;

    public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = null;

    // Fills in this class's constants at runtime
    static {
        MALhHg84.vTXs3PT_(TimeUtil.class, 188);
    }

    public static String formatTime(long dateTime, String formatType) {
        String result;
        // Negative times or an empty pattern skip formatting and return fallback text from
        // MALhHg84.GmlUG03c.
        if (dateTime >= 0 && !TextUtils.isEmpty(formatType)) {
            // A fresh formatter per call means no SimpleDateFormat instance is shared across
            // threads; it uses the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat(formatType);
            Date date = new Date(dateTime);
            result = format.format(date);
        } else {
            result = MALhHg84.GmlUG03c(9964);
        }
        return result;
    }

    public static String formatTime(String dateTimeStr, String formatType) {
        String result;
        if (!TextUtils.isEmpty(dateTimeStr) && !TextUtils.isEmpty(formatType)) {
            // Non-numeric text throws NumberFormatException, which is not caught here.
            Long tmpLong = Long.parseLong(dateTimeStr);
            result = formatTime(tmpLong, formatType);
        } else {
            result = MALhHg84.GmlUG03c(9965);
        }

        return result;
    }

    public static long formatTimeToLong(String timeStamp, String formatType) {
        // -1 is returned for null or empty input or a parse failure, so it cannot be told apart
        // from the instant one millisecond before the epoch.
        long getDate = -1;
        try {

            SimpleDateFormat format = new SimpleDateFormat(formatType);
            if (timeStamp != null && !TextUtils.isEmpty(timeStamp)) {
                Date dates = format.parse(timeStamp);
                getDate = dates.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getDate;
    }
}
