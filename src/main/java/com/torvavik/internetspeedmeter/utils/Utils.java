/*
 * Reads a boolean preference that defaults to on.
 */
package com.torvavik.internetspeedmeter.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    /**
     * The boolean preference of that key in the default preferences, on until a user turns it off.
     */
    public static boolean isEnabledNotification(Context context, String key) {
        // A missing key gives true, so the notification is shown until a user turns the switch
        // off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }
}
