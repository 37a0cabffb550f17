/*
 * Tests MainActivity's alarm flow end to end: the countdown, arming, stopping with and without a
 * passcode or fingerprint, and the delay set in SettingsActivity. Preferences are seeded through
 * MySharedPreferences before startMain builds the activity, so its first start sees them. Time
 * moves only when the main looper is idled, so each step of the countdown is driven by hand.
 * Robolectric's records of started and stopped services show whether AlarmService ran.
 */
package com.prinofen.donttouch.phoneprotect.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.prinofen.donttouch.phoneprotect.antitheft.activity.MainActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.SettingsActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.service.AlarmService;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    /**
     * The application context used to seed and read preferences; they are the same preferences the
     * activities use.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The countdown posts each second from the last, so the clock moves a second at a time.
    private static void idleSeconds(int seconds) {
        // idle(0) runs what is already due, such as the first tick showing the start value, before
        // the clock moves. idleSeconds(3) therefore moves exactly 3000 ms.
        idle(0);
        for (int i = 0; i < seconds; i++) {
            idle(1000);
        }
    }

    private String countDown() {
        return ((TextView) main.findViewById(R.id.textViewCountDown)).getText().toString();
    }

    /**
     * Three seconds matches the default delay of 3 that theDelayChosenInSettingsIsTheCountdown
     * checks.
     */
    private void arm() {
        main.findViewById(R.id.buttonStart).performClick();
        idleSeconds(3);
        assertTrue(main.isAlarmActive);
    }

    /**
     * Each digit is typed by finding the keypad view whose text is that digit and clicking the
     * first match. A digit with no key makes keys.get(0) throw IndexOutOfBoundsException.
     */
    private void type(String code) {
        for (char digit : code.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            main.passCodeView.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    @Test
    public void startCountsDownThenArmsTheAlarm() {
        startMain();
        main.findViewById(R.id.buttonStart).performClick();
        idle(0);
        // Trace: at 0 ms the label shows 3, at 1000 ms 2 and at 2000 ms 1. No service has started
        // yet. At 3000 ms the alarm arms and AlarmService starts.
        assertEquals("3", countDown());
        idle(1000);
        assertEquals("2", countDown());
        idle(1000);
        assertEquals("1", countDown());
        assertFalse(main.isAlarmActive);
        assertNull(shadowOf(main).getNextStartedService());

        idle(1000);
        assertTrue(main.isAlarmActive);
        assertEquals(View.GONE, main.findViewById(R.id.textViewCountDown).getVisibility());
        assertEquals(main.getString(R.string.mode_activated), main.textViewAlarmTitle.getText().toString());
        assertEquals(View.VISIBLE, main.textViewStop.getVisibility());
        assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopWithoutPasscodeShowsTheRunningProtectedTime() {
        // 1 day, 1 hour, 1 minute and 1 second protected before.
        MySharedPreferences.saveLongToPreference(app, "PRE_PROTECTION_TIME", 90_061_000L);
        startMain();
        arm();
        main.findViewById(R.id.buttonStop).performClick();
        assertFalse(main.isAlarmActive);
        assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals("01:01:01:01", ((TextView) main.findViewById(R.id.textViewProtectTime)).getText().toString());
        assertEquals(View.VISIBLE, main.layoutProtectionTime.getVisibility());
    }

    @Test
    public void passcodeIsSetOnFirstStartAndTheTileTurnsItOff() {
        startMain();
        // No passcode is stored yet, so the sheet opens for setting one.
        assertEquals(View.VISIBLE, main.layoutPasscode.getVisibility());
        type("1234");
        assertEquals("1234", MySharedPreferences.readFromPreference(app, "PRE_PASSCODE", ""));
        assertEquals(main.getString(R.string.pin_set_message), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Clicking the tile while a code is set clears it; the next click opens the sheet again
        // after a second.
        main.findViewById(R.id.layPassCode).performClick();
        assertEquals("", MySharedPreferences.readFromPreference(app, "PRE_PASSCODE", ""));
        main.findViewById(R.id.layPassCode).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, main.layoutPasscode.getVisibility());
    }

    @Test
    public void stopAsksForThePasscodeAndOnlyTheRightOneStopsTheAlarm() {
        MySharedPreferences.saveToPreference(app, "PRE_PASSCODE", "1234");
        startMain();
        arm();
        // Consumes the AlarmService start that arm() recorded.
        shadowOf(main).getNextStartedService();
        main.findViewById(R.id.buttonStop).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, main.layoutPasscode.getVisibility());
        // Fingerprint was not turned on in settings, so only the keypad is offered.
        assertEquals(View.GONE, main.findViewById(R.id.layoutUseFingerprint).getVisibility());

        // Two digits are swapped. The alarm keeps running, no stop is recorded and the keypad is
        // given an animation.
        type("1243");
        assertTrue(main.isAlarmActive);
        assertNull(shadowOf(main).getNextStoppedService());
        assertNotNull(main.passCodeView.getAnimation());

        // The wrong code was cleared, so four more digits make a new try.
        type("1234");
        assertFalse(main.isAlarmActive);
        assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.layoutProtectionTime.getVisibility());
    }

    @Test
    public void fingerprintChosenInSettingsStopsTheAlarm() {
        MySharedPreferences.saveToPreference(app, "PRE_PASSCODE", "1234");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.switchFingerprint)).setChecked(true);
        startMain();
        arm();
        main.findViewById(R.id.buttonStop).performClick();
        View useFingerprint = main.findViewById(R.id.layoutUseFingerprint);
        assertEquals(View.VISIBLE, useFingerprint.getVisibility());

        useFingerprint.performClick();
        // A failed scan comes back as onAuthenticationFailed and leaves the alarm running.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        assertTrue(main.isAlarmActive);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // BiometricManager delivers success on the context's main executor, so the looper must run
        // before the alarm is seen as stopped.
        idle(0);
        assertFalse(main.isAlarmActive);
        assertEquals(View.VISIBLE, main.layoutProtectionTime.getVisibility());
    }

    @Test
    public void theDelayChosenInSettingsIsTheCountdown() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadioGroup delay = settings.findViewById(R.id.radioGroupDelay);
        // delay3 is the preselected default when nothing has been chosen.
        assertEquals(R.id.delay3, delay.getCheckedRadioButtonId());
        delay.check(R.id.delay10);

        startMain();
        main.findViewById(R.id.buttonStart).performClick();
        idle(0);
        assertEquals("10", countDown());
        // With a 10-second delay: 10 shows at 0 ms, the alarm is still off after 9000 ms and arms
        // only at 10000 ms.
        idleSeconds(9);
        assertFalse(main.isAlarmActive);
        idle(1000);
        assertTrue(main.isAlarmActive);
    }
}
