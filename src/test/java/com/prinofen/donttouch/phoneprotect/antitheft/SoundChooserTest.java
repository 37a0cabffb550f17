/*
 * Tests the alarm-sound menu that MainActivity opens from the start button. Its rows are 0 app
 * sounds, 1 ringtone, 2 notification and 3 audio from the phone. Every outside choice saves a URI
 * and sets the sound index to -1. AppSoundActivity previews sounds through MediaPlayer and saves
 * an applied row's index. Preferences written here are read back through MySharedPreferences.
 */
package com.prinofen.donttouch.phoneprotect.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinofen.donttouch.phoneprotect.antitheft.activity.AppSoundActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.MainActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundChooserTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The menu is anchored on the start button. The item's position doubles as its id. Idling runs
     * whatever the click posted, such as a dialog being shown.
     */
    private void choose(int item) {
        main.showPowerMenu(main.findViewById(R.id.buttonStart));
        main.powerMenu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickInDialog(int row, Uri expected) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default 5 tells a missing key apart from the -1 that marks a URI choice.
        assertEquals(-1, MySharedPreferences.readIntFromPreference(app, "PRE_SOUND_INDEX", 5));
        assertEquals(expected.toString(), MySharedPreferences.readFromPreference(app, "PRE_ALARM_SOUND_URI", ""));
    }

    @Test
    public void ringtoneAndNotificationChoicesSaveTheirUri() {
        // Index 3 stands for an earlier app sound, so the -1 that follows proves the new choice
        // replaced it.
        MySharedPreferences.saveIntToPreference(app, "PRE_SOUND_INDEX", 3);
        choose(1);
        // Row 0 of the ringtone dialog is the system default ringtone; row 0 of the notification
        // dialog is the default notification sound.
        pickInDialog(0, Settings.System.DEFAULT_RINGTONE_URI);

        choose(2);
        pickInDialog(0, Settings.System.DEFAULT_NOTIFICATION_URI);
    }

    @Test
    public void fromPhoneSavesTheReturnedAudioOverAnEarlierAppSound() {
        MySharedPreferences.saveIntToPreference(app, "PRE_SOUND_INDEX", 3);
        choose(3);
        // The picker is opened for a result, so it is read from the for-result queue, and the same
        // intent is used to route the reply.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());

        Uri audio = Uri.parse("content://media/external/audio/media/42");
        // receiveResult sends the reply to the activity's onActivityResult as if the picker had
        // returned this audio URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(audio));
        assertEquals(-1, MySharedPreferences.readIntFromPreference(app, "PRE_SOUND_INDEX", 5));
        assertEquals(audio.toString(), MySharedPreferences.readFromPreference(app, "PRE_ALARM_SOUND_URI", ""));
    }

    @Test
    public void appSoundsPreviewAndApply() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets a 1000 ms duration and no preparation delay, so a preview can
        // start playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are recorded in the order they are created, so players.get(n) is the (n+1)th
        // preview started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        choose(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSoundActivity.class.getName(), open.getComponent().getClassName());
        AppSoundActivity sounds = Robolectric.buildActivity(AppSoundActivity.class, open).setup().get();
        RecyclerView list = sounds.findViewById(R.id.recyclerView);

        // Play, then pause, the same row.
        list.getChildAt(1).findViewById(R.id.imageViewPlay).performClick();
        assertTrue(players.get(0).isPlaying());
        list.getChildAt(1).findViewById(R.id.imageViewPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Another row's play stops the first; Back stops the second.
        list.getChildAt(0).findViewById(R.id.imageViewPlay).performClick();
        list.getChildAt(3).findViewById(R.id.imageViewPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertTrue(players.get(2).isPlaying());
        sounds.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());

        // Applying the row being previewed saves it and stops the preview.
        sounds = Robolectric.buildActivity(AppSoundActivity.class).setup().get();
        list = sounds.findViewById(R.id.recyclerView);
        list.getChildAt(2).findViewById(R.id.imageViewPlay).performClick();
        list.getChildAt(2).findViewById(R.id.textViewActive).performClick();
        assertEquals(2, MySharedPreferences.readIntFromPreference(app, "PRE_SOUND_INDEX", -1));
        assertTrue(sounds.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(3)).getState());

        sounds = Robolectric.buildActivity(AppSoundActivity.class).setup().get();
        // The reopened list marks the saved row 2 with the applied label.
        TextView applied = ((RecyclerView) sounds.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.textViewActive);
        assertEquals(sounds.getString(R.string.applied), applied.getText().toString());
    }
}
