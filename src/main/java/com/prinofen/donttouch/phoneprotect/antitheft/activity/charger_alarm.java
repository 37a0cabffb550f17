/*
 * Binds two stored settings to this screen: the float PRE_VOLUME through a three-step slider and
 * the boolean PRE_CHARGING_ALARM through a switch. The slider is positioned from the saved float
 * before its listener exists. After that, every change converts the position to 0.5f, 1.0f or 2.0f
 * and writes it together with a PRE_FULL_VOLUME flag. The switch listener likewise persists each
 * toggle. The volume keys are the same ones the other alarm screens read and write.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.adsview.NativeAdLoad;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;
import com.prinofen.donttouch.phoneprotect.antitheft.widget.SeekbarWithIntervals;

import java.util.ArrayList;
import java.util.List;

public class charger_alarm extends AppCompatActivity implements  CompoundButton.OnCheckedChangeListener {

    private Switch aSwitchVibrate;
    private SeekbarWithIntervals seekbarWithIntervals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charger_alarm);

        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekbarWithIntervals = findViewById(R.id.seekbarWithIntervals);
        seekbarWithIntervals.setIntervals(getIntervals());

        // Reverse lookup: 2.0 gives position 0, 0.5 gives position 2, and the default 1.0f or any
        // unexpected value gives position 1.
        double value_without_convert = MySharedPreferences.readFloatFromPreference(this, "PRE_VOLUME", 1.0f);
        if (value_without_convert == 0.5) {
            seekbarWithIntervals.setProgress(2);
        } else if (value_without_convert == 2.0) {
            seekbarWithIntervals.setProgress(0);
        } else {
            seekbarWithIntervals.setProgress(1);
        }

        // Set up only after the restore, so that setProgress does not save anything.
        seekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("appdebug", "progress=" + progress);

                float vol_val;

                // For example, dragging to the high label (position 2) stores 0.5f, while the low
                // label (position 0) stores 2.0f.
                if (progress == 0) {
                    vol_val = 2.0f;
                    MySharedPreferences.saveBooleanToPreference(charger_alarm.this, "PRE_FULL_VOLUME", false);
                } else if (progress == 1) {
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(charger_alarm.this, "PRE_FULL_VOLUME", false);
                } else if (progress == 2) {
                    vol_val = 0.5f;
                    // fromUser tells a drag apart from a change made in code; only a drag to
                    // position 2 leaves PRE_FULL_VOLUME true.
                    MySharedPreferences.saveBooleanToPreference(charger_alarm.this, "PRE_FULL_VOLUME", fromUser);

                } else {
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(charger_alarm.this, "PRE_FULL_VOLUME", false);
                }


                MySharedPreferences.saveFloatToPreference(charger_alarm.this, "PRE_VOLUME", vol_val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        NativeAdLoad nativeAdLoad = new NativeAdLoad();
        nativeAdLoad.loadNative(charger_alarm.this,R.layout.ad_unified_servers);

        aSwitchVibrate = findViewById(R.id.vibrate_switch);
        // Registered before the stored state is applied, so a restore that changes the switch
        // fires onCheckedChanged and rewrites PRE_CHARGING_ALARM with the same value.
        aSwitchVibrate.setOnCheckedChangeListener(this);

        aSwitchVibrate.setChecked(MySharedPreferences.readBooleanFromPreference(this, "PRE_CHARGING_ALARM", false));

    }


    /**
     * The three labels give the slider its three positions; their order matches the 0, 1 and 2
     * branches in the listener.
     */
    private List<String> getIntervals() {
        return new ArrayList<String>() {{
            add(getResources().getString(R.string.low));
            add(getResources().getString(R.string.medium));
            add(getResources().getString(R.string.high));
        }};

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches on the view id, so events from other buttons are ignored.
        switch (buttonView.getId()) {
            case R.id.vibrate_switch:
                MySharedPreferences.saveBooleanToPreference(this, "PRE_CHARGING_ALARM", isChecked);
                break;
        }
    }
}
