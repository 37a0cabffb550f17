/*
 * Shows a three-step level slider and a switch, persisting them as the float PRE_VOLUME and the
 * boolean PRE_FULL_CHARGED_ALARM. onCreate first converts the saved float into a slider position,
 * then attaches the slider listener. From then on the listener turns each position into a float
 * and also rewrites PRE_FULL_VOLUME. The switch state is restored only after its listener is
 * attached. The volume keys are shared with the other alarm screens, so they all show one common
 * level.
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

public class clap_alarm extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch aSwitchVibrate;

    private SeekbarWithIntervals seekbarWithIntervals;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_clap_alarm);


        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekbarWithIntervals = findViewById(R.id.seekbarWithIntervals);
        seekbarWithIntervals.setIntervals( getIntervals());

        // Read as a float and compared as a double; 0.5 and 2.0 convert exactly, so values stored
        // by the listener match. Everything else, including the default 1.0f, means position 1.
        double value_without_convert = MySharedPreferences.readFloatFromPreference(this, "PRE_VOLUME",1.0f);
        if(value_without_convert == 0.5){
            seekbarWithIntervals.setProgress(2);
        }
        else if(value_without_convert == 2.0){
            seekbarWithIntervals.setProgress(0);
        }
        else{
            seekbarWithIntervals.setProgress(1);
        }

        // Attached after setProgress, so restoring the position does not trigger a save.
        seekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("appdebug","progress="+progress);

                float vol_val;

                // Maps positions to levels: 0 to 2.0f, 1 to 1.0f, 2 to 0.5f, and anything else to
                // 1.0f. Position 2 is the only case where PRE_FULL_VOLUME can become true.
                if(progress == 0) {
                    vol_val = 2.0f;
                    MySharedPreferences.saveBooleanToPreference(clap_alarm.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 1) {
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(clap_alarm.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 2) {
                    vol_val = 0.5f;
                    // True only for a change the user makes; a move to position 2 made in code
                    // clears the flag.
                    MySharedPreferences.saveBooleanToPreference(clap_alarm.this,"PRE_FULL_VOLUME", fromUser);

                }

                else{
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(clap_alarm.this,"PRE_FULL_VOLUME", false);
                }



                MySharedPreferences.saveFloatToPreference(clap_alarm.this,"PRE_VOLUME", vol_val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        NativeAdLoad nativeAdLoad = new NativeAdLoad();
        nativeAdLoad.loadNative(clap_alarm.this,R.layout.ad_unified_servers);

        aSwitchVibrate = findViewById(R.id.vibrate_switch);
        // With the listener already in place, setChecked below calls onCheckedChanged whenever the
        // saved state differs from the layout's, which writes the same value back to
        // PRE_FULL_CHARGED_ALARM.
        aSwitchVibrate.setOnCheckedChangeListener(this);

        aSwitchVibrate.setChecked( MySharedPreferences.readBooleanFromPreference(this, "PRE_FULL_CHARGED_ALARM",false));
    }

    private List<String> getIntervals() {
        return new ArrayList<String>() {{
            add(getResources().getString(R.string.low));
            add(getResources().getString(R.string.medium));
            add(getResources().getString(R.string.high));
        }};

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any button other than vibrate_switch falls through without saving.
        switch (buttonView.getId()){
            case R.id.vibrate_switch:
                MySharedPreferences.saveBooleanToPreference(this, "PRE_FULL_CHARGED_ALARM", isChecked);
                break;
        }
    }
}
