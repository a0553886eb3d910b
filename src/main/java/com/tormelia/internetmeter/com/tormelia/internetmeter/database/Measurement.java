/*
 * Holds one row of the measurement table, with a field for each column. Every value is a String,
 * counts and seq included. Callers therefore parse with Long.parseLong or Integer.parseInt and
 * write back with String.valueOf. Objects built by getMeasurementSinceDate carry only the date and
 * the four counts, and their other fields stay null.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.database;

public class Measurement {
    /**
     * Random UUID string, used as the key for updates.
     */
    String id;
    /**
     * Date in dd/MM/yyyy form. Lookups match it exactly.
     */
    String date_register;
    /**
     * Starts at "1" for a date and goes up by one each time a new row starts on that date.
     */
    String seq;
    /**
     * Device counter snapshots from the last save. The next save subtracts them to find the
     * traffic added since.
     */
    String totalRXBytes;
    String totalMobileRXBytes;
    String totalTXBytes;
    String totalMobileTXBytes;
    /**
     * Bytes added up for this row. The Wi-Fi values are derived as total growth minus mobile
     * growth.
     */
    String wifiRXCount;
    String wifiTXCount;
    String mobileRXCount;
    String mobileTXCount;

    public Measurement(){ }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate_register() {
        return date_register;
    }

    public void setDate_register(String date_register) {
        this.date_register = date_register;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTotalRXBytes() {
        return totalRXBytes;
    }

    public void setTotalRXBytes(String totalRXBytes) {
        this.totalRXBytes = totalRXBytes;
    }

    public String getTotalMobileRXBytes() {
        return totalMobileRXBytes;
    }

    public void setTotalMobileRXBytes(String totalMobileRXBytes) {
        this.totalMobileRXBytes = totalMobileRXBytes;
    }

    public String getTotalTXBytes() {
        return totalTXBytes;
    }

    public void setTotalTXBytes(String totalTXBytes) {
        this.totalTXBytes = totalTXBytes;
    }

    public String getTotalMobileTXBytes() {
        return totalMobileTXBytes;
    }

    public void setTotalMobileTXBytes(String totalMobileTXBytes) {
        this.totalMobileTXBytes = totalMobileTXBytes;
    }

    public String getWifiRXCount() {
        return wifiRXCount;
    }

    public void setWifiRXCount(String wifiRXCount) {
        this.wifiRXCount = wifiRXCount;
    }

    public String getWifiTXCount() {
        return wifiTXCount;
    }

    public void setWifiTXCount(String wifiTXCount) {
        this.wifiTXCount = wifiTXCount;
    }

    public String getMobileRXCount() {
        return mobileRXCount;
    }

    public void setMobileRXCount(String mobileRXCount) {
        this.mobileRXCount = mobileRXCount;
    }

    public String getMobileTXCount() {
        return mobileTXCount;
    }

    public void setMobileTXCount(String mobileTXCount) {
        this.mobileTXCount = mobileTXCount;
    }
}
