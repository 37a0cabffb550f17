/*
 * Checks PrivacyActivity's consent gate in one test, because the second start needs state left by
 * the first. The start button stays hidden until the checkbox is ticked. A click then opens
 * MainActivity and finishes the gate. A second PrivacyActivity built later in the same run goes on
 * to MainActivity with no input.
 */
package com.prinofen.donttouch.phoneprotect.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.prinofen.donttouch.phoneprotect.antitheft.activity.MainActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {

    @Test
    public void firstStartAsksForConsentThenLaterStartsForwardAtOnce() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        View start = privacy.findViewById(R.id.startButton);
        // Before consent the button is GONE, so it cannot be clicked at all.
        assertEquals(View.GONE, start.getVisibility());

        privacy.findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // No checkbox or button is touched here, so forwarding can only come from what the first
        // start saved.
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
