package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.util.AppConstant;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

/**
 * The settings nothing else writes: the countdown seconds before protection arms, and whether the
 * passcode sheet offers the fingerprint (read by MainActivity when it starts).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each choice's text is its number of seconds.
        RadioGroup radioGroupDelay = findViewById(R.id.radioGroupDelay);
        String delay = String.valueOf(MySharedPreferences.readIntFromPreference(this, AppConstant.PRE_ALARM_DELAY_PERIOD, 3));
        for (int i = 0; i < radioGroupDelay.getChildCount(); i++) {
            RadioButton choice = (RadioButton) radioGroupDelay.getChildAt(i);
            if (choice.getText().toString().equals(delay)) {
                radioGroupDelay.check(choice.getId());
            }
        }
        radioGroupDelay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton choice = group.findViewById(checkedId);
                MySharedPreferences.saveIntToPreference(SettingsActivity.this, AppConstant.PRE_ALARM_DELAY_PERIOD,
                        Integer.parseInt(choice.getText().toString()));
            }
        });

        Switch switchFingerprint = findViewById(R.id.switchFingerprint);
        switchFingerprint.setChecked(MySharedPreferences.readBooleanFromPreference(this, AppConstant.PRE_FINGERPRINT_USE, false));
        switchFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MySharedPreferences.saveBooleanToPreference(SettingsActivity.this, AppConstant.PRE_FINGERPRINT_USE, isChecked);
            }
        });
    }
}
