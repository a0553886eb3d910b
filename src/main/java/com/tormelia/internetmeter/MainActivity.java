/*
 * Shows today's Wi-Fi and mobile traffic totals, plus a seven-day history table and bar chart, all
 * read from the local database through DatabaseHelper. onCreate fills the four today labels,
 * starts StartMeasurementService, rebuilds the history table and wires the button that opens
 * Main2Activity. loadHistory builds the table rows first and then calls createGraph, because the
 * chart needs the largest received count from every row. Counts come from Measurement as strings
 * and are parsed with Long.parseLong, so a non-numeric value throws. Each reading method opens its
 * own DatabaseHelper and closes it when done.
 */
package com.tormelia.internetmeter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.StartMeasurementService;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Today's Wi-Fi and mobile summaries are read before the measurement task below is
        // started, so they show only what the database already holds.
        getResultWifi();

        getResultMobile();

        // Started after the today summaries and before loadHistory, so the history reads whatever
        // is stored at that point.
        StartMeasurementService sms = new StartMeasurementService(this);
        sms.execute();


        loadHistory();

        setupNewVersionButton();
    }

    private void setupNewVersionButton() {

        Button new_version = (Button) findViewById(R.id.new_version);
        // The click opens Main2Activity on top of this screen; nothing here is closed or
        // refreshed.
        new_version.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent main2Activity = new Intent(MainActivity.this, Main2Activity.class);
                startActivity(main2Activity);

            }
        });
    }

    private void loadHistory() {

        TableLayout table = (TableLayout) findViewById(R.id.list_history);
        // Clearing first keeps a second call from appending a duplicate header, rows and total.
        table.removeAllViews();

        // Header row, then one row per measurement and a total row
        TableRow row;
        // The empty first cell sits above the date column; the four labels must stay in the same
        // order as the values in getNewTableRow and getNewTableRowTotal.
        row = getNewTableRowCabecalho("",
                getResources().getString(R.string.wifireceived),
                getResources().getString(R.string.wifitransmitted),
                getResources().getString(R.string.mobilereceived),
                getResources().getString(R.string.mobiletransmitted)
        );
        addRowToTableCabecalho(table,row);

        // get last 7 days
        // get current date (today)
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        final String sDateF = sdf.format(cal.getTime());

        // Calendar.add rolls the month and year back as needed, so the start bound is always seven
        // calendar days before the end bound; both are dd/MM/yyyy strings.
        cal.add(Calendar.DATE, -7);
        final String sDateI = sdf.format(cal.getTime());


        DatabaseHelper db = new DatabaseHelper(this);
        List<Measurement> measurements = db.getMeasurementSinceDate(sDateI, sDateF);
        // A null list skips the rows, the chart and the Total row. An empty list still adds a
        // Total row of "0.00" cells, and createGraph runs no loop, so its zero maximum is never
        // divided by.
        if (measurements!=null)
        {
            long wifiRXCountTotal = 0;
            long wifiTXCountTotal = 0;
            long mobileRXCountTotal = 0;
            long mobileTXCountTotal = 0;
            // Only received counts feed the maxima, because only received traffic is drawn in the
            // chart.
            long maxGeralRXCount = 0;
            long maxWifiRXCount = 0;
            long maxMobileRXCount = 0;

            for (Measurement measurement : measurements) {

                long wifiRXCount = Long.parseLong(measurement.getWifiRXCount());
                long mobileRXCount = Long.parseLong(measurement.getMobileRXCount());
                row = getNewTableRow(measurement.getDate_register(),
                        getFormattedValue(measurement.getWifiRXCount()),
                        getFormattedValue(measurement.getWifiTXCount()),
                        getFormattedValue(measurement.getMobileRXCount()),
                        getFormattedValue(measurement.getMobileTXCount())
                );
                addRowToTable(table, row);
                if (wifiRXCount > maxWifiRXCount) {
                    maxWifiRXCount = wifiRXCount;
                }

                if (mobileRXCount > maxMobileRXCount) {
                    maxMobileRXCount = mobileRXCount;
                }

                // The chart scale is the larger of the two running maxima; for example, a Wi-Fi
                // peak of 5000 and a mobile peak of 8000 give 8000.
                maxGeralRXCount = maxWifiRXCount > maxMobileRXCount ? maxWifiRXCount : maxMobileRXCount;
                wifiRXCountTotal += wifiRXCount;
                wifiTXCountTotal += Long.parseLong(measurement.getWifiTXCount());
                mobileRXCountTotal += mobileRXCount;
                mobileTXCountTotal += Long.parseLong(measurement.getMobileTXCount());
            }

            // Called after the loop because the bar heights need the maximum over all
            // measurements.
            createGraph(measurements, maxGeralRXCount);

            row = getNewTableRowTotal("Total",
                    getFormattedValue(String.valueOf(wifiRXCountTotal)),
                    getFormattedValue(String.valueOf(wifiTXCountTotal)),
                    getFormattedValue(String.valueOf(mobileRXCountTotal)),
                    getFormattedValue(String.valueOf(mobileTXCountTotal))
            );
            addRowToTable(table, row);
        }

        db.close();
    }

    private void createGraph(List<Measurement> measurements, long maxGeralRXCount) {

        LinearLayout bars;
        LinearLayout eixox ;

        // Bar
        bars = (LinearLayout) findViewById(R.id.bars);
        // Both containers are cleared so that repeated loads do not stack old bars and dates.
        bars.removeAllViews();
        // Axis-X
        eixox = (LinearLayout) findViewById(R.id.eixox);
        eixox.removeAllViews();

        // The height given to the measurement with the largest received count.
        float pxMax = convertDpToPixels(100, getApplicationContext());

        // Each measurement adds a Wi-Fi bar and a mobile bar to bars and one date cell to eixox.
        // Height is count * pxMax / max; with pxMax 200 and max 8000, a count of 5000 gives 125
        // px. If every count is 0, the float division gives NaN and Math.round returns 0, so all
        // bars are empty.
        for (Measurement measurement : measurements) {
            long wifiRXCount = Long.parseLong(measurement.getWifiRXCount());
            long mobileRXCount = Long.parseLong(measurement.getMobileRXCount());

            // Wifi
            int pInt = Math.round(wifiRXCount * pxMax/maxGeralRXCount);
            // Width 0 with equal weights makes every bar take the same share of the row, whatever
            // the list size is.
            LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams(0, pInt, measurements.size());
            // The left margin on the Wi-Fi bar and the right margin on the mobile bar separate
            // each day's pair from its neighbours.
            paramsBars.setMargins(5, 0, 0, 0);

            LinearLayout bar = new LinearLayout(this);
            bar.setLayoutParams(paramsBars);
            bar.setBackgroundColor(getResources().getColor(R.color.apptheme_color));

            bars.addView(bar);


            // Mobile
            pInt = Math.round(mobileRXCount *pxMax/maxGeralRXCount);

            LinearLayout.LayoutParams paramsBars1 = new LinearLayout.LayoutParams(0, pInt, measurements.size());
            paramsBars1.setMargins(0, 0, 5, 0);


            LinearLayout bar1 = new LinearLayout(this);
            bar1.setLayoutParams(paramsBars1);
            // The transparent theme colour marks mobile bars apart from the solid Wi-Fi bars.
            bar1.setBackgroundColor(getResources().getColor(R.color.apptheme_color_transparent));

            bars.addView(bar1);

            // Date

            LinearLayout.LayoutParams paramsDate = new LinearLayout.LayoutParams(0, 20, measurements.size());
            // There is one date cell per measurement, each with an equal weight, so every cell
            // spans the width of that day's bar pair. The outer margins of 5 match the pair's
            // margins.
            paramsDate.setMargins(5, 0, 5, 0);


            LinearLayout dateLL = new LinearLayout(this);
            dateLL.setLayoutParams(paramsDate);
            dateLL.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dateLL.setBackgroundColor(getResources().getColor(R.color.white));
            dateLL.addView(getDateTextView(measurement.getDate_register()));
            eixox.addView(dateLL);
        }

    }
    public static float convertDpToPixels(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 100 dp at 320 dpi gives 200 px. The result is used as the tallest bar
        // height in pixels.
        return dp * (metrics.densityDpi / 160f);
    }
    private TextView getDateTextView(String data) {

        TextView dateTV = new TextView(this);
        // Keeps the first five characters, which is dd/MM for a date in the dd/MM/yyyy form used
        // by the queries; a string shorter than five characters throws
        // StringIndexOutOfBoundsException.
        dateTV.setText(data.substring(0,5));
        dateTV.setTextSize(9);
        dateTV.setTextColor(getResources().getColor(R.color.black));
        return dateTV;
    }

    /**
     * Same five-column layout as the body row, but with bold cells for the Total line.
     */
    public TableRow getNewTableRowTotal(String total,
                                        String wifireceived,
                                        String wifitransmitted,
                                        String mobilereceived,
                                        String mobiletransmitted) {
        TableRow rowToAdd = new TableRow(this);
        rowToAdd.addView(getTextViewBodyTotal(total));
        rowToAdd.addView(getTextViewBodyTotal(wifireceived));
        rowToAdd.addView(getTextViewBodyTotal(wifitransmitted));
        rowToAdd.addView(getTextViewBodyTotal(mobilereceived));
        rowToAdd.addView(getTextViewBodyTotal(mobiletransmitted));
        return rowToAdd;
    }

    private TextView getTextViewBodyTotal(String texto) {
        TextView tv = new TextView(this);
        tv.setText(texto);
        // BOTTOM and CENTER_HORIZONTAL use separate bits, so adding them gives the same value as
        // OR-ing them.
        tv.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(getResources().getColor(R.color.gray_dark));
        tv.setTextSize(11);
        tv.setSingleLine(true);
        return tv;
    }

    public TableRow getNewTableRow(String data,
                                   String wifireceived,
                                   String wifitransmitted,
                                   String mobilereceived,
                                   String mobiletransmitted) {
        TableRow rowToAdd = new TableRow(this);
        rowToAdd.addView(getTextViewBody(data));
        rowToAdd.addView(getTextViewBody(wifireceived));
        rowToAdd.addView(getTextViewBody(wifitransmitted));
        rowToAdd.addView(getTextViewBody(mobilereceived));
        rowToAdd.addView(getTextViewBody(mobiletransmitted));
        return rowToAdd;
    }

    private TextView getTextViewBody(String texto) {
        TextView tv = new TextView(this);
        tv.setText(texto);
        tv.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.gray_dark));
        tv.setTextSize(11);
        tv.setSingleLine(true);
        return tv;
    }

    /**
     * Each body row is followed by a 1-pixel gray divider. A plain View added directly to a
     * TableLayout spans the full table width, so only its height matters.
     */
    protected void addRowToTable(TableLayout table, TableRow rowToAdd) {
        // Add the TableRow to the TableLayout
        View breakView = new View(this);
        breakView.setBackgroundColor(getResources().getColor(R.color.gray_light));
        TableRow.LayoutParams lp = new TableRow.LayoutParams(1);

        lp.height = 1;
        breakView.setLayoutParams(lp);

        table.addView(rowToAdd);
        table.addView(breakView);
    }

    public TableRow getNewTableRowCabecalho(String data,
                                            String wifireceived,
                                            String wifitransmitted,
                                            String mobilereceived,
                                            String mobiletransmitted) {
        TableRow rowToAdd = new TableRow(this);
        rowToAdd.addView(getTextViewHeader(data));
        rowToAdd.addView(getTextViewHeader(wifireceived));
        rowToAdd.addView(getTextViewHeader(wifitransmitted));
        rowToAdd.addView(getTextViewHeader(mobilereceived));
        rowToAdd.addView(getTextViewHeader(mobiletransmitted));
        return rowToAdd;
    }

    private TextView getTextViewHeader(String texto) {
        TextView tv = new TextView(this);
        tv.setText(texto);
        tv.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(getResources().getColor(R.color.apptheme_color));
        tv.setTextSize(11);
        // Unlike body cells, header cells may wrap, so long column labels break over lines instead
        // of widening the column.
        tv.setSingleLine(false);
        return tv;
    }

    /**
     * Like addRowToTable, but the divider under the header is 2 pixels high and uses the
     * transparent theme colour.
     */
    protected void addRowToTableCabecalho(TableLayout table, TableRow rowToAdd) {
        // Add the TableRow to the TableLayout
        View breakView = new View(this);
        breakView.setBackgroundColor(getResources().getColor(R.color.apptheme_color_transparent));
        TableRow.LayoutParams lp = new TableRow.LayoutParams(1);

        lp.height = 2;
        breakView.setLayoutParams(lp);

        table.addView(rowToAdd);
        table.addView(breakView);
    }

    /**
     * Scales a byte count in decimal steps of 1000 and appends a short unit. For example, 1500
     * gives "1.50 Kb", 999 gives "999.00 b" and 0 gives "0.00" with no unit. Negative values keep
     * " b". String.format uses the default locale, so the decimal separator can be a comma.
     */
    private String getFormattedValue(String value)
    {

        String unitDescription = " b";
        int divUnit = 1;
        long dataX = Long.parseLong(value);

        if (dataX == 0)
            unitDescription = "";

        else if (dataX >= 1000 && dataX < 1000000) {
            divUnit = 1000;
            unitDescription = " Kb";
        } else if (dataX >= 1000000 && dataX < 1000000000) {
            divUnit = 1000000;
            unitDescription = " Mb";
        } else if (dataX >= 1000000000) {
            divUnit = 1000000000;
            unitDescription = " Gb";
        }

        // The cast to double keeps the fraction; integer division would turn 1500/1000 into 1.
        return String.format("%.2f", (double) dataX / divUnit) + unitDescription;
    }
    /**
     * Fills the Wi-Fi labels for today's date only. Index 0 of the returned array is shown as
     * received and index 1 as transmitted.
     */
    private void getResultWifi() {

        // get current date (today)
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        final String sDate = sdf.format(cal.getTime());

        DatabaseHelper db = new DatabaseHelper(this);
        long[] wrtc = db.getWifiFromDate(sDate);
        db.close();

        // received
        String unitWifi = " bytes";
        int divWifi = 1;
        // Uses the same thresholds as getFormattedValue but with long unit names and no zero
        // special case. For example, 2500000 falls in the second range and shows as "2.50 Mbytes",
        // and 0 shows as "0.00 bytes".
        if (wrtc[0] >= 1000 && wrtc[0] < 1000000) {
            divWifi = 1000;
            unitWifi = " Kbytes";
        } else if (wrtc[0] >= 1000000 && wrtc[0] < 1000000000) {
            divWifi = 1000000;
            unitWifi = " Mbytes";
        } else if (wrtc[0] >= 1000000000) {
            divWifi = 1000000000;
            unitWifi = " Gbytes";
        }

        TextView received = (TextView) findViewById(R.id.received);
        received.setText(String.format("%.2f", (double) wrtc[0] / divWifi) + unitWifi);

        // transmitted
        unitWifi = " bytes";
        divWifi = 1;
        if (wrtc[1] >= 1000 && wrtc[1] < 1000000) {
            divWifi = 1000;
            unitWifi = " Kbytes";
        } else if (wrtc[1] >= 1000000 && wrtc[1] < 1000000000) {
            divWifi = 1000000;
            unitWifi = " Mbytes";
        } else if (wrtc[1] >= 1000000000) {
            divWifi = 1000000000;
            unitWifi = " Gbytes";
        }

        TextView transmitted = (TextView) findViewById(R.id.transmitted);
        transmitted.setText(String.format("%.2f", (double) wrtc[1] / divWifi) + unitWifi);
    }

    /**
     * Mirrors getResultWifi for the mobile counts and labels. Threshold or unit changes need to be
     * made here, in getResultWifi and in getFormattedValue so the screens agree.
     */
    private void getResultMobile() {

        // get current date (today)
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        final String sDate = sdf.format(cal.getTime());

        DatabaseHelper db = new DatabaseHelper(this);
        long[] wrtc = db.getMobileFromDate(sDate);
        db.close();

        // received
        String unitMobile = " bytes";
        int divMobile = 1;
        if (wrtc[0] >= 1000 && wrtc[0] < 1000000) {
            divMobile = 1000;
            unitMobile = " Kbytes";
        } else if (wrtc[0] >= 1000000 && wrtc[0] < 1000000000) {
            divMobile = 1000000;
            unitMobile = " Mbytes";
        } else if (wrtc[0] >= 1000000000) {
            divMobile = 1000000000;
            unitMobile = " Gbytes";
        }

        TextView receivedMobile = (TextView) findViewById(R.id.receivedMobile);
        receivedMobile.setText(String.format("%.2f", (double) wrtc[0] / divMobile) + unitMobile);

        // transmitted
        unitMobile = " bytes";
        // The divisor is reset along with the unit; otherwise a small transmitted count would be
        // divided by the received count's scale.
        divMobile = 1;
        if (wrtc[1] >= 1000 && wrtc[1] < 1000000) {
            divMobile = 1000;
            unitMobile = " Kbytes";
        } else if (wrtc[1] >= 1000000 && wrtc[1] < 1000000000) {
            divMobile = 1000000;
            unitMobile = " Mbytes";
        } else if (wrtc[1] >= 1000000000) {
            divMobile = 1000000000;
            unitMobile = " Gbytes";
        }

        TextView transmittedMobile = (TextView) findViewById(R.id.transmittedMobile);
        transmittedMobile.setText(String.format("%.2f", (double) wrtc[1] / divMobile) + unitMobile);
    }

}
