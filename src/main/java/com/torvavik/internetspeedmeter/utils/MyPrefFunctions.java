/*
 * Saves and loads the raw more-apps JSON under a single preference key.
 */
package com.torvavik.internetspeedmeter.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The more-apps JSON as the server sent it, kept in the default preferences.
 */
public class MyPrefFunctions {

    /**
     * Key shared by the getter and the setter.
     */
    private static final String MORE_APP_LIST = "more_app_list";

    /**
     * Null until a list has been saved.
     */
    public static String getMoreAppList(Context context) {
        // DashboardActivity uses the null result to ignore taps on the more-apps button.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MORE_APP_LIST, null);
    }

    public static void setMoreAppList(Context context, String json) {
        // Replaces any earlier list; every dashboard creation that downloads one overwrites it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MORE_APP_LIST, json).apply();
    }
}
