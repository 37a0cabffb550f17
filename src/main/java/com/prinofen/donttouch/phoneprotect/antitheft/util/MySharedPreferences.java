package com.prinofen.donttouch.phoneprotect.antitheft.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static reads and saves of the app's settings, all kept in the private "settings" preferences
 * file, which PlugInControlReceiver reads too. Each save commits and returns the commit's result.
 */
public class MySharedPreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean saveToPreference(Context context, String key, String value) {
        return preferences(context).edit().putString(key, value).commit();
    }

    public static String readFromPreference(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean saveBooleanToPreference(Context context, String key, boolean value) {
        return preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean readBooleanFromPreference(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static boolean saveIntToPreference(Context context, String key, int value) {
        return preferences(context).edit().putInt(key, value).commit();
    }

    public static int readIntFromPreference(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static boolean saveLongToPreference(Context context, String key, long value) {
        return preferences(context).edit().putLong(key, value).commit();
    }

    public static long readLongFromPreference(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static boolean saveFloatToPreference(Context context, String key, float value) {
        return preferences(context).edit().putFloat(key, value).commit();
    }

    public static float readFloatFromPreference(Context context, String key, float defaultValue) {
        return preferences(context).getFloat(key, defaultValue);
    }
}
