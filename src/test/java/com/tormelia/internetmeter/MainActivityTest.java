/*
 * Drives MainActivity through Robolectric: today's summed counters with their units, the history
 * table with its total row, the bar chart with its date axis, and the button that opens
 * Main2Activity. Rows come from AppTest.store and must exist before start(), since the screen is
 * read right after setup.
 */
package com.tormelia.internetmeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    /**
     * setup() brings the activity to resumed and visible, so its texts and the history table are
     * filled on return.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the text of one cell; separators count as table children, so data rows sit at even
     * indices.
     */
    private static String cell(TableLayout table, int row, int column) {
        return text(((TableRow) table.getChildAt(row)).getChildAt(column));
    }

    @Test
    public void todayShowsTheSumsOfTodaysRowsWithUnits() {
        // Today's Wi-Fi received is 1000 + 500 = 1500 bytes, or 1.50 Kbytes; transmitted is
        // 2,000,000 + 500,000, or 2.50 Mbytes; mobile 999 stays below 1000, so it stays in bytes,
        // and zero shows as 0.00 bytes; yesterday's row counts nowhere.
        store(day(0), "1", 1000, 2000000, 999, 0);
        store(day(0), "2", 500, 500000, 0, 0);
        store(day(-1), "1", 7000, 7000, 7000, 7000);
        MainActivity activity = start();
        assertEquals("1.50 Kbytes", text(activity, R.id.received));
        assertEquals("2.50 Mbytes", text(activity, R.id.transmitted));
        assertEquals("999.00 bytes", text(activity, R.id.receivedMobile));
        assertEquals("0.00 bytes", text(activity, R.id.transmittedMobile));
    }

    @Test
    public void historyListsTheLastDaysInDateOrderWithATotal() {
        // The row 30 days back is not listed, so the table holds the header, day -3, today and the
        // total, each followed by a separator: 8 children. In the total, Wi-Fi received is
        // 2,500,000 + 1500 (2.50 Mb), Wi-Fi sent 0 + 10 (10.00 b) and mobile sent 1,000,000,000
        // (1.00 Gb); a zero cell shows 0.00 with no unit.
        store(day(0), "1", 2500000, 0, 500, 1000000000L);
        store(day(-3), "1", 1500, 10, 0, 0);
        store(day(-30), "1", 9, 9, 9, 9);
        MainActivity activity = start();

        // Each row is followed by a separator line.
        TableLayout table = activity.findViewById(R.id.list_history);
        assertEquals(8, table.getChildCount());
        assertEquals("Wi-Fi received", cell(table, 0, 1));
        assertEquals(day(-3), cell(table, 2, 0));
        assertEquals("1.50 Kb", cell(table, 2, 1));
        assertEquals("0.00", cell(table, 2, 3));
        assertEquals(day(0), cell(table, 4, 0));
        assertEquals("Total", cell(table, 6, 0));
        assertEquals("2.50 Mb", cell(table, 6, 1));
        assertEquals("10.00 b", cell(table, 6, 2));
        assertEquals("1.00 Gb", cell(table, 6, 4));

        LinearLayout bars = activity.findViewById(R.id.bars);
        // Two listed days give four bar views and two x-axis label groups, oldest first, each
        // labelled with its date cut to dd/MM.
        assertEquals(4, bars.getChildCount());
        LinearLayout eixox = activity.findViewById(R.id.eixox);
        assertEquals(2, eixox.getChildCount());
        assertEquals(day(-3).substring(0, 5), text(((ViewGroup) eixox.getChildAt(0)).getChildAt(0)));
    }

    @Test
    public void historyWithNoRowsHoldsOnlyTheHeader() {
        MainActivity activity = start();
        // With no rows only the header and its separator remain, and no bar is drawn.
        assertEquals(2, ((TableLayout) activity.findViewById(R.id.list_history)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.bars)).getChildCount());
    }

    @Test
    public void newVersionOpensMain2Activity() {
        MainActivity activity = start();
        // getNextStartedActivity returns the recorded intent; Robolectric does not launch the
        // activity.
        activity.findViewById(R.id.new_version).performClick();
        assertEquals(Main2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
