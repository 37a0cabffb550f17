/*
 * Reads and writes string values in the app's default shared preferences, using the context given
 * at construction for each call.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.clap;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ClassesApp {

    private Context mContext;

    public ClassesApp(Context context) {
        this.mContext = context;
    }

    public String read(String key, String defValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString(key, defValue);
    }

    public void save(String key, String value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        editor.commit();
    }

}
