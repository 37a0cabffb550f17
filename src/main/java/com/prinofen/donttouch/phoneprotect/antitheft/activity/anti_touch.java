/*
 * Lets the user set a three-level slider stored as the float PRE_VOLUME and a switch stored as the
 * boolean PRE_ANTI_TOUCH. During onCreate the saved float picks the slider position, and only
 * afterwards is the change listener attached, so restoring does not write. Each later change maps
 * the position back to a float and also updates PRE_FULL_VOLUME. Both volume keys are shared with
 * the sibling alarm screens, so whichever screen changed them last sets the value.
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

public class anti_touch extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch aSwitchVibrate;

    private SeekbarWithIntervals seekbarWithIntervals;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_anti_touch);


        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekbarWithIntervals = findViewById(R.id.seekbarWithIntervals);
        seekbarWithIntervals.setIntervals( getIntervals());

        // With no stored value the default 1.0f selects position 1; any value other than exactly
        // 0.5 or 2.0 also lands there.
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

        // Created after setProgress, so the restored position never reaches this listener.
        seekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("appdebug","progress="+progress);

                float vol_val;

                // Maps back with 0 to 2.0f, 1 to 1.0f and 2 to 0.5f; an out-of-range position
                // falls back to 1.0f, the same as the middle step.
                if(progress == 0) {
                    vol_val = 2.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_touch.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 1) {
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_touch.this,"PRE_FULL_VOLUME", false);
                }
                else if(progress == 2) {
                    vol_val = 0.5f;
                    // Stores fromUser here, so only a user touch at position 2 sets
                    // PRE_FULL_VOLUME true; the other branches clear it.
                    MySharedPreferences.saveBooleanToPreference(anti_touch.this,"PRE_FULL_VOLUME", fromUser);

                }

                else{
                    vol_val = 1.0f;
                    MySharedPreferences.saveBooleanToPreference(anti_touch.this,"PRE_FULL_VOLUME", false);
                }



                // Saved on every progress callback, so a drag across steps writes once for each
                // change.
                MySharedPreferences.saveFloatToPreference(anti_touch.this,"PRE_VOLUME", vol_val);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        NativeAdLoad nativeAdLoad = new NativeAdLoad();
        nativeAdLoad.loadNative(anti_touch.this,R.layout.ad_unified_servers);

        aSwitchVibrate = findViewById(R.id.vibrate_switch);
        // Because the listener is set first, setChecked below triggers onCheckedChanged when the
        // saved state differs from the layout default, which rewrites the same value.
        aSwitchVibrate.setOnCheckedChangeListener(this);

        aSwitchVibrate.setChecked( MySharedPreferences.readBooleanFromPreference(this, "PRE_ANTI_TOUCH",false));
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
        switch (buttonView.getId()){
            case R.id.vibrate_switch:
                MySharedPreferences.saveBooleanToPreference(this, "PRE_ANTI_TOUCH", isChecked);
                break;
        }
    }
}
