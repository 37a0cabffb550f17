/*
 * Gates the first launch behind a privacy consent screen, using the "isFirst" flag in the
 * "MyPrefs" preferences, which defaults to true. Once the flag is false, onCreate forwards
 * straight to MainActivity. Otherwise it shows the screen and preloads an interstitial ad. Ticking
 * the checkbox reveals the start button, which saves the flag as false and opens MainActivity.
 * That happens after the ad is closed if the ad had loaded, and at once if it had not.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.adsview.NativeAdLoad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PrivacyActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    SharedPreferences sharedPreferences;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean isFirst = this.sharedPreferences.getBoolean("isFirst", true);
        if (!isFirst) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here stops the layout, listeners and ad loads below from running for an
            // activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_privacy);
        try {
            // getSupportActionBar() returns null when the theme has no action bar. The catch logs
            // the resulting exception instead of crashing.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        // Loading starts here so the ad has time to be ready before the start button is clicked.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        ((CheckBox) findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a checked state changes visibility, so the button stays visible even if the
                // box is unticked again.
                if (isChecked) {
                    PrivacyActivity.this.findViewById(R.id.startButton).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PrivacyActivity.this.interstitialAd.isLoaded()) {
                    PrivacyActivity.this.interstitialAd.show();
                    // Saving the flag and navigating are deferred until the ad closes. Until then
                    // the user stays on this screen.
                    PrivacyActivity.this.interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            PrivacyActivity.this.sharedPreferences.edit().putBoolean("isFirst", false).apply();
                            Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                            PrivacyActivity.this.startActivity(intent);
                            PrivacyActivity.this.finish();
                        }
                    });
                    // This return keeps the immediate-navigation path below from also running
                    // while the ad is showing.
                    return;
                }
                // This path runs when the ad has not finished loading or failed to load, so the
                // user is never blocked on it.
                PrivacyActivity.this.sharedPreferences.edit().putBoolean("isFirst", false).apply();
                Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                PrivacyActivity.this.startActivity(intent);
                PrivacyActivity.this.finish();
            }
        });
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If no installed app can handle the view intent, startActivity throws. The
                // exception is only logged and the screen stays as it is.
                try {
                    PrivacyActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/privacy.html")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        new NativeAdLoad().loadNative(this, R.layout.unified_privacy);
    }
}
