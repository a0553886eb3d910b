/*
 * Builds a tabbed traffic screen: one tab shows mobile and Wi-Fi counts for today, the current
 * week, the current month and all time, and the other shows one bar per stored record for the
 * current week and month. onCreate runs everything once, in a fixed order: layout and keyboard
 * handling, starting the measurement task, seeding the database when it has no row, tabs, ads, and
 * then each readout. Each readout opens a DatabaseHelper, reads from it, closes it, scales the
 * count by powers of 1000 into a unit label and writes text or generated views into views found by
 * id. The interstitial ad field is shared between its loader and onBackPressed.
 */
package com.tormelia.internetmeter;

import android.app.TabActivity;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.HideKeyboard;
import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.SaveValues;
import com.tormelia.internetmeter.com.tormelia.internetmeter.classes.StartMeasurementService;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.DatabaseHelper;
import com.tormelia.internetmeter.com.tormelia.internetmeter.database.Measurement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Main2Activity extends TabActivity {


    /**
     * Created and first loaded in initInterstitialAds, which onCreate calls. onBackPressed reads
     * it, so it must be set before the user can press back.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Assigned in setTabNames. setupTab reads it, so setupTab only works after setTabNames has
     * run.
     */
    TabHost mTabHost;

    private AdView adView;

    /**
     * Format pattern used when a count is above zero. For example, 1,234,567 scaled by 1,000,000
     * prints as 1.23, with the separator taken from the default locale.
     */
    String dec2 = "%.2f";

    /**
     * Pattern used when a count is zero, so an empty period shows 0 rather than 0.00.
     */
    String dec0 = "%.0f";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before anything else here, because every later step looks up
        // views in it by id.
        setContentView(R.layout.activity_main2);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HideKeyboard hideKeyboard = new HideKeyboard(this);
        // all_content is the root handed to HideKeyboard, so it must exist in activity_main2.
        hideKeyboard.setupUI(findViewById(R.id.all_content));


        StartMeasurementService sms = new StartMeasurementService(this);
        // The measurement task is started before the readouts, but the readouts below do not wait
        // for it to finish.
        sms.execute();

        // Runs before every database readout below, so on a first launch SaveValues is called
        // before the queries run.
        verifyMeasurementsEmpty();

        // The tabs are built before the readouts fill in views inside the tab contents.
        setTabNames();

        getAdView();
        initInterstitialAds();

        // Each readout below is independent. Each one opens and closes its own DatabaseHelper, so
        // their order only affects timing.
        getResultMobileToday();
        getResultWifiToday();

        getResultMobileWifiWeek();
        getResultMobileWifiMonth();

        getResultMobileWifiTotal();

        getHistoricoBarsWeek();

        getHistoricoBarsMonth();

    }


    /**
     * Draws the current month's bar charts, one column per record returned, with mobile and Wi-Fi
     * in separate rows. Each bar's height is proportional to the largest value in the same series.
     */
    private void getHistoricoBarsMonth() {
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // Legend format for each column: day of month with no leading zero, so the 5th prints as
        // 5.
        dateFormat = "d";
        SimpleDateFormat sdfDayOfMonth = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Calendar calPast = Calendar.getInstance();
        calPast.setTimeInMillis(System.currentTimeMillis());
        // Moves the calendar back to the 1st in one step. On the 17th, for example, it adds 1 - 17
        // = -16 days. On the 1st it stays put.
        if (calPast.get(Calendar.DAY_OF_MONTH) > 1){
            calPast.add(Calendar.DAY_OF_MONTH, 1 - calPast.get(Calendar.DAY_OF_MONTH));
        }

        DatabaseHelper db = new DatabaseHelper(this);
        // Both bounds are formatted as dd/MM/yyyy strings, from the first of the month up to
        // today.
        List<Measurement> measurements =  db.getMeasurementSinceDate(sdf.format(calPast.getTime()), sdf.format(cal.getTime()));
        // The helper is closed right after the query. Everything below uses only the returned
        // list.
        db.close();

        long mobileRXCountTotal = 0;
        long mobileRXCountMax = 0;
        long wifiRXCountTotal = 0;
        long wifiRXCountMax = 0;
        long valueTemp;
        // If the list is null, neither the unit labels nor the bars are touched, so any earlier
        // content in those views remains.
        if (measurements != null){
            for (Measurement measurement : measurements){

                // Counts come back as strings. A value that is not a plain integer makes
                // Long.parseLong throw, which aborts onCreate.
                valueTemp = Long.parseLong(measurement.getMobileRXCount());
                if (valueTemp > mobileRXCountMax){
                    mobileRXCountMax = valueTemp;
                }

                mobileRXCountTotal += Long.parseLong(measurement.getMobileRXCount());

                valueTemp = Long.parseLong(measurement.getWifiRXCount());
                if (valueTemp > wifiRXCountMax){
                    wifiRXCountMax = valueTemp;
                }

                wifiRXCountTotal += Long.parseLong(measurement.getWifiRXCount());

            }

            // The unit is chosen from the largest single record, not the total. Every bar in the
            // series then shares the scale of its tallest bar.
            String unitMobile = getUnit(mobileRXCountMax);
            TextView historico_mobile_month_unit = (TextView) findViewById(R.id.historico_mobile_month_unit);
            historico_mobile_month_unit.setText(unitMobile);

            int divMobile = getDiv(mobileRXCountMax);

            String unitWifi = getUnit(wifiRXCountMax);
            TextView historico_wifi_month_unit = (TextView) findViewById(R.id.historico_wifi_month_unit);
            historico_wifi_month_unit.setText(unitWifi);

            int divWifi = getDiv(wifiRXCountMax);

            int totalRegister = measurements.size();

            int pInt = 0;
            // Each column receives an equal layout weight. With 20 records, for example, each gets
            // 1/20 = 0.05 of the row width.
            float percentBar = 1f / totalRegister;
            // The side margin shrinks as the number of records grows: round(49 / n). For example,
            // 7 records give 7 px per side, 30 records give 2 px, and 1 record gives 49 px.
            int distanceBetweenBars = Math.round(7f / (totalRegister / 7f));

            // This one params object is shared by every value label placed above a bar in both
            // charts.
            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            paramsTV.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;



            // When the maximum is zero, the chart is skipped. This also keeps mobileRXCountMax /
            // divMobile from being zero in the height formula below. For any nonzero maximum,
            // getDiv returns a divisor no larger than it, so that quotient is at least 1.
            if (mobileRXCountMax != 0){
                LinearLayout historico_mobile_bars_month = (LinearLayout) findViewById(R.id.historico_mobile_bars_month);
                // The old columns and legends are cleared first, so rebuilding the chart does not
                // append a second copy.
                historico_mobile_bars_month.removeAllViews();

                LinearLayout historico_mobile_legend_month = (LinearLayout) findViewById(R.id.historico_mobile_legend_month);
                historico_mobile_legend_month.removeAllViews();

                // Every column has a fixed height of one eighth of the screen height in pixels.
                // For example, a screen 1920 px tall gives 240 px.
                int pIntVer = Math.round(getHeightScreen() / 8);
                if (pIntVer > 0 && pIntVer < 1){
                    pIntVer = 1;
                }
                for (Measurement measurement : measurements){
                    long rxMobile = Long.parseLong(measurement.getMobileRXCount());
                    // The value is truncated to whole units of the chosen divisor. For example,
                    // 3,500,000 with divisor 1,000,000 gives 3.
                    long rxMobileUnit = (long) Math.floor((double) rxMobile/divMobile);

                    // The cal variable is reused here to hold this record's parsed date for the
                    // legend.
                    cal = getDateFromDate(measurement.getDate_register());


                    //TEXTO LEGENDA
                    LinearLayout.LayoutParams paramsBarsVer = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            percentBar
                    );
                    // The legend cell uses the same weight and margins as its column below, so
                    // each label lines up under its own bar.
                    paramsBarsVer.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    TextView val = new TextView(this);
                    // The legend row is a separate LinearLayout from the bars, so the two are kept
                    // in step only by adding one view to each per record.
                    val.setText(sdfDayOfMonth.format(cal.getTime()));
                    val.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val.setLayoutParams(paramsBarsVer);
                    val.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    historico_mobile_legend_month.addView(val);


                    // Zero width plus weight lets the row divide its width between the columns.
                    // The height is the fixed pIntVer.
                    LinearLayout.LayoutParams paramsBarsVer1 = new LinearLayout.LayoutParams(
                            0,
                            pIntVer,
                            percentBar
                    );
                    paramsBarsVer1.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    LinearLayout barVer = new LinearLayout(this);
                    barVer.setLayoutParams(paramsBarsVer1);
                    barVer.setBackgroundColor(getResources().getColor(R.color.white));
                    barVer.setOrientation(LinearLayout.VERTICAL);
                    // With bottom gravity in a vertical layout, the value text and then the bar
                    // sit at the bottom of the white column. Shorter bars leave white space above
                    // them.
                    barVer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

                    TextView val1 = new TextView(this);
                    // The label shows the truncated unit count, not the raw value.
                    val1.setText(String.valueOf(rxMobileUnit));
                    val1.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val1.setLayoutParams(paramsTV);
                    val1.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    barVer.addView(val1);

                    // Bar height is one tenth of the screen height, scaled by this value relative
                    // to the maximum, using integer arithmetic. For example, on a screen 1920 px
                    // tall: 192 * 3 / 8 = 72 px, and the largest record gets the full 192 px.
                    pInt = Math.round(getHeightScreen() / 10 * rxMobileUnit / (mobileRXCountMax / divMobile));
                    if (pInt > 0 && pInt < 1){
                        pInt = 1;
                    }

                    LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            pInt
                    );
                    paramsBars.setMargins(0, 0, 0, 0);
                    LinearLayout bar = new LinearLayout(this);
                    bar.setLayoutParams(paramsBars);
                    // The bar is a plain LinearLayout used only for its background colour and
                    // height.
                    bar.setBackgroundColor(getResources().getColor(R.color.apptheme_color));


                    // The bar is added after the value text, so the text sits directly above it.
                    barVer.addView(bar);

                    historico_mobile_bars_month.addView(barVer);
                }
            }


            // Wi-Fi chart: builds the same columns, legend and bar heights as the mobile chart,
            // using the Wi-Fi count, its own maximum and its own divisor.
            if (wifiRXCountMax != 0){
                LinearLayout historico_wifi_legend_month = (LinearLayout) findViewById(R.id.historico_wifi_legend_month);
                historico_wifi_legend_month.removeAllViews();

                LinearLayout historico_wifi_bars_month = (LinearLayout) findViewById(R.id.historico_wifi_bars_month);
                historico_wifi_bars_month.removeAllViews();

                // Same one-eighth screen height per column as the mobile chart.
                int pIntVer = Math.round(getHeightScreen() / 8);

                for (Measurement measurement : measurements){
                    long rxWifi = Long.parseLong(measurement.getWifiRXCount());
                    // Truncated to whole units of the Wi-Fi divisor, which can differ from the
                    // mobile one.
                    long rxWifiUnit = (long) Math.floor((double) rxWifi/divWifi);

                    cal = getDateFromDate(measurement.getDate_register());

                    //TEXTO LEGENDA
                    LinearLayout.LayoutParams paramsBarsVer = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            percentBar
                    );
                    paramsBarsVer.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    TextView val = new TextView(this);
                    // The day-of-month legend is repeated for the Wi-Fi row, because it lives in
                    // its own legend layout.
                    val.setText(sdfDayOfMonth.format(cal.getTime()));
                    val.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val.setLayoutParams(paramsBarsVer);
                    val.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    historico_wifi_legend_month.addView(val);

                    LinearLayout.LayoutParams paramsBarsVer1 = new LinearLayout.LayoutParams(
                            0,
                            pIntVer,
                            percentBar
                    );
                    paramsBarsVer1.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    LinearLayout barVer = new LinearLayout(this);
                    barVer.setLayoutParams(paramsBarsVer1);
                    barVer.setBackgroundColor(getResources().getColor(R.color.white));
                    barVer.setOrientation(LinearLayout.VERTICAL);
                    barVer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

                    TextView val1 = new TextView(this);
                    val1.setText(String.valueOf(rxWifiUnit));
                    val1.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val1.setLayoutParams(paramsTV);
                    val1.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    barVer.addView(val1);


                    // Same formula as the mobile bars. It is safe from division by zero for the
                    // same reason: the chart only runs when wifiRXCountMax is nonzero.
                    pInt = Math.round(getHeightScreen() / 10 * rxWifiUnit / (wifiRXCountMax / divWifi));


                    if (pInt > 0 && pInt < 1){
                        pInt = 1;
                    }

                    LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            pInt
                    );
                    paramsBars.setMargins(0, 0, 0, 0);
                    LinearLayout bar = new LinearLayout(this);
                    bar.setLayoutParams(paramsBars);
                    bar.setBackgroundColor(getResources().getColor(R.color.apptheme_color));

                    // Appended after the value label, so the label sits on top of the bar.
                    barVer.addView(bar);

                    historico_wifi_bars_month.addView(barVer);
                }
            }


        }

    }


    /**
     * Draws the current week's bar charts, starting from Sunday, with the same structure and
     * scaling as the month charts. Only the date range and the legend format differ.
     */
    private void getHistoricoBarsWeek() {
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        dateFormat = "EEE";
        // Legend format for each column: abbreviated weekday name in the default locale.
        SimpleDateFormat sdfWeekDayAbr = new SimpleDateFormat(dateFormat);
        dateFormat = "MM";
        SimpleDateFormat  sdfMonth = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Calendar calPast = Calendar.getInstance();
        calPast.setTimeInMillis(System.currentTimeMillis());
        // Calendar.SUNDAY is 1. On a Wednesday (4) this adds 1 - 4 = -3 days. On Sunday it stays
        // put.
        if (calPast.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY){
            calPast.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calPast.get(Calendar.DAY_OF_WEEK));
        }

        DatabaseHelper db = new DatabaseHelper(this);
        // The range runs from the most recent Sunday (or today, if today is Sunday) through today,
        // in dd/MM/yyyy form.
        List<Measurement> measurements =  db.getMeasurementSinceDate(sdf.format(calPast.getTime()), sdf.format(cal.getTime()));
        db.close();

        long mobileRXCountTotal = 0;
        long mobileRXCountMax = 0;
        long wifiRXCountTotal = 0;
        long wifiRXCountMax = 0;
        long valueTemp;
        if (measurements != null){
            for (Measurement measurement : measurements){

                // Collects the largest record per series. Those maxima pick the unit, the divisor
                // and the full bar height below.
                valueTemp = Long.parseLong(measurement.getMobileRXCount());
                if (valueTemp > mobileRXCountMax){
                    mobileRXCountMax = valueTemp;
                }

                mobileRXCountTotal += Long.parseLong(measurement.getMobileRXCount());

                valueTemp = Long.parseLong(measurement.getWifiRXCount());
                if (valueTemp > wifiRXCountMax){
                    wifiRXCountMax = valueTemp;
                }

                wifiRXCountTotal += Long.parseLong(measurement.getWifiRXCount());

            }

            // Unit labels are set even when a series is empty. A zero maximum gets the empty
            // label.
            String unitMobile = getUnit(mobileRXCountMax);
            TextView historico_mobile_week_unit = (TextView) findViewById(R.id.historico_mobile_week_unit);
            historico_mobile_week_unit.setText(unitMobile);

            int divMobile = getDiv(mobileRXCountMax);

            String unitWifi = getUnit(wifiRXCountMax);
            TextView historico_wifi_week_unit = (TextView) findViewById(R.id.historico_wifi_week_unit);
            historico_wifi_week_unit.setText(unitWifi);

            int divWifi = getDiv(wifiRXCountMax);

            // The weight and margin formulas match the month chart. A week usually has few
            // records, so margins are wider. For example, 4 records give round(49 / 4) = 12 px per
            // side.
            int totalRegister = measurements.size();

            int pInt = 0;
            float percentBar = 1f / totalRegister;
            int distanceBetweenBars = Math.round(7f / (totalRegister / 7f));

            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            paramsTV.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;



            // Skipped when the maximum is zero, which keeps the divisor in the height formula
            // nonzero.
            if (mobileRXCountMax != 0){
                LinearLayout historico_mobile_bars_week = (LinearLayout) findViewById(R.id.historico_mobile_bars_week);
                // Cleared first, so repeated calls do not stack columns.
                historico_mobile_bars_week.removeAllViews();

                LinearLayout historico_mobile_legend_week = (LinearLayout) findViewById(R.id.historico_mobile_legend_week);
                historico_mobile_legend_week.removeAllViews();

                // Fixed column height of one eighth of the screen height in pixels.
                int pIntVer = Math.round(getHeightScreen() / 8);
                if (pIntVer > 0 && pIntVer < 1){
                    pIntVer = 1;
                }
                for (Measurement measurement : measurements){
                    long rxMobile = Long.parseLong(measurement.getMobileRXCount());
                    // Truncated to whole units. For example, 950,000 with divisor 1000 gives 950.
                    long rxMobileUnit = (long) Math.floor((double) rxMobile/divMobile);

                    cal = getDateFromDate(measurement.getDate_register());


                    //TEXTO LEGENDA
                    LinearLayout.LayoutParams paramsBarsVer = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            percentBar
                    );
                    paramsBarsVer.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    TextView val = new TextView(this);
                    // Legend text is the weekday abbreviation of this record's date.
                    val.setText(sdfWeekDayAbr.format(cal.getTime()));
                    val.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val.setLayoutParams(paramsBarsVer);
                    val.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    historico_mobile_legend_week.addView(val);


                    LinearLayout.LayoutParams paramsBarsVer1 = new LinearLayout.LayoutParams(
                            0,
                            pIntVer,
                            percentBar

                    );
                    paramsBarsVer1.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    LinearLayout barVer = new LinearLayout(this);
                    barVer.setLayoutParams(paramsBarsVer1);
                    barVer.setBackgroundColor(getResources().getColor(R.color.white));
                    barVer.setOrientation(LinearLayout.VERTICAL);
                    barVer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

                    TextView val1 = new TextView(this);
                    val1.setText(String.valueOf(rxMobileUnit));
                    val1.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val1.setLayoutParams(paramsTV);
                    val1.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    barVer.addView(val1);

                    // Integer height in pixels relative to the week's largest mobile record, which
                    // gets one tenth of the screen height.
                    pInt = Math.round(getHeightScreen() / 10 * rxMobileUnit / (mobileRXCountMax / divMobile));
                    if (pInt > 0 && pInt < 1){
                        pInt = 1;
                    }

                    LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            pInt
                    );
                    paramsBars.setMargins(0, 0, 0, 0);
                    LinearLayout bar = new LinearLayout(this);
                    bar.setLayoutParams(paramsBars);
                    bar.setBackgroundColor(getResources().getColor(R.color.apptheme_color));


                    barVer.addView(bar);

                    // One column per record. Two records on the same day therefore produce two
                    // columns with the same weekday label.
                    historico_mobile_bars_week.addView(barVer);
                }
            }


            // Wi-Fi week chart, built the same way with the Wi-Fi maximum and divisor.
            if (wifiRXCountMax != 0){
                LinearLayout historico_wifi_legend_week = (LinearLayout) findViewById(R.id.historico_wifi_legend_week);
                historico_wifi_legend_week.removeAllViews();

                LinearLayout historico_wifi_bars_week = (LinearLayout) findViewById(R.id.historico_wifi_bars_week);
                historico_wifi_bars_week.removeAllViews();

                int pIntVer = Math.round(getHeightScreen() / 8);
                if (pIntVer > 0 && pIntVer < 1){
                    pIntVer = 1;
                }

                for (Measurement measurement : measurements){
                    long rxWifi = Long.parseLong(measurement.getWifiRXCount());
                    // Truncated to whole units of the Wi-Fi divisor.
                    long rxWifiUnit = (long) Math.floor((double) rxWifi/divWifi);

                    cal = getDateFromDate(measurement.getDate_register());

                    //TEXTO LEGENDA
                    LinearLayout.LayoutParams paramsBarsVer = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            percentBar
                    );
                    paramsBarsVer.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    TextView val = new TextView(this);
                    // Weekday abbreviation, in its own legend row for the Wi-Fi chart.
                    val.setText(sdfWeekDayAbr.format(cal.getTime()));
                    val.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val.setLayoutParams(paramsBarsVer);
                    val.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    historico_wifi_legend_week.addView(val);

                    LinearLayout.LayoutParams paramsBarsVer1 = new LinearLayout.LayoutParams(
                            0,
                            pIntVer,
                            percentBar
                    );
                    paramsBarsVer1.setMargins(distanceBetweenBars, 0, distanceBetweenBars, 0);
                    LinearLayout barVer = new LinearLayout(this);
                    barVer.setLayoutParams(paramsBarsVer1);
                    barVer.setBackgroundColor(getResources().getColor(R.color.white));
                    barVer.setOrientation(LinearLayout.VERTICAL);
                    barVer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

                    TextView val1 = new TextView(this);
                    val1.setText(String.valueOf(rxWifiUnit));
                    val1.setTextColor(getResources().getColor(R.color.apptheme_color));
                    val1.setLayoutParams(paramsTV);
                    val1.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    val1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    barVer.addView(val1);



                    // Bar height in pixels relative to the week's largest Wi-Fi record.
                    pInt = Math.round(getHeightScreen() / 10 * rxWifiUnit / (wifiRXCountMax / divWifi));


                    if (pInt > 0 && pInt < 1){
                        pInt = 1;
                    }

                    LinearLayout.LayoutParams paramsBars = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            pInt
                    );
                    paramsBars.setMargins(0, 0, 0, 0);
                    LinearLayout bar = new LinearLayout(this);
                    bar.setLayoutParams(paramsBars);
                    bar.setBackgroundColor(getResources().getColor(R.color.apptheme_color));



                    barVer.addView(bar);

                    // Adds the finished column to the Wi-Fi bar row.
                    historico_wifi_bars_week.addView(barVer);
                }
            }


        }

    }

    /**
     * Parses a dd/MM/yyyy string by splitting on "/": index 0 is the day, index 1 is the 1-based
     * month and index 2 is the year. The time of day stays at the current time. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private Calendar getDateFromDate(String sDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String [] aDate = sDate.split("/");
        // The month is set to January before the day is set, and only then is the real month
        // applied.
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(aDate[0]));
        // The stored month is 1-based but Calendar months are 0-based. For example, 03 becomes 2.
        cal.set(Calendar.MONTH, Integer.valueOf(aDate[1]) - 1);
        cal.set(Calendar.YEAR, Integer.valueOf(aDate[2]));
        return cal;
    }

    /**
     * Picks a unit label using decimal thresholds. 0 gets the empty label, 1 to 999 gets B, 1000
     * to 999,999 gets KB, up to 999,999,999 gets MB, and anything larger gets GB. Negative values
     * fall through to B.
     */
    private String getUnit(long value){
        String unit = getResources().getString(R.string.b);
        if (value == 0){
            unit = getResources().getString(R.string.empty);
        }else if (value >= 1000 && value < 1000000){
            unit = getResources().getString(R.string.kb);

        }else if (value >= 1000000 && value < 1000000000){
            unit = getResources().getString(R.string.mb);
        }else if (value >= 1000000000){
            unit = getResources().getString(R.string.gb);
        }
        return unit;
    }

    /**
     * Returns the divisor that matches getUnit's label for the same value. For example, 3,500,000
     * gives 1,000,000. Zero and values below 1000 give 1, so callers can divide without a zero
     * check.
     */
    private int getDiv(long value) {
        int unitDiv = 1;
        if (value == 0){
            unitDiv = 1;
        }else if (value >= 1000 && value < 1000000){
            unitDiv = 1000;

        }else if (value >= 1000000 && value < 1000000000){
            unitDiv = 1000000;
        }else if (value >= 1000000000){
            unitDiv = 1000000000;
        }
        return unitDiv;
    }

    /**
     * Shows all-time mobile and Wi-Fi totals with units, and a "since" date taken from the same
     * result array.
     */
    private void getResultMobileWifiTotal() {

        DatabaseHelper db = new DatabaseHelper(this);
        // The shown code reads three entries from this array: [0] the mobile total, [1] the Wi-Fi
        // total, and [2] a number whose digits hold year, month and day.
        long[] wrtc = db.getMobileWifiTotal();
        db.close();


        int unitDivMobile = 1;
        String unitLabelMobile = getResources().getString(R.string.b);


        // The same thresholds as getUnit and getDiv, inlined so the label and the divisor are
        // picked together.
        if (wrtc[0] == 0){
            unitDivMobile = 1;
            unitLabelMobile = getResources().getString(R.string.empty);
        }else if (wrtc[0] >= 1000 && wrtc[0] < 1000000){
            unitDivMobile = 1000;
            unitLabelMobile = getResources().getString(R.string.kb);

        }else if (wrtc[0] >= 1000000 && wrtc[0] < 1000000000){
            unitDivMobile = 1000000;
            unitLabelMobile = getResources().getString(R.string.mb);
        }else if (wrtc[0] >= 1000000000){
            unitDivMobile = 1000000000;
            unitLabelMobile = getResources().getString(R.string.gb);
        }

        TextView total_mobile = (TextView) findViewById(R.id.total_mobile);
        // A nonzero value is divided and printed with two decimals. For example, 2,500,000,000
        // gives 2.50 with the GB label.
        total_mobile.setText(String.format(wrtc[0] > 0 ? dec2 : dec0, (double)wrtc[0]/unitDivMobile));

        TextView total_mobile_unit = (TextView) findViewById(R.id.total_mobile_unit);
        total_mobile_unit.setText(unitLabelMobile);

        int unitDivWifi = 1;
        String unitLabelWifi = getResources().getString(R.string.b);


        // Wi-Fi uses its own divisor, so the two totals can show different units.
        if (wrtc[1] == 0){
            unitDivWifi = 1;
            unitLabelWifi = getResources().getString(R.string.empty);
        }else if (wrtc[1] >= 1000 && wrtc[1] < 1000000){
            unitDivWifi = 1000;
            unitLabelWifi = getResources().getString(R.string.kb);

        }else if (wrtc[1] >= 1000000 && wrtc[1] < 1000000000){
            unitDivWifi = 1000000;
            unitLabelWifi = getResources().getString(R.string.mb);
        }else if (wrtc[1] >= 1000000000){
            unitDivWifi = 1000000000;
            unitLabelWifi = getResources().getString(R.string.gb);
        }

        TextView total_wifi = (TextView) findViewById(R.id.total_wifi);
        total_wifi.setText(String.format(wrtc[1] > 0 ? dec2 : dec0, (double)wrtc[1]/unitDivWifi));

        TextView total_wifi_unit = (TextView) findViewById(R.id.total_wifi_unit);
        total_wifi_unit.setText(unitLabelWifi);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        //DateRegisterValue
        String sSince = String.valueOf(wrtc[2]);
        cal.set(Calendar.YEAR, Integer.valueOf(sSince.substring(0, 4)));
        // The two month digits are 1-based, so 1 is subtracted for Calendar.
        cal.set(Calendar.MONTH, Integer.valueOf(sSince.substring(4, 6)) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(sSince.substring(6, 8)));


        TextView total_mobile_date = (TextView) findViewById(R.id.total_mobile_date);
        // Both cards show the same date because it comes from the single wrtc[2] value.
        total_mobile_date.setText("Desde " + sdf.format(cal.getTime()));

        TextView total_wifi_date = (TextView) findViewById(R.id.total_wifi_date);
        total_wifi_date.setText("Desde " + sdf.format(cal.getTime()));

    }

    /**
     * Sums every record from the first of the current month through today and shows the mobile and
     * Wi-Fi totals with units.
     */
    private void getResultMobileWifiMonth() {


        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Calendar calPast = Calendar.getInstance();
        calPast.setTimeInMillis(System.currentTimeMillis());
        // Walks back one day at a time until the 1st. This reaches the same date that the month
        // chart gets with a single add.
        if (calPast.get(Calendar.DAY_OF_MONTH) > 1){
            do{
                calPast.add(Calendar.DAY_OF_MONTH, -1);
            }while (calPast.get(Calendar.DAY_OF_MONTH) > 1);
        }

        DatabaseHelper db = new DatabaseHelper(this);
        // The helper stays open while the list is summed and is closed after the loop.
        List<Measurement> measurements =  db.getMeasurementSinceDate(sdf.format(calPast.getTime()), sdf.format(cal.getTime()));


        long mobileRXCountTotal = 0;
        long wifiRXCountTotal = 0;

        // A null list leaves both totals at zero, so both readouts show 0 with the empty label.
        if (measurements != null){
            for (Measurement measurement : measurements){

                mobileRXCountTotal += Long.parseLong(measurement.getMobileRXCount());

                wifiRXCountTotal += Long.parseLong(measurement.getWifiRXCount());

            }

        }
        db.close();


        int unitDiv = 1;
        String unitLabel = getResources().getString(R.string.b);
        // The unit is chosen from the month total, unlike the charts, which use the largest single
        // record.
        if (mobileRXCountTotal == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (mobileRXCountTotal >= 1000 && mobileRXCountTotal < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (mobileRXCountTotal >= 1000000 && mobileRXCountTotal < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (mobileRXCountTotal >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }

        TextView month_mobile = (TextView) findViewById(R.id.month_mobile);
        month_mobile.setText(String.format(mobileRXCountTotal > 0 ? dec2 : dec0, (double)mobileRXCountTotal/unitDiv));

        TextView month_mobile_unit = (TextView) findViewById(R.id.month_mobile_unit);
        month_mobile_unit.setText(unitLabel);





        // The divisor and label are reset before the Wi-Fi pass, so no mobile choice carries over.
        unitDiv = 1;
        unitLabel = getResources().getString(R.string.b);
        if (wifiRXCountTotal == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (wifiRXCountTotal >= 1000 && wifiRXCountTotal < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (wifiRXCountTotal >= 1000000 && wifiRXCountTotal < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (wifiRXCountTotal >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }

        TextView month_wifi = (TextView) findViewById(R.id.month_wifi);
        // For example, a Wi-Fi total of 45,600,000 shows as 45.60 with the MB label.
        month_wifi.setText(String.format(wifiRXCountTotal > 0 ? dec2 : dec0, (double)wifiRXCountTotal/unitDiv));

        TextView month_wifi_unit = (TextView) findViewById(R.id.month_wifi_unit);
        month_wifi_unit.setText(unitLabel);



    }

    /**
     * Sums every record from the most recent Sunday through today and shows the mobile and Wi-Fi
     * totals with units.
     */
    private void getResultMobileWifiWeek() {


        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Calendar calPast = Calendar.getInstance();
        calPast.setTimeInMillis(System.currentTimeMillis());
        // Walks back to Sunday. On Sunday the range is today only.
        if (calPast.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY){
            do{
                calPast.add(Calendar.DAY_OF_MONTH, -1);
            }while (calPast.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY);
        }

        DatabaseHelper db = new DatabaseHelper(this);
        // The range strings match the ones built by the week chart, so the totals here cover the
        // same records the week bars draw.
        List<Measurement> measurements =  db.getMeasurementSinceDate(sdf.format(calPast.getTime()), sdf.format(cal.getTime()));


        long mobileRXCountTotal = 0;
        long wifiRXCountTotal = 0;

        // With a null list both totals stay zero and show 0 with the empty label.
        if (measurements != null){
            for (Measurement measurement : measurements){

                mobileRXCountTotal += Long.parseLong(measurement.getMobileRXCount());

                wifiRXCountTotal += Long.parseLong(measurement.getWifiRXCount());

            }

        }
        db.close();

        int unitDiv = 1;
        String unitLabel = getResources().getString(R.string.b);
        // The unit is chosen from the week total. For example, 812,000 gives the KB label and
        // 812.00.
        if (mobileRXCountTotal == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (mobileRXCountTotal >= 1000 && mobileRXCountTotal < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (mobileRXCountTotal >= 1000000 && mobileRXCountTotal < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (mobileRXCountTotal >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }


        TextView week_mobile = (TextView) findViewById(R.id.week_mobile);
        week_mobile.setText(String.format(mobileRXCountTotal > 0 ? dec2 : dec0, (double)mobileRXCountTotal/unitDiv));

        TextView week_mobile_unit = (TextView) findViewById(R.id.week_mobile_unit);
        week_mobile_unit.setText(unitLabel);


        // Reset before the Wi-Fi pass, so its unit is chosen independently.
        unitDiv = 1;
        unitLabel = getResources().getString(R.string.b);
        if (wifiRXCountTotal == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (wifiRXCountTotal >= 1000 && wifiRXCountTotal < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (wifiRXCountTotal >= 1000000 && wifiRXCountTotal < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (wifiRXCountTotal >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }

        TextView week_wifi = (TextView) findViewById(R.id.week_wifi);
        // Zero prints as 0, and any positive total prints with two decimals in its own unit.
        week_wifi.setText(String.format(wifiRXCountTotal > 0 ? dec2 : dec0, (double)wifiRXCountTotal/unitDiv));

        TextView week_wifi_unit = (TextView) findViewById(R.id.week_wifi_unit);
        week_wifi_unit.setText(unitLabel);

    }

    /**
     * Shows today's mobile count. Only index 0 of the returned array is read.
     */
    private void getResultMobileToday() {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        DatabaseHelper db = new DatabaseHelper(this);

        // The date key is today in dd/MM/yyyy form, the same format used by every other query in
        // this class.
        long[] wrtc = db.getMobileFromDate(sdf.format(cal.getTime()));

        db.close();



        int unitDiv = 1;
        String unitLabel = getResources().getString(R.string.b);


        if (wrtc[0] == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (wrtc[0] >= 1000 && wrtc[0] < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (wrtc[0] >= 1000000 && wrtc[0] < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (wrtc[0] >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }

        TextView hoje_mobile = (TextView) findViewById(R.id.hoje_mobile);
        // For example, 999 stays in bytes and prints as 999.00, while 1000 becomes 1.00 KB.
        hoje_mobile.setText(String.format(wrtc[0] > 0 ? dec2 : dec0, (double)wrtc[0]/unitDiv));

        TextView hoje_mobile_unit = (TextView) findViewById(R.id.hoje_mobile_unit);
        hoje_mobile_unit.setText(unitLabel);
    }


    /**
     * Shows today's Wi-Fi count, using the same scaling rules as the mobile readout.
     */
    private void getResultWifiToday() {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        DatabaseHelper db = new DatabaseHelper(this);

        // Only index 0 of the returned array is used.
        long[] wrtc = db.getWifiFromDate(sdf.format(cal.getTime()));

        db.close();



        int unitDiv = 1;
        String unitLabel = getResources().getString(R.string.b);


        if (wrtc[0] == 0){
            unitDiv = 1;
            unitLabel = getResources().getString(R.string.empty);
        }else if (wrtc[0] >= 1000 && wrtc[0] < 1000000){
            unitDiv = 1000;
            unitLabel = getResources().getString(R.string.kb);

        }else if (wrtc[0] >= 1000000 && wrtc[0] < 1000000000){
            unitDiv = 1000000;
            unitLabel = getResources().getString(R.string.mb);
        }else if (wrtc[0] >= 1000000000){
            unitDiv = 1000000000;
            unitLabel = getResources().getString(R.string.gb);
        }

        TextView hoje_wifi = (TextView) findViewById(R.id.hoje_wifi);
        // Zero prints as 0 with the empty label, and a positive value prints with two decimals.
        hoje_wifi.setText(String.format(wrtc[0] > 0 ? dec2 : dec0, (double)wrtc[0]/unitDiv));

        TextView hoje_wifi_unit = (TextView) findViewById(R.id.hoje_wifi_unit);
        hoje_wifi_unit.setText(unitLabel);
    }

    /**
     * Seeds the database when it reports no row, so the readouts that follow in onCreate have
     * something to read.
     */
    private void verifyMeasurementsEmpty() {

        DatabaseHelper db = new DatabaseHelper(this);

        if (!db.thereIsOneRegister()){
            TrafficStats trafficStats = new TrafficStats();
            // A new TrafficStats instance and this activity are handed to SaveValues, which takes
            // the snapshot.
            SaveValues saveValues = new SaveValues(trafficStats, this);
            saveValues.saveValues();
        }

        // The helper is closed whether or not a save happened.
        db.close();
    }

    /**
     * Builds the two tabs and selects the first. The first tab's content is R.id.hoje and the
     * second's is R.id.historico, with labels taken from the first two entries of str_en.
     */
    private void setTabNames() {

        String[] str_en;

        // The array must hold at least two entries, or indexing below throws.
        str_en = getResources().getStringArray(R.array.str_en);




        // Stored in the field so that setupTab can use it later. getTabHost() is used for the
        // calls below.
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // Tab tags are plain identifiers and are not shown. The visible text comes from the custom
        // indicator view.
        TabHost.TabSpec descritor = getTabHost().newTabSpec("tag1");
        descritor.setContent(R.id.hoje);



        // Each indicator is a fresh inflated view. One view cannot serve as the indicator for two
        // tabs.
        View tabview = createTabView(mTabHost.getContext(), str_en[0]);

        descritor.setIndicator(tabview);
        getTabHost().addTab(descritor);

        descritor = getTabHost().newTabSpec("tag2");
        descritor.setContent(R.id.historico);



        tabview = createTabView(mTabHost.getContext(), str_en[1]);

        descritor.setIndicator(tabview);
        getTabHost().addTab(descritor);


        // Explicitly opens the first tab when the activity starts.
        getTabHost().setCurrentTab(0);


    }
    /**
     * Adds a tab that has only a custom indicator. It relies on mTabHost having been set by
     * setTabNames.
     */
    private TabHost.TabSpec setupTab(final View view, final String tag) {
        View tabview = createTabView(mTabHost.getContext(), tag);

        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview);
        mTabHost.addTab(setContent);


        return setContent;
    }

    private static View createTabView(final Context context, final String text) {
        // Inflated with no parent, so it is not attached to anything until the TabHost takes it as
        // an indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        // tabs_bg must contain a TextView with id tabsText.
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }


    /*
 * METODO QUE RETORNA A LARGURA DA TELA.
 */
    @SuppressWarnings("deprecation")
    public int getWidthScreen()
    {
        // Deprecated Display width in pixels for the default display.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay();
        return display.getWidth();
    }

    /*
* METODO QUE RETORNA A ALTURA DA TELA.
*/
    @SuppressWarnings("deprecation")
    public int getHeightScreen()
    {
        // Deprecated Display height in pixels. The charts use one eighth of it for column height
        // and one tenth for the tallest bar.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay();
        return display.getHeight();
    }


    @Override
    public void onBackPressed() {

        // exit is always true here, so the body always runs.
        boolean exit = true;
        if (exit){
            // The ad is shown only if one has finished loading. Otherwise back proceeds without
            // it.
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
            // The default back handling runs right after show(), whether or not an ad appeared.
            super.onBackPressed();
        }

    }


    /**
     * Creates a banner in code, adds it to the propaganda container and requests an ad.
     */
    private void getAdView() {

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // The ad unit and size are set before loadAd is called.
        adView.setAdSize(AdSize.BANNER);

        // propaganda must be a RelativeLayout in the layout, or the cast fails.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.propaganda);
        layout.addView(adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adView.loadAd(adRequestBuilder.build());

    }

    private void initInterstitialAds(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Reloading after each close keeps a fresh ad ready for the next back press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        // The first load starts here, so an ad can be ready by the time back is pressed.
        requestNewInterstitial();

    }


    /**
     * Builds a default request and starts loading into the shared interstitial. It is called both
     * at start-up and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
