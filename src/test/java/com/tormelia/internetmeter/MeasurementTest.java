/*
 * Checks the measuring cycle: each MeasurementService start turns the rise of the device's traffic
 * counters into Wi-Fi and mobile counts in today's newest row, and a fall in the counters opens a
 * new row. It also checks that StartMeasurementService and the boot broadcast start the service
 * and set a two-minute repeating alarm, and that minute ticks start the service only between
 * onCreate and onDestroy.
 */
package com.tormelia.internetmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.MeasurementService;
import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.StartMeasurementService;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

public class MeasurementTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets Robolectric's static TrafficStats counters, which the service reads on each start; they
     * keep their values until set again.
     */
    private static void counters(int totalRX, int mobileRX, int totalTX, int mobileTX) {
        ShadowTrafficStats.setTotalRxBytes(totalRX);
        ShadowTrafficStats.setMobileRxBytes(mobileRX);
        ShadowTrafficStats.setTotalTxBytes(totalTX);
        ShadowTrafficStats.setMobileTxBytes(mobileTX);
    }

    @Test
    public void eachStartRecordsTheRiseAndAResetOpensTheNextRow() {
        String today = day(0);
        DatabaseHelper db = new DatabaseHelper(app);
        // Today has no row yet, so the first start opens seq 1 holding the raw totals as its
        // snapshot, with every count still 0.
        counters(1000, 200, 400, 100);
        ServiceController<MeasurementService> service =
                Robolectric.buildService(MeasurementService.class).create().startCommand(0, 1);
        Measurement m = db.getMeasurementFromDate(today);
        assertEquals("1", m.getSeq());
        assertEquals("1000", m.getTotalRXBytes());
        assertEquals("0", m.getWifiRXCount());

        // Rises: total received 1600 - 1000 = 600 and mobile 300 - 200 = 100, so Wi-Fi is 600 -
        // 100 = 500; sent 700 - 400 = 300 and mobile 50, so Wi-Fi is 250. The same row is updated.
        counters(1600, 300, 700, 150);
        service.startCommand(0, 2);
        m = db.getMeasurementFromDate(today);
        assertEquals("1", m.getSeq());
        assertEquals("100", m.getMobileRXCount());
        assertEquals("500", m.getWifiRXCount());
        assertEquals("50", m.getMobileTXCount());
        assertEquals("250", m.getWifiTXCount());

        // A reboot: the device total falls below the snapshot.
        counters(100, 10, 60, 5);
        // 100 is below the snapshot of 1600, so this start opens row seq 2 with the new totals as
        // its snapshot.
        service.startCommand(0, 3);
        // Row 2 counts 30 received (10 mobile, 20 Wi-Fi) and 30 sent (5 mobile, 25 Wi-Fi), and its
        // snapshot moves to 130; the day sums add both rows: Wi-Fi 500 + 20 and 250 + 25, mobile
        // 100 + 10 and 50 + 5.
        counters(130, 20, 90, 10);
        service.startCommand(0, 4);
        m = db.getMeasurementFromDate(today);
        assertEquals("2", m.getSeq());
        assertEquals("130", m.getTotalRXBytes());
        assertArrayEquals(new long[]{520, 275}, db.getWifiFromDate(today));
        assertArrayEquals(new long[]{110, 55}, db.getMobileFromDate(today));
    }

    @Test
    public void afterTheTenthRowOfADayTheNewestRowIsStillTheOneUpdated() {
        String today = day(0);
        ServiceController<MeasurementService> service = Robolectric.buildService(MeasurementService.class).create();
        for (int seq = 1; seq <= 10; seq++) {
            // The total drops by one on each start (999 down to 990), so every start opens a new
            // row, seq 1 to 10.
            counters(1000 - seq, 0, 0, 0);
            service.startCommand(0, seq);
        }
        // 995 is above the last snapshot of 990, so 5 bytes go to the newest row; as text "10"
        // sorts before "9", so the check also shows that seq 10 is picked as the newest.
        counters(995, 0, 0, 0);
        service.startCommand(0, 11);
        Measurement m = new DatabaseHelper(app).getMeasurementFromDate(today);
        assertEquals("10", m.getSeq());
        assertEquals("5", m.getWifiRXCount());
    }

    /**
     * Expects one started service intent and a repeating RTC_WAKEUP alarm every 120,000 ms (two
     * minutes) whose PendingIntent starts MeasurementService.
     */
    private void assertServiceStartedAndScheduled() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementService.class.getName(), started.getComponent().getClassName());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(120000, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(MeasurementService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void executeStartsTheServiceAndRepeatsItEveryTwoMinutes() {
        new StartMeasurementService(app).execute();
        assertServiceStartedAndScheduled();
    }

    @Test
    public void bootCompletedReachesTheManifestReceiver() {
        // Idling the main looper delivers the queued broadcast to the receiver declared in the
        // manifest before the assertions run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertServiceStartedAndScheduled();
    }

    @Test
    public void minuteTickStartsTheServiceOnlyWhileItLives() {
        // Only create() runs, which registers the minute-tick listener; no start command is sent,
        // so any started service comes from the tick.
        ServiceController<MeasurementService> service = Robolectric.buildService(MeasurementService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeasurementService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // getNextStartedService removes the intent it returns, so the null after destroy() means
        // the second tick started nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
