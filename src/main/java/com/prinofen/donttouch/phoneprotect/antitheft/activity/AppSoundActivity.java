/*
 * Shows the alarm sounds as a single-column list. onCreate pairs each bundled raw sound with its
 * display name by position, and marks as selected the entry whose index equals the saved
 * "PRE_SOUND_INDEX" preference. It then hands the list to AppSoundAdapter, which is also notified
 * before the activity handles a back press.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.adapter.AppSoundAdapter;
import com.prinofen.donttouch.phoneprotect.antitheft.model.AppSound;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

import java.util.ArrayList;

public class AppSoundActivity extends BaseActivity {
    /**
     * soundResIDs and soundNames are parallel arrays matched by index. The loop runs over
     * soundResIDs.length, so soundNames needs at least as many entries or onCreate throws
     * ArrayIndexOutOfBoundsException. Both currently hold eight.
     */
    public static final int[] soundResIDs = {R.raw.siren, R.raw.rakh_funny, R.raw.piche_dekho, R.raw.baby_crying, R.raw.dont_touch_my_phone, R.raw.phone_kidnapped, R.raw.is_that_my_phone, R.raw.my_phone};
    private AppSoundAdapter appSoundAdapter;
    private String[] soundNames = {"Siren", "Rakh Meri Maa Ki", "Piche Dekho", "Baby Crying", "Don't Touch My Phone", "Phone Kidnapped", "Is That My Phone", "This is my phone"};

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_sound);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView view = findViewById(R.id.recyclerView);
        ArrayList<AppSound> arrayList = new ArrayList<>();
        // The default of -1 matches no index, so nothing starts selected until a choice has been
        // saved. With a stored value of 3, only "Baby Crying" is created selected.
        int selectedIndex = MySharedPreferences.readIntFromPreference(this, "PRE_SOUND_INDEX", -1);
        for (int i = 0; i < soundResIDs.length; i++) {
            arrayList.add(new AppSound(this.soundNames[i], soundResIDs[i], selectedIndex == i));
        }
        this.appSoundAdapter = new AppSoundAdapter(this, arrayList);
        view.setAdapter(this.appSoundAdapter);
        view.setHasFixedSize(true);
        // One span, vertical and not reversed, so this is a single-column list.
        view.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        view.setItemAnimator(new DefaultItemAnimator());
    }

    public void onBackPressed() {
        // The adapter is assigned only in onCreate, so this guard skips the call if that never
        // happened.
        if (appSoundAdapter != null) {
            appSoundAdapter.onBackPressed();
        }
        super.onBackPressed();
    }
}
