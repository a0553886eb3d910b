package com.tormelia.internetmeter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

/**
 * Runs each test on an empty table (the database file outlives a test), stores measurement rows as
 * the app does, names days as the app writes them and reads the texts on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void emptyTheTable() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // A null where clause deletes every row but keeps the table, so each test starts with no
        // measurements.
        db.getWritableDatabase().delete("measurement", null, null);
        db.close();
    }

    /**
     * Throws ClassCastException when the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The "dd/MM/yyyy" date that lies the given number of days from today. */
    static String day(int fromToday) {
        Calendar cal = Calendar.getInstance();
        // add rolls over month and year ends, so a negative offset may land in an earlier month or
        // year.
        cal.add(Calendar.DATE, fromToday);
        // The day comes first, so these strings compared as text do not follow calendar order.
        return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
    }

    static void store(String date, String seq, long wifiRX, long wifiTX, long mobileRX, long mobileTX) {
        Measurement m = new Measurement();
        // A fresh random id each call keeps rows that share a date and seq apart.
        m.setId(UUID.randomUUID().toString());
        m.setDate_register(date);
        m.setSeq(seq);
        // The device totals are stored as "0"; the tests here check the four counts.
        m.setTotalRXBytes("0");
        m.setTotalMobileRXBytes("0");
        m.setTotalTXBytes("0");
        m.setTotalMobileTXBytes("0");
        m.setWifiRXCount(String.valueOf(wifiRX));
        m.setWifiTXCount(String.valueOf(wifiTX));
        m.setMobileRXCount(String.valueOf(mobileRX));
        m.setMobileTXCount(String.valueOf(mobileTX));
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addMeasurement(m);
        db.close();
    }
}
