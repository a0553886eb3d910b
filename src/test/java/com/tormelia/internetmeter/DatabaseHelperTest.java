/*
 * Checks that DatabaseHelper.getMeasurementSinceDate returns the rows of every day between two
 * dd/MM/yyyy dates, both ends included, one row per day in calendar order, or null when no day
 * matches.
 */
package com.tormelia.internetmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class DatabaseHelperTest extends AppTest {
    @Test
    public void sinceDateFollowsTheCalendarAcrossMonthAndYear() {
        // Rows are stored out of order, with 29/12/2025 and 15/03/2026 just outside the range;
        // compared as text, "31/12/2025" sorts after "01/03/2026", so the expected order holds
        // only if dates compare as calendar days.
        store("01/03/2026", "1", 4, 0, 0, 0);
        store("01/01/2026", "1", 2, 0, 0, 0);
        store("31/12/2025", "1", 1, 0, 0, 0);
        store("01/01/2026", "2", 20, 0, 5, 0);
        store("28/02/2026", "1", 3, 0, 0, 0);
        store("15/03/2026", "1", 9, 0, 0, 0);
        store("29/12/2025", "1", 9, 0, 0, 0);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

        List<Measurement> rows = db.getMeasurementSinceDate("30/12/2025", "01/03/2026");
        assertEquals(4, rows.size());
        String[] dates = {"31/12/2025", "01/01/2026", "28/02/2026", "01/03/2026"};
        for (int i = 0; i < dates.length; i++) {
            assertEquals(dates[i], rows.get(i).getDate_register());
        }
        // The two 01/01/2026 rows (seq 1 and 2) come back as one: 2 + 20 = 22 Wi-Fi received and 0
        // + 5 = 5 mobile received.
        assertEquals("22", rows.get(1).getWifiRXCount());
        assertEquals("5", rows.get(1).getMobileRXCount());

        // A range with no stored day gives null, not an empty list.
        assertNull(db.getMeasurementSinceDate("02/03/2026", "14/03/2026"));
    }
}
