/*
 * Drives MainActivity's drawer, toolbar, back handling and tiles through Robolectric. Each test
 * gets a fresh activity from setUp and reads what the activity asked for from the intents
 * Robolectric records. getNextStartedActivity takes one intent off that queue per call, so each
 * check sees only the click just made.
 */
package com.prinofen.donttouch.phoneprotect.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinofen.donttouch.phoneprotect.antitheft.activity.MainActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.SettingsActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.anti_pocker;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.anti_touch;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.charger_alarm;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.clap_alarm;
import com.prinofen.donttouch.phoneprotect.antitheft.util.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Rebuilt before every test; one test replaces it partway through to start again as premium.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Rows are found by adapter position: 0 is rate and 1 is share.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the click
     * would then throw.
     */
    private void clickDrawerItem(int position) {
        RecyclerView drawerList = main.findViewById(R.id.recyclerViewDrawer);
        drawerList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToTheWebPage() {
        // checkActivities is still off here, so Robolectric records the market intent even though
        // no app resolves it.
        clickDrawerItem(0);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());

        // Where no store app answers the market link, the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        clickDrawerItem(0);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsPlainTextNamingTheApp() {
        clickDrawerItem(1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));
    }

    @Test
    public void backClosesTheOpenSheetThenAsksBeforeExiting() {
        // The first start opens the passcode sheet.
        assertEquals(View.VISIBLE, main.layoutPasscode.getVisibility());
        main.onBackPressed();
        // The sheet only becomes GONE after this second of idle time, so it is hidden with a delay
        // and not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.layoutPasscode.getVisibility());
        // The first Back only closed the sheet; no exit dialog was shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and leaves the activity running. A third Back below shows a new
        // dialog, whose Yes finishes the activity.
        dialog.findViewById(R.id.noSelected).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesSelected).performClick();
        assertTrue(main.isFinishing());
    }

    // No frames are drawn here, so the drawer's slide is moved to its end by hand.
    private void settleDrawer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theToolbarButtonOpensAndClosesTheDrawer() {
        // The same call opens the closed drawer and, the second time, closes it again.
        main.draweropen(null);
        settleDrawer();
        assertTrue(main.drawer.isDrawerOpen(Gravity.START));
        main.draweropen(null);
        settleDrawer();
        assertFalse(main.drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * The two arrays are parallel: the tile at index i must open the screen at index i. The
     * options-menu settings item is checked too, so both ways into SettingsActivity are covered.
     */
    private void eachTileOpensItsScreen() {
        int[] tiles = {R.id.layChangeSound1, R.id.layChangeSound, R.id.layChargingAlarm, R.id.layFullChargeAlarm, R.id.settings};
        Class<?>[] screens = {anti_touch.class, anti_pocker.class, charger_alarm.class, clap_alarm.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreenWhileNoAdIsLoadedAndForPremium() {
        // The first pass runs with no ad loaded, since the ad loaders here never deliver one.
        eachTileOpensItsScreen();
        // Premium builds no interstitial at all.
        AppConstant.setPremiumVersion(main);
        // The activity is built again after the premium flag is saved, so the second pass runs on
        // an activity created as premium.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        eachTileOpensItsScreen();
    }
}
