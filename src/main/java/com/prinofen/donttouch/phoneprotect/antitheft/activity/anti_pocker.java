/*
 * Restores and saves two settings: a three-step slider tied to the float key PRE_VOLUME and a
 * switch tied to the boolean PRE_ANTI_POCKET. onCreate turns the stored float into a slider
 * position before attaching the slider listener, so the restore writes nothing back. Later moves
 * turn the position back into a float and also rewrite PRE_FULL_VOLUME. The other alarm screens
 * use the same two volume keys, so a change made here shows on each of them.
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

public class anti_pocker extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    private Switch aSwitchVibrate;

    private SeekbarWithIntervals seekbarWithIntervals;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_anti_pocker);


        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekbarWithIntervals = findViewById(R.id.seekbarWithIntervals);
        seekbarWithIntervals.setIntervals( getIntervals());

        // A missing value defaults to 1.0f, which gives the middle position. 0.5 and 2.0 are exact
        // in binary, so the == tests match the floats the listener stores.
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

        seekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("appdebug","progress="+progress);

                float vol_val;

                // Position 0 stores 2.0f, 1 stores 1.0f, 2 stores 0.5f and anything else stores
                // 1.0f. This is the inverse of the mapping above, so a saved 0.5f reopens at
                // position 2.
                if(progress == 0) {
                    vol_val = 2.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_pocker.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 1) {
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_pocker.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 2) {
                    vol_val = 0.5f;
                    // True only when the user drags to position 2 themselves; reaching it through
                    // setProgress stores false.
                    MySharedPreferences.saveBooleanToPreference(anti_pocker.this,"PRE_FULL_VOLUME", fromUser);

                }

                else{
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_pocker.this,"PRE_FULL_VOLUME", false);
                }



                MySharedPreferences.saveFloatToPreference(anti_pocker.this,"PRE_VOLUME", vol_val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        NativeAdLoad nativeAdLoad = new NativeAdLoad();
        nativeAdLoad.loadNative(anti_pocker.this,R.layout.ad_unified_servers);

        aSwitchVibrate = findViewById(R.id.vibrate_switch);
        // Attached before setChecked, so if the stored value differs from the layout's initial
        // state the callback fires and writes that same value back.
        aSwitchVibrate.setOnCheckedChangeListener(this);

        aSwitchVibrate.setChecked( MySharedPreferences.readBooleanFromPreference(this, "PRE_ANTI_POCKET",false));
    }

    /**
     * Label order fixes the positions: index 0 is low, 1 is medium, 2 is high.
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
        switch (buttonView.getId()){
            case R.id.vibrate_switch:
                MySharedPreferences.saveBooleanToPreference(this, "PRE_ANTI_POCKET", isChecked);
                break;
        }
    }
}
