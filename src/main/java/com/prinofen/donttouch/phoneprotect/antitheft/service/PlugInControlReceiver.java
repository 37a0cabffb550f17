/*
 * Reacts to charger plug broadcasts. When power is disconnected and the charging alarm setting is
 * on, it starts AlarmService with its alarm-fire action. Settings come from the private "settings"
 * preference file, read anew on each broadcast, and a connect event leads to no work.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.google.android.gms.ads.InterstitialAd;

public class PlugInControlReceiver extends BroadcastReceiver {

    private MediaPlayer mp;
    private Vibrator vibrator;
    private InterstitialAd interstitial;
    private SharedPreferences sharedPreferences;
    public int value;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);


        String intentString = intent.getAction();
        if (intentString.equals(Intent.ACTION_POWER_CONNECTED)) {

        } else if (intentString.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            // The key defaults to false, so the alarm starts only after the setting has been
            // stored as true.
            if (sharedPreferences.getBoolean("PRE_CHARGING_ALARM", false)) {
                context.startService(new Intent(context, AlarmService.class).setAction(AlarmService.ACTION_ON_ALARM_FIRE));
            }
        } else if (intentString.equals(Intent.ACTION_POWER_CONNECTED)) {

        } else if (intentString.equals(Intent.ACTION_POWER_DISCONNECTED)) {

        }


    }
}
