/*
 * Wraps the app's default SharedPreferences: any int can be stored by key, and the connectivity
 * flag reads back as 0 when it was never stored.
 */
package com.soldaro.funnyemoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences. "isConnect" holds 1 when the last
 * check found a network and 0 otherwise.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getIsConnect() {
        return prefs.getInt("isConnect", 0);
    }
}
