/*
 * Builder keeps its settings in fields that show() reads once, building parallel name and Uri
 * lists whose indexes match the dialog's rows, so one tapped index picks both; the single sample
 * field lets each tap and the dismissal stop whichever ringtone is playing.
 */
package com.kevalpatel.ringtonepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ringtone-picker library: a dialog listing the ringtones RingtoneManager holds
 * for the added types, with the default one and silence when asked for, a sample played on a tap
 * when asked for, and the positive button handing the chosen name and Uri to the listener.
 */
public class RingtonePickerDialog {

    public static class Builder {

        private final Context context;
        private String title, positiveButtonText, cancelButtonText;
        private boolean displayDefault, displaySilent, playSample;
        private int types;
        private RingtonePickerListener listener;
        private Ringtone sample;

        /**
         * The FragmentManager argument is ignored here and the picker is a plain AlertDialog,
         * unlike the library, which shows its picker through that FragmentManager.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder displayDefaultRingtone(boolean display) {
            displayDefault = display;
            return this;
        }

        public Builder displaySilentRingtone(boolean display) {
            displaySilent = display;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setCancelButtonText(String text) {
            cancelButtonText = text;
            return this;
        }

        public Builder setPlaySampleWhileSelection(boolean play) {
            playSample = play;
            return this;
        }

        public Builder setListener(RingtonePickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addRingtoneType(int type) {
            types |= type;
            return this;
        }

        /**
         * Silence is offered as Uri.EMPTY, so the listener always gets a Uri.
         */
        public void show() {
            final List<String> names = new ArrayList<>();
            final List<Uri> uris = new ArrayList<>();
            if (displaySilent) {
                names.add("Silent");
                uris.add(Uri.EMPTY);
            }
            if (displayDefault) {
                names.add("Default");
                uris.add(RingtoneManager.getDefaultUri(types));
            }
            RingtoneManager ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(types);
            Cursor cursor = ringtoneManager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                uris.add(ringtoneManager.getRingtoneUri(cursor.getPosition()));
            }
            if (cursor != null) {
                cursor.close();
            }
            final int[] chosen = {-1};
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setSingleChoiceItems(names.toArray(new String[0]), -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chosen[0] = which;
                            stopSample();
                            if (playSample && uris.get(which) != Uri.EMPTY) {
                                sample = RingtoneManager.getRingtone(context, uris.get(which));
                                if (sample != null) {
                                    sample.play();
                                }
                            }
                        }
                    })
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (chosen[0] >= 0 && listener != null) {
                                listener.OnRingtoneSelected(names.get(chosen[0]), uris.get(chosen[0]));
                            }
                        }
                    })
                    .setNegativeButton(cancelButtonText, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            stopSample();
                        }
                    })
                    .show();
        }

        private void stopSample() {
            if (sample != null) {
                sample.stop();
                sample = null;
            }
        }
    }
}
