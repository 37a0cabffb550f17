/*
 * Holds the preference key names shared across the app, two product identifiers, and helpers for
 * the premium flag. Premium state is a boolean kept through MySharedPreferences under
 * PRE_PREMIUM_VERSION. isPremiumVersion reads it with a false default, so a fresh install counts
 * as not premium. setPremiumVersion only writes true, so nothing here turns premium off again.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.util;

import android.content.Context;

public class AppConstant {

    public static final String PRE_PASSCODE = "PRE_PASSCODE";
    public static final String PRE_START_STOP = "PRE_START_STOP";
    public static final String PRE_SOUND_INDEX = "PRE_SOUND_INDEX";
    public static final String PRE_PROTECTION_TIME = "PRE_PROTECTION_TIME";
    public static final String PRE_ALARM_DELAY_PERIOD = "PRE_ALARM_DELAY_PERIOD";
    public static final String PRE_FINGERPRINT_USE = "PRE_FINGERPRINT_USE";
    public static final String PRE_ANTI_TOUCH = "PRE_ANTI_TOUCH";
    public static final String PRE_ANTI_POCKET = "PRE_ANTI_POCKET";
    public static final String PRE_VIBRATE = "PRE_VIBRATE";
    public static final String PRE_VOLUME = "PRE_VOLUME";
    public static final String PRE_FULL_VOLUME = "PRE_FULL_VOLUME";
    public static final String PRE_CHARGER_CONNECTED = "PRE_CHARGER_CONNECTED";
    public static final String PRE_MOVEMENT_SENSITIVITY = "PRE_MOVEMENT_SENSITIVITY";
    public static final String PRE_FLASHLIGHT = "PRE_FLASHLIGHT";
    public static final String PRE_ALARM_SOUND_URI = "PRE_ALARM_SOUND_URI";
    public static final String PRE_PREMIUM_VERSION = "PRE_PREMIUM_VERSION";
    public static final String PRE_INTRO_DONE = "PRE_INTRO_DONE";
    public static final String PRE_ASK_FOR_RATE_DONE = "PRE_ASK_FOR_RATE_DONE";


    /**
     * PRE_CHARGING_ALARM holds the same literal that PlugInControlReceiver reads as its charging
     * alarm switch.
     */
    public static final String PRE_CHARGING_ALARM = "PRE_CHARGING_ALARM";
    public static final String PRE_FULL_CHARGED_ALARM = "PRE_FULL_CHARGED_ALARM";

    /**
     * Purchase product identifiers, kept apart from the preference keys above.
     */
    public static final String SKU_REMOVE_AD = "remove_ad";
    public static final String SKU_DONATE = "donate_us";

    public static boolean isPremiumVersion(Context context) {

        return MySharedPreferences.readBooleanFromPreference(context, PRE_PREMIUM_VERSION, false);
    }

    /**
     * Passes on the result of the save call to MySharedPreferences.
     */
    public static boolean setPremiumVersion(Context context) {

        return MySharedPreferences.saveBooleanToPreference(context, PRE_PREMIUM_VERSION, true);
    }

}
