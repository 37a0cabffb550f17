/*
 * Runs the app's main screen, which arms and disarms an alarm mode that goes off when the phone is
 * moved. It also gives access to the other alarm screens, the sound choice, the passcode and the
 * side drawer. Pressing start slides up the active panel and runs a countdown. When the countdown
 * ends, the code records alarmStartTime, sets isAlarmActive and starts AlarmService; that
 * service's ACTION_ON_ALARM_FIRE broadcast starts a background flash loop. Stopping goes straight
 * to afterVerification when no passcode is stored, and otherwise waits for a matching 4-digit code
 * or a fingerprint success. afterVerification then stops the service, adds this session's length
 * to the stored total and shows that total. Feature tiles and some actions show a full-screen
 * interstitial first, and each shown ad is replaced through prepareAd.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.adsview.NativeAdLoad;
import com.prinofen.donttouch.phoneprotect.antitheft.adsview.NativeAdLoadDialog;
import com.prinofen.donttouch.phoneprotect.antitheft.service.AlarmService;
import com.prinofen.donttouch.phoneprotect.antitheft.util.AppConstant;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;
import com.prinofen.donttouch.phoneprotect.antitheft.widget.CountDownAnimation;
import com.prinofen.donttouch.phoneprotect.antitheft.widget.PassCodeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kevalpatel.ringtonepicker.RingtonePickerDialog;
import com.kevalpatel.ringtonepicker.RingtonePickerListener;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so that the passcode, alarm-tile and settings views can all
 * register this activity and be told apart by view ID in the onClick switch.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code passed to startActivityForResult in selectAudioFromPhone and checked in
     * onActivityResult to pick out the audio chooser's result.
     */
    public static final int REQ_GET_AUDIO_FROM_PHONE = 1;

    private View buttonStart, buttonStop;
    private GridLayoutManager layoutManager;

    /**
     * Holds the one interstitial that is loading or ready. prepareAd replaces it with a fresh
     * instance, and it stays null for premium users because prepareAd is skipped, so every use
     * checks for null first.
     */
    private InterstitialAd mInterstitialAd;


    private TextView textViewCountDown;
    public TextView textViewAlarmTitle, textViewStop, textViewPutPhone;
    private RecyclerView drawerList;

    private DrawerListAdapter drawerAdapter;
    /**
     * Becomes true only when the countdown ends and false again in afterVerification.
     * startDoNotTouchMode and stopDoNotTouchMode use it as a guard, and the passcode listener uses
     * it to decide between setting a new code and checking one.
     */
    public boolean isAlarmActive;
    /**
     * Epoch milliseconds taken when the countdown ends; afterVerification subtracts it from the
     * current time to get this session's length.
     */
    public long alarmStartTime;
    private TextView textViewProtectTime;

    private View layoutGoPro, layoutUseFingerprint;


    public BiometricManager mBiometricManager;

    private View layPassCode, layChangeSound, layChangeSound1, layChargingAlarm, layFullChargeAlarm, settings;

    public DrawerLayout drawer;
    public View layoutProtectionTime;
    private Button buttonSetupAlarmAgain;
    public View layoutActiveAlarm;
    public View layoutPasscode;
    public PassCodeView passCodeView;
    /**
     * Screen height in pixels from onCreate. The slide animations use it as their travel distance,
     * so a panel starts or ends fully off screen.
     */
    private int height;
    public ImageView imageViewPassCode;

    /**
     * Screen width in pixels from onCreate, used only to size buttonStop in appInit.
     */
    private int width;

    private ImageView imageViewChargingAlarm, imageViewFullChargeAlarm;

    public Boolean mPermCamera;


    /**
     * Only onAuthenticationSuccessful does anything, and it stops the alarm the same way a correct
     * passcode does. Every other outcome leaves the passcode panel open, so the user can still
     * type the code.
     */
    BiometricCallback biometricCallback = new BiometricCallback() {
        @Override
        public void onSdkVersionNotSupported() {

        }

        @Override
        public void onBiometricAuthenticationNotSupported() {

        }

        @Override
        public void onBiometricAuthenticationNotAvailable() {


        }

        @Override
        public void onBiometricAuthenticationPermissionNotGranted() {

        }

        @Override
        public void onBiometricAuthenticationInternalError(String error) {


        }

        @Override
        public void onAuthenticationFailed() {


        }

        @Override
        public void onAuthenticationCancelled() {


        }

        @Override
        public void onAuthenticationSuccessful() {

            afterVerification();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {


        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }
    };

    /**
     * Opens the start-side drawer when it is closed and closes it when it is open. It takes a View
     * so it can be bound as a click handler from a layout.
     */
    public void draweropen(View view) {
        if (!drawer.isDrawerOpen(Gravity.START))
            drawer.openDrawer(Gravity.START);
        else drawer.closeDrawer(Gravity.START);
    }

    /**
     * Does the same two steps as buttonStart's listener. The stored PRE_START_STOP true is read
     * back in appInit, so the mode starts again on the next launch.
     */
    public void buttonstart(View view) {


        startDoNotTouchMode();

        MySharedPreferences.saveBooleanToPreference(MainActivity.this, "PRE_START_STOP", true);

    }

    public boolean confirmBackPress = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so that the first layout pass already
        // lacks the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        // Width and height must be filled in before initSetup runs, because appInit sizes
        // buttonStop from width and every slide animation reads height. With the order swapped,
        // both would still be zero.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        // Global Toasty settings, applied once here so that the success toast in the passcode
        // listener uses the app font and a 12 sp size.
        Toasty.Config.getInstance()
                .tintIcon(false)
                .setToastTypeface(ResourcesCompat.getFont(this, R.font.font_arial))
                .setTextSize(12)
                .allowQueue(true)
                .apply();

        // Only non-premium users get an interstitial loaded; for premium users mInterstitialAd
        // stays null and the ad branches below are skipped.
        if (!AppConstant.isPremiumVersion(this)) {
            prepareAd();
        }


        initSetup();


        // Both permission prompts are requested right away on launch: camera with code 223, then
        // microphone with code 123.
        checkCamFlash();

        check();


    }


    /**
     * When camera access is already granted, mPermCamera is set to true at once; otherwise the
     * system prompt is shown and the answer arrives later in onRequestPermissionsResult.
     */
    public void checkCamFlash() {

        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            String[] p = {Manifest.permission.CAMERA};
            // Request code 223 is matched in onRequestPermissionsResult, which sets mPermCamera.
            // mPermCamera stays null until permission is found granted or a result arrives.
            ActivityCompat.requestPermissions(MainActivity.this, p, 223);

        } else {

            mPermCamera = true;

        }


    }


    /**
     * Asks for the microphone with code 123 only when it is not granted yet. It is called from
     * onCreate and again each time the full-charge tile is tapped.
     */
    public void check() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    123);

        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // shouldResumeShowAd is set just before Settings is opened from the options menu, so
        // coming back from that screen shows one interstitial. The flag is cleared first, so later
        // resumes show nothing.
        if (shouldResumeShowAd) {

            shouldResumeShowAd = false;
            showFullScreenAds();
        }
    }

    private boolean shouldResumeShowAd;


    /**
     * Does nothing for premium users or when the current ad has not finished loading; there is no
     * retry, so that chance to show an ad is simply skipped.
     */
    public void showFullScreenAds() {


        if (!AppConstant.isPremiumVersion(this)) {
            Log.v("appdebug", "showFullScreenAds");
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                // prepareAd replaces mInterstitialAd right after show, so the next call already
                // has a fresh ad loading. A tile tapped while this ad was loading left its
                // listener here, so closing this ad must not open that tile's screen.
                mInterstitialAd.setAdListener(new AdListener() {});
                mInterstitialAd.show();
                prepareAd();

            }
        }
    }


    /**
     * Each call builds a new InterstitialAd rather than reloading the old one, so any listener
     * attached to the previous instance is dropped with it.
     */
    public void prepareAd() {

        if (!AppConstant.isPremiumVersion(this)) {
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        // Back closes the topmost overlay first, in a fixed order: the protection-time panel, then
        // the passcode panel, then the sound power menu. The exit dialog appears only when none of
        // these is showing.
        if (layoutProtectionTime.getVisibility() == View.VISIBLE) {
            slideDown(layoutProtectionTime, 300);
        } else if (layoutPasscode.getVisibility() == View.VISIBLE) {
            slideDown(layoutPasscode, 300);
        } else if (powerMenu != null && powerMenu.isShowing()) {

            powerMenu.dismiss();
        } else {
            // A new exit dialog is built on each such back press, stretched to full width, with a
            // small native ad loaded into it.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.back_dialog);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            NativeAdLoadDialog nativeAdLoadDialog = new NativeAdLoadDialog();
            nativeAdLoadDialog.loadNative(MainActivity.this, R.layout.ad_unified_small, dialog);
            // exitApp and yesSelected both close the dialog and finish the activity; noSelected
            // only closes the dialog.
            dialog.findViewById(R.id.exitApp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    MainActivity.this.finish();

                }
            });
            dialog.findViewById(R.id.noSelected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.findViewById(R.id.yesSelected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    MainActivity.this.finish();

                }
            });

            // Touches outside the dialog are ignored, so the user has to answer through one of its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();

            }
            dialog.show();
        }
    }


    /**
     * Sets up the toolbar with an empty title, the drawer toggle and the drawer list, then hands
     * on to appInit. The two drawer entries, rate then share, sit at positions 0 and 1, which are
     * the positions MyClickListener checks.
     */
    public void initSetup() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        drawerList = findViewById(R.id.recyclerViewDrawer);

        drawerAdapter = new DrawerListAdapter(this,
                new String[]{getResources().getString(R.string.rate_app),
                        getResources().getString(R.string.share_app)},
                new int[]{R.drawable.ic_rate_app, R.drawable.ic_share_app});
        drawerList.setAdapter(drawerAdapter);
        drawerList.setHasFixedSize(true);
        // A GridLayoutManager with a single vertical column lays the drawer entries out as a plain
        // vertical list.
        layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        drawerList.setLayoutManager(layoutManager);
        drawerList.setItemAnimator(new DefaultItemAnimator());


        appInit();


    }

    /**
     * Looks up the main views, wires their listeners, builds the passcode and fingerprint support,
     * registers for alarm broadcasts and restores the saved start/stop state. It must run after
     * width and height are known and before any panel is slid.
     */
    public void appInit() {
        buttonStart = findViewById(R.id.buttonStart);
        buttonStop = findViewById(R.id.buttonStop);
        textViewCountDown = findViewById(R.id.textViewCountDown);
        textViewPutPhone = findViewById(R.id.textViewPutPhone);

        textViewAlarmTitle = findViewById(R.id.textViewAlarmTitle);
        textViewStop = findViewById(R.id.textViewStop);

        layoutActiveAlarm = findViewById(R.id.layoutActiveAlarm);


        layoutPasscode = findViewById(R.id.layoutPasscode);

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDoNotTouchMode();

                MySharedPreferences.saveBooleanToPreference(MainActivity.this, "PRE_START_STOP", true);

            }
        });

        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDoNotTouchMode();

                MySharedPreferences.saveBooleanToPreference(MainActivity.this, "PRE_START_STOP", false);

            }
        });

        imageViewPassCode = findViewById(R.id.imageViewPassCode);

        imageViewChargingAlarm = findViewById(R.id.imageViewChargingAlarm);
        imageViewFullChargeAlarm = findViewById(R.id.imageViewFullChargeAlarm);
        // buttonStop becomes a square whose side is 75% of the screen width; on a 1080-pixel-wide
        // screen, bw is (int)(1080 * 0.75) = 810, so the button is 810×810 pixels.
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonStop.getLayoutParams();

        int bw = (int) (width * 0.75);

        buttonParams.width = bw;
        buttonParams.height = bw;
        buttonStop.setLayoutParams(buttonParams);


        layoutGoPro = findViewById(R.id.layoutGoPro);
        layPassCode = findViewById(R.id.layPassCode);
        layChangeSound = findViewById(R.id.layChangeSound);
        layChangeSound1 = findViewById(R.id.layChangeSound1);
        layChargingAlarm = findViewById(R.id.layChargingAlarm);

        layFullChargeAlarm = findViewById(R.id.layFullChargeAlarm);
        settings = findViewById(R.id.settings);


        layoutProtectionTime = findViewById(R.id.layoutAfterStop);
        buttonSetupAlarmAgain = findViewById(R.id.buttonSetupAlarmAgain);
        textViewProtectTime = findViewById(R.id.textViewProtectTime);


        // Premium users never see the upgrade entry; afterPurchasePremiumVersion hides it in the
        // same way after a purchase.
        if (AppConstant.isPremiumVersion(this)) {
            layoutGoPro.setVisibility(View.GONE);
        }
        layoutGoPro.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


            }
        });

        // Sliding the protection-time panel away shows the start screen beneath it again, ready
        // for a new session.
        buttonSetupAlarmAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                slideDown(layoutProtectionTime, 300);

            }
        });
        // These six views share the activity's onClick switch, which tells them apart by view ID.
        layPassCode.setOnClickListener(this);
        layChangeSound.setOnClickListener(this);
        layChangeSound1.setOnClickListener(this);
        layChargingAlarm.setOnClickListener(this);
        layFullChargeAlarm.setOnClickListener(this);
        settings.setOnClickListener(this);
        layoutUseFingerprint = findViewById(R.id.layoutUseFingerprint);
        // The try/catch catches and logs any exception thrown while starting fingerprint
        // authentication, so a failure there does not crash the screen.
        layoutUseFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mBiometricManager.authenticate(biometricCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The passcode view has to be set up before any code can slide layoutPasscode into view,
        // including the first-launch prompt further down.
        setupPasscodeScreen();


        // The biometric prompt is built only when the fingerprint setting is on. Whenever the
        // passcode panel is opened, the fingerprint button is shown only under that same setting.
        if (MySharedPreferences.readBooleanFromPreference(this, "PRE_FINGERPRINT_USE", false)) {
            mBiometricManager = new BiometricManager.BiometricBuilder(this)
                    .setTitle(getString(R.string.app_name))
                    .setSubtitle(getString(R.string.biometric_subtitle))
                    .setDescription(getString(R.string.biometric_description))
                    .setNegativeButtonText(getString(R.string.biometric_negative_button_text))
                    .build();
        }

        // Registered here and unregistered in onDestroy. Each ACTION_ON_ALARM_FIRE broadcast from
        // AlarmService posts the background flash runnable.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter(AlarmService.ACTION_ON_ALARM_FIRE));

        MySharedPreferences.readBooleanFromPreference(this, "PRE_ASK_FOR_RATE_DONE", false);


        // If the last session ended with the mode started, the countdown runs again now.
        // isAlarmActive is still false until that countdown ends, so tapping stop does nothing
        // before then.
        if (MySharedPreferences.readBooleanFromPreference(getApplicationContext(), "PRE_START_STOP", false)) {
            startDoNotTouchMode();

        } else {
            layoutActiveAlarm.setVisibility(View.GONE);
        }
        NativeAdLoad adsLoad = new NativeAdLoad();
        adsLoad.loadNative(MainActivity.this, R.layout.unified_privacy);


        // The first-launch flag lives in the "MyPrefs" file, read here through
        // getSharedPreferences rather than MySharedPreferences.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // On first launch, ask the user to set a passcode
        if (sharedPreferences.getBoolean("isFirst1", true)) {
            layoutUseFingerprint.setVisibility(View.GONE);
            slideUp(layoutPasscode, 300);
            // The flag is cleared at once, so the set-passcode prompt appears only on the first
            // launch, even if the user closes it without entering a code.
            sharedPreferences.edit().putBoolean("isFirst1", false).apply();
        }



    }

    SharedPreferences sharedPreferences;

    /**
     * Ignored while the alarm is already active. The countdown length comes from
     * PRE_ALARM_DELAY_PERIOD and defaults to 3 when no value has been saved.
     */
    public void startDoNotTouchMode() {

        if (!isAlarmActive) {
            textViewPutPhone.setVisibility(View.VISIBLE);
            textViewStop.setVisibility(View.GONE);
            slideUp(layoutActiveAlarm, 300);
            startCountDown(MySharedPreferences.readIntFromPreference(MainActivity.this, "PRE_ALARM_DELAY_PERIOD", 3));
        }
    }

    /**
     * Does nothing unless the alarm is active. When PRE_PASSCODE is empty the alarm stops at once;
     * otherwise the passcode panel slides up and the alarm stops only after the right code or a
     * fingerprint success.
     */
    public void stopDoNotTouchMode() {
        boolean passcodeActived = false;
        if (MySharedPreferences.readFromPreference(MainActivity.this, "PRE_PASSCODE", "").length() > 0)
            passcodeActived = true;
        if (isAlarmActive && !passcodeActived) {
            afterVerification();

        } else if (isAlarmActive) {
            // The fingerprint button follows the current setting each time the panel opens,
            // because the same panel is shown without it when a new passcode is being set.
            if (MySharedPreferences.readBooleanFromPreference(MainActivity.this, "PRE_FINGERPRINT_USE", false))
                layoutUseFingerprint.setVisibility(View.VISIBLE);
            else
                layoutUseFingerprint.setVisibility(View.GONE);

            slideUp(layoutPasscode, 300);
        }
    }

    /**
     * Counts down period steps on textViewCountDown, shrinking each number away. The alarm is
     * armed only in onCountDownEnd, so stopping during the countdown is not possible.
     */
    public void startCountDown(int period) {
        textViewStop.setVisibility(View.GONE);
        CountDownAnimation countDownAnimation = new CountDownAnimation(textViewCountDown, period);
        countDownAnimation.start();
        // Scales from full size to nothing on both axes around the view's centre (pivot 0.5, 0.5
        // relative to itself), so each number shrinks into the middle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        countDownAnimation.setAnimation(scaleAnimation);
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                // This start time is recorded at the end of the countdown and not when start was
                // pressed, so the countdown is not counted as protected time.
                alarmStartTime = Calendar.getInstance().getTimeInMillis();
                isAlarmActive = true;
                startService(new Intent(MainActivity.this, AlarmService.class));
                textViewStop.setVisibility(View.VISIBLE);
                textViewPutPhone.setVisibility(View.INVISIBLE);
                textViewAlarmTitle.setText(getResources().getString(R.string.mode_activated));


            }
        });

    }


    /**
     * Besides the receiver, the flash runnable is removed here. It reposts itself every 300 ms and
     * would otherwise keep running after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mMessageReceiver);
        handlerColorAnimation.removeCallbacks(runnableColorAnimation);
    }

    /**
     * Each alarm broadcast posts the flash runnable. Once posted, the runnable keeps rescheduling
     * itself, so a single broadcast is enough to start the flashing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlerColorAnimation.post(runnableColorAnimation);


        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public PowerMenu powerMenu;

    /**
     * The settings item only sets shouldResumeShowAd and opens SettingsActivity; the ad is shown
     * by onResume after the user comes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            shouldResumeShowAd = true;
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * pos is the drawer row's adapter position: 0 opens the store page and 1 shares the app. The
     * adapter holds two rows, so only those two positions occur.
     */
    class MyClickListener implements View.OnClickListener {
        int pos;

        MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            drawer.closeDrawer(Gravity.START);
            if (pos == 0) {
                openPlayStore(getPackageName());
            } else if (pos == 1) {
                shareApp();
            } else if (pos == 2) {

            } else if (pos == 3) {
                shareApp();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Settings and each alarm tile follow one pattern: if an interstitial is loaded, it is
        // shown and the target screen opens when the ad closes; if not, the screen opens at once.
        // The close listener is attached just after show() and is used only when the user later
        // dismisses the ad.
        switch (v.getId()) {
            case R.id.layPassCode:
                // With no stored passcode, the panel opens to set one, and the fingerprint button
                // is hidden because it only serves verification. With a code stored, tapping
                // clears it, so stopping the alarm will no longer ask for it.
                if (MySharedPreferences.readFromPreference(MainActivity.this, "PRE_PASSCODE", "").length() == 0) { // Enable passcode

                    layoutUseFingerprint.setVisibility(View.GONE);

                    slideUp(layoutPasscode, 300);

                } else {
                    imageViewPassCode.setImageResource(R.drawable.ic_lock_open);
                    Toast.makeText(MainActivity.this, "Passcode Deactivated", Toast.LENGTH_SHORT).show();
                    MySharedPreferences.saveToPreference(MainActivity.this, "PRE_PASSCODE", "");
                }

                break;

            case R.id.layChargingAlarm:
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, charger_alarm.class));
                }
                if (mInterstitialAd != null) mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        prepareAd();
                        startActivity(new Intent(MainActivity.this, charger_alarm.class));

                    }
                });


                break;


            case R.id.layFullChargeAlarm:
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, clap_alarm.class));
                }
                if (mInterstitialAd != null) mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        prepareAd();
                        startActivity(new Intent(MainActivity.this, clap_alarm.class));

                    }
                });
                // Along with opening clap_alarm, this asks again for microphone access if it has
                // not been granted.
                check();

                break;

            case R.id.layChangeSound:

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, anti_pocker.class));
                }
                if (mInterstitialAd != null) mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        prepareAd();
                        startActivity(new Intent(MainActivity.this, anti_pocker.class));

                    }
                });


                break;
            case R.id.layChangeSound1:

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, anti_touch.class));
                }
                if (mInterstitialAd != null) mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        prepareAd();
                        startActivity(new Intent(MainActivity.this, anti_touch.class));

                    }
                });

                break;
            case R.id.buttonStart:
                startDoNotTouchMode();

                MySharedPreferences.saveBooleanToPreference(MainActivity.this, "PRE_START_STOP", true);

                break;
            case R.id.settings:
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                }
                if (mInterstitialAd != null) mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        prepareAd();
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                    }
                });


                break;
        }
    }

    public void slideUpFromTop(View v, int duration) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, height, 0);
        animate.setDuration(duration);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    /**
     * The view is made visible before the animation so that it is drawn while it moves from one
     * screen height below into place. fillAfter keeps it at the final position.
     */
    public void slideUp(View v, int duration) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, height, 0);
        animate.setDuration(duration);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    /**
     * The view stays VISIBLE while it slides down and becomes GONE only in onAnimationEnd, so a
     * visibility check made during the 300 ms slide still sees the panel.
     */
    public void slideDown(final View v, int duration) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, height);
        animate.setDuration(duration);
        v.startAnimation(animate);
        // The listener can be set after startAnimation because the animation only begins on the
        // next frame, so onAnimationEnd is still reached.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The four items are added in the order whose positions onMenuItemClickListener checks, 0 to
     * 3. The menu is enlarged to 1.15 times its content width and 1.5 times its content height.
     */
    public void showPowerMenu(View anchor) {
        powerMenu = new PowerMenu.Builder(this)
                .addItemList(new ArrayList<PowerMenuItem>())
                .addItem(new PowerMenuItem("App's Sound", false))// add an item.
                .addItem(new PowerMenuItem("Ringtone Sound", false))// add an item.
                .addItem(new PowerMenuItem("Notification Sound", false))// add an item.
                .addItem(new PowerMenuItem("From Phone", false))// add an item.

                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_LEFT)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setTextColor(ContextCompat.getColor(this, R.color.colorSelected))

                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(ResourcesCompat.getFont(this, R.font.font_arial))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setTextSize(14)

                .setAutoDismiss(true)
                .setSelectedMenuColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();

        powerMenu.setWidth((int) (powerMenu.getContentViewWidth() * 1.15));
        powerMenu.setHeight((int) (powerMenu.getContentViewHeight() * 1.5));
        // Places the menu above the anchor and shifted right. For an anchor measuring 200×100 and
        // content measuring 400×300, the x offset is 200 − 400/4 = 100 and the y offset is −100 −
        // 300 = −400.
        powerMenu.showAsDropDown(anchor, anchor.getMeasuredWidth() - powerMenu.getContentViewWidth() / 4, -anchor.getMeasuredHeight() - powerMenu.getContentViewHeight());
    }

    /**
     * The selection is marked before the menu is dismissed. Positions 1 and 2 open the ringtone
     * picker filtered to ringtones or notification sounds, and position 3 opens the system audio
     * chooser.
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();
            if (position == 0) {
                startActivity(new Intent(MainActivity.this, AppSoundActivity.class));
            } else if (position == 1) {
                selectRingtoneDialog(RingtoneManager.TYPE_RINGTONE);
            } else if (position == 2) {
                selectRingtoneDialog(RingtoneManager.TYPE_NOTIFICATION);
            } else if (position == 3) {
                selectAudioFromPhone();
            }
        }
    };

    public void setupPasscodeScreen() {
        passCodeView = findViewById(R.id.pass_code_view);
        TextView promptView = findViewById(R.id.promptview);

        passCodeView.setTypeFace(ResourcesCompat.getFont(this, R.font.font_arial));
        passCodeView.setKeyTextColor(getResources().getColor(R.color.colorWhite));
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        promptView.setTypeface(ResourcesCompat.getFont(this, R.font.font_arial));
        // Acts only once the text reaches exactly 4 characters. With the alarm off, the text
        // becomes the new passcode; with the alarm on, it is compared with the stored one.
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() == 4) {
                    if (!isAlarmActive) { // Set passcode
                        MySharedPreferences.saveToPreference(MainActivity.this, "PRE_PASSCODE", text);
                        imageViewPassCode.setImageResource(android.R.drawable.ic_lock_lock);
                        Toasty.success(MainActivity.this, getResources().getString(R.string.pin_set_message), Toast.LENGTH_LONG).show();
                        // The view is cleared and the panel slid away before the ad is shown, so
                        // the user returns from the ad to the start screen and not to the filled
                        // keypad.
                        passCodeView.reset();
                        slideDown(layoutPasscode, 300);
                        showFullScreenAds();
                    } else {
                        if (text.equals(MySharedPreferences.readFromPreference(MainActivity.this, "PRE_PASSCODE", ""))) {
                            afterVerification();

                        } else {
                            // A wrong code only puts the view in its error state; the alarm keeps
                            // running and isAlarmActive stays true.
                            passCodeView.setError(true);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reached from a correct passcode, a fingerprint success, or stop when no passcode is stored.
     * The displayed time is the running total over all sessions, not just this session's length.
     */
    public void afterVerification() {

        stopService(new Intent(this, AlarmService.class));
        long alarmEndTime = Calendar.getInstance().getTimeInMillis();
        // This session's length is added to the stored PRE_PROTECTION_TIME total, which starts at
        // 0, and the sum is written back before it is formatted.
        long diff = (alarmEndTime - alarmStartTime)
                + MySharedPreferences.readLongFromPreference(this, "PRE_PROTECTION_TIME", 0);
        MySharedPreferences.saveLongToPreference(this, "PRE_PROTECTION_TIME", diff);

        // The total in milliseconds is split into dd:hh:mm:ss, padding values below 10 with a
        // zero. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second and shows as
        // 01:01:01:01. Days are not wrapped, so 100 or more days print as three digits.
        long second = (diff / 1000) % 60;
        long minute = (diff / (1000 * 60)) % 60;
        long hour = (diff / (1000 * 60 * 60)) % 24;
        long day = (diff / (1000 * 60 * 60 * 24));
        StringBuilder time = new StringBuilder();
        time.append(day < 10 ? "0" + day : day);
        time.append(":");
        time.append(hour < 10 ? "0" + hour : hour);
        time.append(":");
        time.append(minute < 10 ? "0" + minute : minute);
        time.append(":");
        time.append(second < 10 ? "0" + second : second);
        textViewProtectTime.setText(time.toString());
        slideUp(layoutProtectionTime, 200);
        slideDown(layoutPasscode, 200);
        slideDown(layoutActiveAlarm, 200);
        // The keypad is cleared so that the next verification or new passcode starts from empty
        // input.
        passCodeView.reset();
        isAlarmActive = false;
        // The flash loop is stopped and the normal background restored, because the loop may have
        // stopped on its alternate drawable.
        handlerColorAnimation.removeCallbacks(runnableColorAnimation);
        layoutActiveAlarm.setBackgroundResource(R.drawable.gradient_active_bg);

    }

    /**
     * Opens the store app's page through the market scheme. When no app handles it,
     * ActivityNotFoundException is caught and the page opens as a web URL.
     */
    public void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void shareApp() {
        String linkofPackage = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The message is written as HTML so that Html.fromHtml turns each <br/> into a line break.
        // toString then drops the markup, leaving plain text for EXTRA_TEXT.
        String sAux = "Hey, I am using \"" + getResources().getString(R.string.app_name) + "\" to keep my phone SAFE.<br/>You can download it here:<br/>" + linkofPackage;
        Spanned body = Html.fromHtml(sAux);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // When no app can receive the share, the exception is only logged and the user is not
        // told.
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Same approach as openPlayStore, but for a developer's page chosen by developerId: the store
     * app first, then the web URL.
     */
    public void openMoreAppOnStore(String developerId) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + developerId)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId)));
        }
    }

    /**
     * Asks any app that provides audio content for one item; the chosen Uri comes back through
     * onActivityResult under REQ_GET_AUDIO_FROM_PHONE.
     */
    public void selectAudioFromPhone() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GET_AUDIO_FROM_PHONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen file is stored as -1 in PRE_SOUND_INDEX together with its Uri string, the same
        // pair the ringtone picker writes. A cancelled pick or one without a Uri leaves both
        // values as they were.
        if (requestCode == REQ_GET_AUDIO_FROM_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    MySharedPreferences.saveIntToPreference(this, "PRE_SOUND_INDEX", -1);
                    MySharedPreferences.saveToPreference(this, "PRE_ALARM_SOUND_URI", uri.toString());
                    Log.v("appdebug", "the selected audio " + uri.toString());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int permissionStatus = grantResults[0];
                }
                return;
            }

            // An empty result array, which is what a cancelled prompt returns, is treated as a
            // denial, so mPermCamera becomes false rather than staying null.
            case 223: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    mPermCamera = true;

                } else {

                    mPermCamera = false;
                }
            }
        }
    }

    /**
     * Lists only sounds of the given RingtoneManager type, including the default and excluding
     * silent, and plays a sample when one is tapped. The chosen sound is saved the same way as one
     * picked from the phone, and then an interstitial is offered.
     */
    public void selectRingtoneDialog(int ringtoneType) {
        RingtonePickerDialog.Builder ringtonePickerBuilder = new RingtonePickerDialog.Builder(this, getSupportFragmentManager())
                .setTitle("Select ringtone")
                .displayDefaultRingtone(true) // Whether to display default ringtone in the list or not
                .displaySilentRingtone(false) // Whether to display 'Silent' item in the list or not
                .setPositiveButtonText(getResources().getString(R.string.SET_ALARM_TONE))
                .setCancelButtonText(getResources().getString(R.string.cancel_caps))
                .setPlaySampleWhileSelection(true) // Whether to play a sample of the ringtone when it's clicked or not.
                .setListener(new RingtonePickerListener() {
                    @Override
                    public void OnRingtoneSelected(String ringtoneName, Uri ringtoneUri) {
                        Log.v("appdebug", "ringtoneUri:" + ringtoneUri.toString());


                        MySharedPreferences.saveIntToPreference(MainActivity.this, "PRE_SOUND_INDEX", -1);
                        MySharedPreferences.saveToPreference(MainActivity.this, "PRE_ALARM_SOUND_URI", ringtoneUri.toString());
                        showFullScreenAds();

                    }
                });
        ringtonePickerBuilder.addRingtoneType(ringtoneType);
        ringtonePickerBuilder.show();
    }

    /**
     * Once the premium flag is stored, prepareAd and showFullScreenAds return without doing
     * anything, and the upgrade entry is hidden right away.
     */
    public void afterPurchasePremiumVersion() {
        AppConstant.setPremiumVersion(MainActivity.this);
        layoutGoPro.setVisibility(View.GONE);
    }

    /**
     * data and icons are parallel arrays indexed by row position. The row count comes from data,
     * so icons must be at least as long as data.
     */
    class DrawerListAdapter extends RecyclerView.Adapter<DrawerListAdapter.MyViewHolder> {
        private String data[];
        private int icons[];
        public Context mContext;

        public DrawerListAdapter(Context context, String[] data, int[] icons) {
            this.data = data;
            this.icons = icons;
            mContext = context;

        }

        @Override
        public DrawerListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
            return new DrawerListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DrawerListAdapter.MyViewHolder holder, final int position) {
            holder.textViewItem.setText(data[position]);
            holder.imageView_listIcon.setImageResource(icons[position]);
            // Each bind attaches a new listener that carries that row's position, which
            // MyClickListener then maps to store or share.
            holder.cardViewItem.setOnClickListener(new MyClickListener(position));
        }

        @Override
        public int getItemCount() {
            return data.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textViewItem;
            CardView cardViewItem;
            ImageView imageView_listIcon;


            public MyViewHolder(View itemView) {
                super(itemView);
                textViewItem = itemView.findViewById(R.id.textViewItem);
                cardViewItem = itemView.findViewById(R.id.cardViewItem);
                imageView_listIcon = itemView.findViewById(R.id.imageView_listIcon);
            }
        }
    }

    public boolean readyToPurchase = false;

    private Handler handler = new Handler();
    /**
     * Created with the activity, so it posts to the main thread, where the flash runnable is
     * allowed to change layoutActiveAlarm's background.
     */
    public Handler handlerColorAnimation = new Handler();

    /**
     * Alternates on each flash tick; true means the next tick sets gradient_active_bg and false
     * means it sets bg_drawer.
     */
    public boolean toggleAnimation;

    // Flashes the active-alarm background while the alarm is firing
    public Runnable runnableColorAnimation = new Runnable() {
        @Override
        public void run() {


            try {
                if (toggleAnimation) {
                    layoutActiveAlarm.setBackgroundResource(R.drawable.gradient_active_bg);
                } else {
                    layoutActiveAlarm.setBackgroundResource(R.drawable.bg_drawer);

                }
                toggleAnimation = !toggleAnimation;
            } catch (Exception e) {

            } finally {
                // Rescheduling sits in finally, so the flashing keeps going every 300 ms even if
                // setting the background throws. It stops only when afterVerification or onDestroy
                // removes the callbacks.
                handlerColorAnimation.postDelayed(this, 300);

            }


        }
    };


}
