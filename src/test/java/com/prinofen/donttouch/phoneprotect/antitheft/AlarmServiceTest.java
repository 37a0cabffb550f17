package com.prinofen.donttouch.phoneprotect.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.SeekBar;

import com.prinofen.donttouch.phoneprotect.antitheft.activity.MainActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.anti_pocker;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.anti_touch;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.charger_alarm;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.clap_alarm;
import com.prinofen.donttouch.phoneprotect.antitheft.service.AlarmService;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private ShadowSensorManager sensors;
    private MainActivity main;
    private ServiceController<AlarmService> service;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(proximity);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void switchOn(Class<? extends Activity> guardScreen) {
        Robolectric.buildActivity(guardScreen).setup().get().findViewById(R.id.vibrate_switch).performClick();
    }

    /** Start on the main screen, as the app arms protection: the countdown, then AlarmService. */
    private void arm() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonStart).performClick();
        idle(0);
        for (int i = 0; i < 3; i++) {
            idle(1000);
        }
        Intent start = shadowOf(main).getNextStartedService();
        service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
    }

    /** Stop on the main screen (no passcode set), and the system ends AlarmService. */
    private void stop() {
        main.findViewById(R.id.buttonStop).performClick();
        assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    private void move(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }

    private void proximity(float distance) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{distance}).build());
    }

    private boolean ringing() {
        idle(0);
        boolean playing = !players.isEmpty() && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED;
        boolean vibrating = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
        assertEquals(playing, vibrating);
        // MainActivity heard the alarm fire and flashes.
        assertEquals(playing, main.toggleAnimation);
        return playing;
    }

    @Test
    public void movementTripsTheTouchGuardOnlyWhenItIsOn() {
        arm();
        move(0, 0, 9.8f);
        move(0, 4, 9.8f);
        assertFalse(ringing());
        stop();

        switchOn(anti_touch.class);
        arm();
        move(0, 0, 9.8f);
        move(1, 1, 9.8f);
        assertFalse(ringing());
        move(0, 4, 9.8f);
        assertTrue(ringing());
    }

    @Test
    public void leavingThePocketTripsThePocketGuardOnlyWhenItIsOn() {
        arm();
        proximity(0);
        proximity(5);
        assertFalse(ringing());
        stop();

        switchOn(anti_pocker.class);
        arm();
        // Far from the start: not in a pocket yet.
        proximity(5);
        assertFalse(ringing());
        proximity(0);
        assertFalse(ringing());
        proximity(5);
        assertTrue(ringing());
    }

    private void unplug() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(0);
        Intent ring = shadowOf(main).getNextStartedService();
        if (ring != null) {
            service.withIntent(ring).startCommand(0, 2);
        }
    }

    @Test
    public void unpluggingTripsTheChargerGuardOnlyWhenItIsOn() {
        arm();
        unplug();
        assertFalse(ringing());
        stop();

        switchOn(charger_alarm.class);
        arm();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        assertFalse(ringing());
        unplug();
        assertTrue(ringing());
    }

    /** A steady 2 kHz tone, as a whistle sounds to the microphone. */
    private static void whistle() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 2000 * sample++ / 44100));
                    audioData[i] = (byte) value;
                    audioData[i + 1] = (byte) (value >> 8);
                }
                return sizeInBytes;
            }
        });
    }

    private boolean ringingWithin(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (ringing()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aWhistleTripsTheWhistleGuardOnlyWithItOnAndTheMicrophoneAllowed() throws Exception {
        whistle();
        switchOn(clap_alarm.class);
        arm();
        assertFalse(ringingWithin(500));
        stop();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        arm();
        assertTrue(ringingWithin(5000));
        stop();
    }

    @Test
    public void theAlarmPlaysTheChosenSoundAtTheChosenLevel() {
        switchOn(anti_touch.class);
        MySharedPreferences.saveIntToPreference(app, "PRE_SOUND_INDEX", 2);
        // The slider at Low: level 2.0, so the player plays at half volume.
        ((SeekBar) Robolectric.buildActivity(anti_touch.class).setup().get()
                .<android.view.ViewGroup>findViewById(R.id.seekbarWithIntervals).getChildAt(0)).setProgress(0);
        // Every guard screen shows the level they share.
        assertEquals(0, ((SeekBar) Robolectric.buildActivity(anti_pocker.class).setup().get()
                .<android.view.ViewGroup>findViewById(R.id.seekbarWithIntervals).getChildAt(0)).getProgress());
        arm();
        move(0, 0, 0);
        move(9, 0, 0);
        assertTrue(ringing());
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.piche_dekho),
                shadowOf(players.get(0)).getDataSource());
        assertEquals(0.5f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        assertTrue(players.get(0).isLooping());
    }

    @Test
    public void aPickedSoundPlaysAndStopSilencesTheAlarmAndDisarmsTheGuards() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        MySharedPreferences.saveIntToPreference(app, "PRE_SOUND_INDEX", -1);
        MySharedPreferences.saveToPreference(app, "PRE_ALARM_SOUND_URI", picked.toString());
        switchOn(anti_touch.class);
        switchOn(charger_alarm.class);
        // The user slides to High: level 0.5, a full player and the stream turned up to its maximum.
        SeekBar level = (SeekBar) Robolectric.buildActivity(charger_alarm.class).setup().get()
                .<android.view.ViewGroup>findViewById(R.id.seekbarWithIntervals).getChildAt(0);
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 2, true);
        arm();
        move(0, 0, 0);
        move(0, 0, 9);
        assertTrue(ringing());
        assertEquals(DataSource.toDataSource(app, picked), shadowOf(players.get(0)).getDataSource());
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_POWER_DISCONNECTED)));
    }
}
