/*
 * SQLite storage for measurement rows, kept in one table whose columns are all TEXT, byte counts
 * and seq included. Queries therefore cast or sum these columns to get numeric ordering and
 * totals. Dates are stored as dd/MM/yyyy strings. Range and minimum queries rebuild a yyyyMMdd
 * number with substr so that dates compare in calendar order. Every method opens the database,
 * runs one statement, then closes both the cursor and the database, so the methods can be called
 * in any order on one helper.
 */
package com.tormelia.internetmeter.com.tormelia.internetmeter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * An absolute path under external storage, so the file is kept outside the app's private
     * databases folder.
     */
    private static final String DATABASE_NAME = Environment.getExternalStorageDirectory() + "/InternetMeter/DBIMeter.db";

    // Tabelas  Nomes da Tabela
    private final String TABLE_MEASUREMENT = "measurement";

    // Nomes das colunas recorrentes betwen tables
    private final String ID = "id";
    /**
     * date_register holds a dd/MM/yyyy string. The substr offsets in the queries below rely on
     * that exact layout.
     */
    private final String DATE_REGISTER = "date_register";
    /**
     * Numbers the rows of one date from 1 upward. It is TEXT, so ordering needs a cast.
     */
    private final String SEQ = "seq";

    // Colunas da tabela measurement
    private String totalRXBytes = "totalRXBytes";
    /**
     * The total* columns hold the device counter snapshots from the last save. The *Count columns
     * hold the bytes added up for that row.
     */
    private String totalMobileRXBytes = "totalMobileRXBytes";
    private String totalTXBytes = "totalTXBytes";
    private String totalMobileTXBytes = "totalMobileTXBytes";
    private String wifiRXCount = "wifiRXCount";
    private String wifiTXCount = "wifiTXCount";
    private String mobileRXCount = "mobileRXCount";
    private String mobileTXCount = "mobileTXCount";

    /**
     * Every column is TEXT, with the random id as primary key. A date can have several rows, told
     * apart by seq.
     */
    private final String CREATE_TABLE_MEASUREMENT = "CREATE TABLE " + TABLE_MEASUREMENT + "("
            + ID + " TEXT PRIMARY KEY,"
            + DATE_REGISTER + " TEXT,"
            + SEQ + " TEXT,"
            + totalRXBytes + " TEXT,"
            + totalMobileRXBytes + " TEXT,"
            + totalTXBytes + " TEXT,"
            + totalMobileTXBytes + " TEXT,"
            + wifiRXCount + " TEXT,"
            + wifiTXCount + " TEXT,"
            + mobileRXCount + " TEXT,"
            + mobileTXCount + " TEXT )";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MEASUREMENT);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        onCreate(db);
    }

    /*
       CRUD MEASUREMENT
    */
    public long addMeasurement(Measurement obj) {
        // insert returns the new row id, or -1 if the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID, obj.getId());
        values.put(DATE_REGISTER, obj.getDate_register());
        values.put(SEQ, obj.getSeq());
        values.put(totalRXBytes, obj.getTotalRXBytes());
        values.put(totalMobileRXBytes, obj.getTotalMobileRXBytes());
        values.put(totalTXBytes, obj.getTotalTXBytes());
        values.put(totalMobileTXBytes, obj.getTotalMobileTXBytes());
        values.put(wifiRXCount, obj.getWifiRXCount());
        values.put(wifiTXCount, obj.getWifiTXCount());
        values.put(mobileRXCount, obj.getMobileRXCount());
        values.put(mobileTXCount, obj.getMobileTXCount());

        long ret = db.insert(TABLE_MEASUREMENT, null, values);
        db.close();
        return ret;
    }

    /**
     * Overwrites every column of the row with the same id, and returns the number of rows changed,
     * 0 if the id is unknown. The id is written back unchanged.
     */
    public long updateMeasurement(Measurement obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID, obj.getId());
        values.put(DATE_REGISTER, obj.getDate_register());
        values.put(SEQ, obj.getSeq());
        values.put(totalTXBytes, obj.getTotalTXBytes());
        values.put(totalMobileTXBytes, obj.getTotalMobileTXBytes());
        values.put(totalRXBytes, obj.getTotalRXBytes());
        values.put(totalMobileRXBytes, obj.getTotalMobileRXBytes());
        values.put(wifiRXCount, obj.getWifiRXCount());
        values.put(wifiTXCount, obj.getWifiTXCount());
        values.put(mobileRXCount, obj.getMobileRXCount());
        values.put(mobileTXCount, obj.getMobileTXCount());

        long ret = db.update(TABLE_MEASUREMENT, values, ID + " = ?", new String[]{obj.getId()});
        db.close();
        return ret;
    }

    /**
     * Returns the row with the highest seq for the date, or null when the date has none. seq is
     * TEXT, so it is cast to a number for the ordering: seq 10 comes before seq 9.
     */
    public Measurement getMeasurementFromDate(String sDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM measurement WHERE date_register = ? order by cast(seq as integer) DESC LIMIT 1";
        Cursor c = db.rawQuery(selectQuery, new String[]{sDate});
        Measurement obj = new Measurement();
        // No row for the date gives null rather than an empty object. SaveValues uses the null to
        // start a new day.
        if (c.moveToFirst()) {
            obj.setId(c.getString(c.getColumnIndex("id")));
            obj.setDate_register(c.getString(c.getColumnIndex("date_register")));
            obj.setSeq(c.getString(c.getColumnIndex("seq")));
            obj.setTotalRXBytes(c.getString(c.getColumnIndex(totalRXBytes)));
            obj.setTotalMobileRXBytes(c.getString(c.getColumnIndex(totalMobileRXBytes)));
            obj.setTotalTXBytes(c.getString(c.getColumnIndex(totalTXBytes)));
            obj.setTotalMobileTXBytes(c.getString(c.getColumnIndex(totalMobileTXBytes)));
            obj.setWifiRXCount(c.getString(c.getColumnIndex(wifiRXCount)));
            obj.setWifiTXCount(c.getString(c.getColumnIndex(wifiTXCount)));
            obj.setMobileRXCount(c.getString(c.getColumnIndex(mobileRXCount)));
            obj.setMobileTXCount(c.getString(c.getColumnIndex(mobileTXCount)));
        }else{
            obj = null;
        }

        c.close();
        db.close();
        return obj;
    }

    /**
     * Takes two inclusive dd/MM/yyyy bounds. It returns one summed entry per date, with only the
     * date and the four counts set. A bound without two slashes makes the split index throw.
     */
    public List<Measurement> getMeasurementSinceDate(String sDateI, String sDateF) {
        String []aDateI = sDateI.split("/");
        // Reorders the day, month and year parts into a yyyyMMdd string, to compare against the
        // same form built in SQL.
        String sDateIYYYYMMDD = aDateI[2]+aDateI[1]+aDateI[0];

        String []aDateF = sDateF.split("/");
        String sDateFYYYYMMDD = aDateF[2]+aDateF[1]+aDateF[0];

        SQLiteDatabase db = this.getWritableDatabase();
        // Rebuilds yyyyMMdd from the stored date and casts it to a number, so BETWEEN and ORDER BY
        // 4 (year_int) follow calendar order. Comparing the raw dd/MM/yyyy text would put days
        // before months. Rows are grouped per date, so several seq rows of one day are summed into
        // one entry.
        String selectQuery = "select substr(date_register, 7) as year, substr(date_register, 4, 2) as month, substr(date_register, 1, 2) as day, cast(substr(date_register,7)||substr(date_register, 4, 2)||substr(date_register, 1, 2) as decimal) as year_int, " +
                "date_register, " +
                "sum(wifiRXCount) as wifiRXCount, " +
                "sum(wifiTXCount) as wifiTXCount, " +
                "sum(mobileRXCount) as mobileRXCount, " +
                "sum(mobileTXCount) as mobileTXCount from measurement where cast(substr(date_register,7)||substr(date_register, 4, 2)||substr(date_register, 1, 2) as decimal) between ? and ?" +
                " group by date_register order by 4;";
        Cursor c = db.rawQuery(selectQuery, new String[]{sDateIYYYYMMDD, sDateFYYYYMMDD});
        List<Measurement> measurements = new ArrayList<Measurement>();
        // No dates in the range gives null, not an empty list, so callers must check for null.
        if (c.moveToFirst()) {
            do {
                Measurement obj = new Measurement();
                obj.setDate_register(c.getString(c.getColumnIndex("date_register")));
                obj.setWifiRXCount(c.getString(c.getColumnIndex(wifiRXCount)));
                obj.setWifiTXCount(c.getString(c.getColumnIndex(wifiTXCount)));
                obj.setMobileRXCount(c.getString(c.getColumnIndex(mobileRXCount)));
                obj.setMobileTXCount(c.getString(c.getColumnIndex(mobileTXCount)));
                measurements.add(obj);
            }while (c.moveToNext()) ;
        }else{
            measurements = null;
        }

        c.close();
        db.close();
        return measurements;
    }

    /**
     * Returns {received, sent} Wi-Fi bytes for one dd/MM/yyyy date, summed over all of its seq
     * rows. The result is {0, 0} when the date has no rows, because GROUP BY then returns no row.
     */
    public long[] getWifiFromDate(String sDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT sum(" + wifiRXCount + ") as wifiRXCount, sum("+ wifiTXCount +") as wifiTXCount FROM measurement WHERE date_register = ? group by date_register";
        Cursor c = db.rawQuery(selectQuery, new String[]{sDate});
        long wrc = 0, wtc = 0;

        if (c.moveToFirst()) {
            // The sums come from TEXT columns and are read back as strings before parsing.
            wrc = Long.parseLong(c.getString(c.getColumnIndex(wifiRXCount)));
            wtc = Long.parseLong(c.getString(c.getColumnIndex(wifiTXCount)));
        }
        long[] wrtc = {wrc, wtc};

        c.close();
        db.close();

        return wrtc;
    }

    /**
     * Returns {received, sent} mobile bytes for one date, summed over all of its seq rows, or {0,
     * 0} when the date has none.
     */
    public long[] getMobileFromDate(String sDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT sum(" + mobileRXCount + ") as mobileRXCount, sum("+ mobileTXCount +") as mobileTXCount FROM measurement WHERE date_register = ? group by date_register";
        Cursor c = db.rawQuery(selectQuery, new String[]{sDate});
        long mrc = 0, mtc = 0;

        if (c.moveToFirst()) {
            mrc = Long.parseLong(c.getString(c.getColumnIndex(mobileRXCount)));
            mtc = Long.parseLong(c.getString(c.getColumnIndex(mobileTXCount)));
        }
        long[] mrtc = {mrc, mtc};

        c.close();
        db.close();

        return mrtc;
    }

    /**
     * Returns {mobile received, Wi-Fi received, earliest date as a yyyyMMdd number}. Mobile comes
     * first even though the array is named after Wi-Fi.
     */
    public long[] getMobileWifiTotal() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Without GROUP BY this aggregate always yields one row. On an empty table that row holds
        // nulls, which Long.parseLong rejects, so rows must exist before this is called.
        String selectQuery = "select min(cast(substr(date_register,7)||substr(date_register, 4, 2)||substr(date_register, 1, 2) as decimal)) as date_register, sum(wifiRXCount) as wifiRXCount, sum(mobileRXCount) as mobileRXCount from measurement";
        Cursor c = db.rawQuery(selectQuery, null);
        long mrc = 0, wrc = 0, lSince = 0;

        if (c.moveToFirst()) {
            mrc = Long.parseLong(c.getString(c.getColumnIndex(mobileRXCount)));
            wrc = Long.parseLong(c.getString(c.getColumnIndex(wifiRXCount)));
            lSince = Long.parseLong(c.getString(c.getColumnIndex(DATE_REGISTER)));
        }
        long[] wrtc = {mrc, wrc, lSince};

        c.close();
        db.close();

        return wrtc;
    }

    /**
     * True when the table has at least one row. Only the first row is fetched.
     */
    public boolean thereIsOneRegister() {
        boolean ret = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from measurement limit 1;";
        Cursor c = db.rawQuery(selectQuery, null);

        if(c.moveToFirst())
            ret = true;

        c.close();
        db.close();

        return ret;
    }
}
