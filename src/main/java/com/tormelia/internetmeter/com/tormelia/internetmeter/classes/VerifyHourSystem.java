/*
 * Starts MeasurementService on each ACTION_TIME_TICK, which the system broadcasts once a minute,
 * for as long as the receiver is registered. execute registers it on the given context and
 * stopVerify removes it. The two calls must be paired on the same context.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class VerifyHourSystem {
    private final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("PRO","Action: " + action);
            // The filter admits only time ticks, so this check passes for every delivered
            // broadcast.
            if(action.equals(Intent.ACTION_TIME_TICK))
                context.startService(new Intent(context, MeasurementService.class));
        }
    };
    IntentFilter s_intentFilter = new IntentFilter();

    public VerifyHourSystem(){
       // ACTION_TIME_TICK reaches only receivers registered at runtime, which is why registration
       // happens in execute and not in a manifest.
       s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }

    public void execute(Context context){
        context.registerReceiver(m_timeChangedReceiver, s_intentFilter);
    }

    public void stopVerify(Context context){
        // Throws IllegalArgumentException if the receiver is not currently registered on this
        // context.
        context.unregisterReceiver(m_timeChangedReceiver);
    }
}
