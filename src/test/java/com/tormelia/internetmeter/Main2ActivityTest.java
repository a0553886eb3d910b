/*
 * Drives Main2Activity through Robolectric: its two tabs, the snapshot stored on first launch, the
 * totals of the today and history tabs built from rows stored with AppTest.store, the banner and
 * interstitial ads, and hiding the keyboard on touch. Each test stores its rows or sets the
 * traffic counters before start(), because the assertions read the screen as it stands once setup
 * returns.
 */
package com.tormelia.internetmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTrafficStats;

public class Main2ActivityTest extends AppTest {
    /**
     * setup() runs create, start and resume and makes the window visible, so every total is
     * already on screen when the activity is returned.
     */
    private static Main2Activity start() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /**
     * Counts the views a day-based history layout holds: one bar or one legend entry per drawn
     * day.
     */
    private static int children(Main2Activity activity, int id) {
        return ((LinearLayout) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void twoTabsNamedFromStrEnOpenOnTheFirst() {
        // Robolectric's TabHost keeps the tab specs itself instead of filling the TabWidget.
        ShadowTabHost tabHost = shadowOf(start().getTabHost());
        // The tags, expected English names and content ids are parallel arrays indexed together.
        String[] tags = {"tag1", "tag2"};
        String[] names = {"Today", "History"};
        int[] contents = {R.id.hoje, R.id.historico};
        for (int i = 0; i < tags.length; i++) {
            ShadowTabHost.ShadowTabSpec tab = shadowOf(tabHost.getSpecByTag(tags[i]));
            assertEquals(names[i], text(tab.getIndicatorAsView().findViewById(R.id.tabsText)));
            assertEquals(contents[i], tab.getContentViewId());
        }
        // After setup the first tab is the current one.
        assertEquals("tag1", tabHost.getCurrentTabSpec().getTag());
    }

    @Test
    public void firstLaunchStoresASnapshotAndReadsFromToday() {
        // Only the total received counter is set; with an empty table the launch must store a row,
        // and since no rise has been counted yet the all-time Wi-Fi total shows "0" with an empty
        // unit, dated today.
        ShadowTrafficStats.setTotalRxBytes(5000);
        Main2Activity activity = start();
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).thereIsOneRegister());
        assertEquals("Desde " + day(0), text(activity, R.id.total_mobile_date));
        assertEquals("0", text(activity, R.id.total_wifi));
        assertEquals("", text(activity, R.id.total_wifi_unit));
    }

    @Test
    public void todayTabShowsTodayWeekMonthAndAllTime() {
        // Today's mobile received is 1500 + 500 = 2000 bytes, shown as 2.00 Kb with 1000 bytes to
        // the Kb (the single transmitted byte vanishes at two decimals); Wi-Fi is 2,500,000 bytes,
        // or 2.50 Mb.
        store(day(0), "1", 2500000, 1, 1500, 1);
        store(day(0), "2", 0, 0, 500, 0);
        // The row 40 days back lies outside both the week and the month, so those equal today,
        // while the all-time mobile total becomes 2000 + 498,000 = 500,000 bytes, 500.00 Kb, dated
        // from that oldest day.
        store(day(-40), "1", 1000, 0, 498000, 0);
        Main2Activity activity = start();
        assertEquals("2.00", text(activity, R.id.hoje_mobile));
        assertEquals("Kb", text(activity, R.id.hoje_mobile_unit));
        assertEquals("2.50", text(activity, R.id.hoje_wifi));
        assertEquals("Mb", text(activity, R.id.hoje_wifi_unit));
        assertEquals("2.00", text(activity, R.id.week_mobile));
        assertEquals("Kb", text(activity, R.id.week_mobile_unit));
        assertEquals("2.50", text(activity, R.id.month_wifi));
        assertEquals("Mb", text(activity, R.id.month_wifi_unit));
        assertEquals("500.00", text(activity, R.id.total_mobile));
        assertEquals("Kb", text(activity, R.id.total_mobile_unit));
        assertEquals("2.50", text(activity, R.id.total_wifi));
        assertEquals("Desde " + day(-40), text(activity, R.id.total_wifi_date));
    }

    @Test
    public void historyTabDrawsABarPerDayAndNoneForAZeroSeries() {
        // Only today's mobile row lies within the week and month windows, so each mobile chart
        // gets one bar and one legend entry in Mb; Wi-Fi is zero inside both windows, so its
        // charts stay empty and its unit blank.
        store(day(0), "1", 0, 0, 2500000, 0);
        store(day(-40), "1", 9000, 0, 9000, 0);
        Main2Activity activity = start();
        for (int[] ids : new int[][]{
                {R.id.historico_mobile_week_unit, R.id.historico_mobile_bars_week, R.id.historico_mobile_legend_week},
                {R.id.historico_mobile_month_unit, R.id.historico_mobile_bars_month, R.id.historico_mobile_legend_month}}) {
            assertEquals("Mb", text(activity, ids[0]));
            assertEquals(1, children(activity, ids[1]));
            assertEquals(1, children(activity, ids[2]));
        }
        assertEquals("", text(activity, R.id.historico_wifi_week_unit));
        assertEquals(0, children(activity, R.id.historico_wifi_bars_week));
        assertEquals(0, children(activity, R.id.historico_wifi_bars_month));
        assertEquals(0, children(activity, R.id.historico_wifi_legend_month));
    }

    @Test
    public void bannerStandsInPropagandaAndBackShowsTheInterstitial() {
        // The banner AdView is placed as the first child of the propaganda layout, and the
        // interstitial has finished loading by the time setup returns.
        Main2Activity activity = start();
        RelativeLayout propaganda = activity.findViewById(R.id.propaganda);
        assertTrue(propaganda.getChildAt(0) instanceof AdView);
        assertTrue(activity.mInterstitialAd.isLoaded());

        // show() clears the loaded flag and then calls onAdClosed at once, so the ad counts as
        // loaded afterwards only if the activity's listener requests a new one.
        activity.onBackPressed();
        // Closing the shown interstitial requested the next one.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchOutsideATextFieldHidesTheKeyboard() {
        Main2Activity activity = start();
        // hoje_wifi is not an EditText, the kind of view HideKeyboard.setupUI gives a touch
        // listener that hides the keyboard.
        View view = activity.findViewById(R.id.hoje_wifi);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check after the touch proves that the touch changed
        // its state.
        imm.showSoftInput(view, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1); dispatchTouchEvent calls the view's OnTouchListener
        // before the view handles the event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
