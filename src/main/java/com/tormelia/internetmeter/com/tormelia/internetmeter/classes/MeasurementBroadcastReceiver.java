/*
 * Starts measurement on every broadcast it receives, by handing the context to
 * StartMeasurementService. That class runs the service now and schedules it to repeat.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeasurementBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("PRO","MeasurementBroadcastReceiver");
        // Each broadcast runs execute again. Its FLAG_CANCEL_CURRENT pending intent replaces the
        // earlier one rather than adding a second.
        StartMeasurementService sms = new StartMeasurementService(context);
        sms.execute();
    }
}
