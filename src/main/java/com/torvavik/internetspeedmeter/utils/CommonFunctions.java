/*
 * Small helpers: today's date in the form used as the key of daily records, and the screen width.
 */
package com.torvavik.internetspeedmeter.utils;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonFunctions {

    /**
     * Today's date, the key of the daily entries in "data-list".
     */
    public static String TODAY_DATE() {
        // A new SimpleDateFormat each call avoids sharing one, as the class is not thread-safe;
        // the day and month are zero-padded, followed by a four-digit year in the device's time
        // zone.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    /**
     * The screen's width in pixels.
     */
    public static int getWidth(Activity activity) {
        // Read from the current display metrics, so the value changes with rotation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
