package com.kevalpatel.ringtonepicker;

import android.net.Uri;

/**
 * Stand-in for the ringtone-picker library's listener: hears the chosen ringtone.
 */
public interface RingtonePickerListener {

    void OnRingtoneSelected(String ringtoneName, Uri ringtoneUri);
}
