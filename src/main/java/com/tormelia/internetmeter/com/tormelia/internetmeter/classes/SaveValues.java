/*
 * Adds the traffic counted since the last save to a per-day row in the measurement table.
 * saveValues finds today's latest row by its dd/MM/yyyy date. If total received bytes have not
 * fallen below that row's stored snapshot, updateMeasurement adds the growth to the row's Wi-Fi
 * and mobile counts. If they have fallen, or no row exists for today, createNewMeasurement starts
 * a row with zero counts and the current counters as its baseline. Wi-Fi traffic is never read
 * directly: it is derived as total growth minus mobile growth. Each step opens and closes its own
 * DatabaseHelper.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.content.Context;
import android.net.TrafficStats;

import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class SaveValues {

    /**
     * Source of the device byte counters that are read at each save.
     */
    TrafficStats trafficStats;
    Context context;

    public SaveValues (TrafficStats ts, Context con){
        setTrafficStats(ts);
        setContext(con);
    }

    public void saveValues(){
        Measurement measurement;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Must match the format of the stored date_register values, because lookups compare the
        // strings exactly.
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        DatabaseHelper db = new DatabaseHelper(getContext());
        // Returns the row with the highest seq for today, or null when today has no row yet.
        measurement = db.getMeasurementFromDate(sdf.format(cal.getTime()));

        if(measurement != null){
            // Only total received bytes decide the branch. A value below the stored snapshot means
            // the counters started again from a lower base, so the old snapshot cannot be
            // subtracted from it.
            if (trafficStats.getTotalRxBytes() >= Long.parseLong(measurement.getTotalRXBytes()))
                updateMeasurement(measurement);
            else{
                // seq is stored as text. A last row with seq "2" gives a new row with seq "3" for
                // the same date.
                int seq = Integer.parseInt(measurement.getSeq()) + 1;
                measurement = createNewMeasurement(sdf.format(cal.getTime()), String.valueOf(seq));
            }
        }else{
            // The first row of a date always starts at seq "1".
            measurement = createNewMeasurement(sdf.format(cal.getTime()), "1");
        }
        db.close();
    }

    private void updateMeasurement(Measurement measurement){
        long countRXWifiCount, countRXMobileCount, countTXWifiCount, countTXMobileCount;

        // Wi-Fi received is total growth minus mobile growth, plus the stored count. For example,
        // total now 5000 against a snapshot of 3000 grows by 2000. Mobile now 1200 against 1000
        // grows by 200. With 400 already stored, the result is (2000 − 200) + 400 = 2200.
        countRXWifiCount = ( (trafficStats.getTotalRxBytes() - Long.parseLong(measurement.getTotalRXBytes()))
                - ((trafficStats.getMobileRxBytes()) - Long.parseLong(measurement.getTotalMobileRXBytes())) ) + Long.parseLong(measurement.getWifiRXCount());
        // Mobile growth plus the stored count. In the same example this is 200 plus the previous
        // mobile count.
        countRXMobileCount = (trafficStats.getMobileRxBytes() - Long.parseLong(measurement.getTotalMobileRXBytes())) + Long.parseLong(measurement.getMobileRXCount());
        // Sent bytes follow the same rule as received bytes, using the total and mobile TX
        // counters.
        countTXWifiCount = ( (trafficStats.getTotalTxBytes() - Long.parseLong(measurement.getTotalTXBytes()))
                - ((trafficStats.getMobileTxBytes()) - Long.parseLong(measurement.getTotalMobileTXBytes())) ) + Long.parseLong(measurement.getWifiTXCount());
        countTXMobileCount = (trafficStats.getMobileTxBytes() - Long.parseLong(measurement.getTotalMobileTXBytes())) + Long.parseLong(measurement.getMobileTXCount());

        // The snapshots are replaced only after all four counts have been computed from the old
        // ones. The next save then adds only traffic that arrives after this one.
        measurement.setTotalRXBytes(String.valueOf(trafficStats.getTotalRxBytes()));
        measurement.setTotalMobileRXBytes(String.valueOf(trafficStats.getMobileRxBytes()));
        measurement.setTotalTXBytes(String.valueOf(trafficStats.getTotalTxBytes()));
        measurement.setTotalMobileTXBytes(String.valueOf(trafficStats.getMobileTxBytes()));
        measurement.setWifiRXCount(String.valueOf(countRXWifiCount));
        measurement.setMobileRXCount(String.valueOf(countRXMobileCount));
        measurement.setWifiTXCount(String.valueOf(countTXWifiCount));
        measurement.setMobileTXCount(String.valueOf(countTXMobileCount));

        DatabaseHelper db = new DatabaseHelper(getContext());
        db.updateMeasurement(measurement);
        db.close();
    }

    /**
     * Inserts a row with a random UUID as its key. Its counts start at "0" and the current
     * counters become the baseline for later updates.
     */
    private Measurement createNewMeasurement(String sDate, String seq){
        Measurement measurement = new Measurement();
        measurement.setId(UUID.randomUUID().toString());
        measurement.setDate_register(sDate);
        measurement.setSeq(seq);
        measurement.setTotalRXBytes(String.valueOf(trafficStats.getTotalRxBytes()));
        measurement.setTotalMobileRXBytes(String.valueOf(trafficStats.getMobileRxBytes()));
        measurement.setTotalTXBytes(String.valueOf(trafficStats.getTotalTxBytes()));
        measurement.setTotalMobileTXBytes(String.valueOf(trafficStats.getMobileTxBytes()));
        measurement.setWifiRXCount("0");
        measurement.setWifiTXCount("0");
        measurement.setMobileRXCount("0");
        measurement.setMobileTXCount("0");

        DatabaseHelper db = new DatabaseHelper(getContext());
        db.addMeasurement(measurement);
        db.close();

        return measurement;
    }

    public TrafficStats getTrafficStats() {
        return trafficStats;
    }

    public void setTrafficStats(TrafficStats trafficStats) {
        this.trafficStats = trafficStats;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
