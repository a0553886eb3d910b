/*
 * Starts MeasurementService at once and sets a repeating AlarmManager alarm that restarts it every
 * two minutes, waking the device if needed. Every execute call rebuilds the pending intent for the
 * same service intent.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartMeasurementService {
    Context context;
    /**
     * 1000 ms × 60 × 2 = 120000 ms, two minutes between alarm firings.
     */
    int REPEAT_TIME_SERVICE = 1000 * 60 * 2;

    public StartMeasurementService(Context con){
        setContext(con);
    }

    public void execute(){
        Intent intent = new Intent(getContext(),  MeasurementService.class);
        getContext().startService(intent);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing pending intent for this
        // service intent before creating a new one.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // The first trigger time is now, so the alarm also fires almost at once, in addition to
        // the direct start above.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), REPEAT_TIME_SERVICE, pendingIntent);

        Log.v("PRO","StartMeasurementService->execute");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
