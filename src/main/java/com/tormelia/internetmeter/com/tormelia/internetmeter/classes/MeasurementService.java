package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.IBinder;

/**
 * Records the device's traffic counters on each start and, while it lives, restarts itself on
 * every system minute tick.
 */
public class MeasurementService extends Service {
    VerifyHourSystem verifyHourSystem = new VerifyHourSystem();

    @Override
    public void onCreate() {
        super.onCreate();
        verifyHourSystem.execute(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SaveValues saveValues = new SaveValues(new TrafficStats(), this);
        saveValues.saveValues();
        // START_STICKY has the system recreate a killed service and call this again, possibly with
        // a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the minute-tick restarts; MeasurementTest expects no start once the service is
        // destroyed.
        verifyHourSystem.stopVerify(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
