/*
 * Builds a one-week gas chart and table from raw samples. setUpChart stores the watt and money
 * series, sets up a CombinedChart, and fills it with a line series and a bar series. Each point of
 * those series is the daily total of 96 consecutive samples, and the x axis carries seven date
 * labels counted from the interval start. generateLineData also updates the inherited sum, minimum
 * and maximum fields, so it must run after setUpChart resets them and sets moneyData and medium.
 * generateWeekSummary rebuilds the shared list of day rows plus an average row, which
 * showWeekSummary renders as two columns.
 */
package com.ixviren.ixviren.model.graphs.graphgas;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.KiloWattsHoursValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.WattsHoursValueFormatter;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.ixviren.ixviren.model.graphs.model.WeekSummaryHelper;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartWeekGas extends BaseGraph {

    /**
     * Formats a two-digit day and an unpadded month, so 3 March becomes "03. 3.", using the
     * default locale and time zone.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M.");
    /**
     * Holds the day rows; after generateWeekSummary its last element is the average row, so later
     * getter calls scan that row too.
     */
    ArrayList<WeekSummaryHelper> list;
    private static float textSize = 9.0f;
    private static float labelSize = 11.0f;
    private static float circleRadius = 6.0f;
    private static final int WEEK_DAYS = 7;
    /**
     * Number of samples summed into one daily point: sample i belongs to day i / 96, so sample 100
     * falls on day 1.
     */
    private static final int CONCAT_VALUES = 96;
    private TimeInterval graphTimeStamps;
    /**
     * These pairs are cached by getMinValue, getMaxValue and getAverage and read by the matching
     * money getters. They stay 0 until those run, so a money getter called first sees kiloValue 0
     * and returns the stored money of 0.
     */
    private float minWattValueForMoney = 0;
    private float maxWattValueForMoney = 0;
    private float averageWattValueForMoney = 0;
    private float minMoneyValueForMoney = 0;
    private float maxMoneyValueForMoney = 0;
    private float averageMoneyValueForMoney = 0;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> watts, List<List<String>> money, TimeInterval graphTimeStamps, Medium medium) {

        this.context = mainFragment.getContext();
        this.graphTimeStamps = graphTimeStamps;
        this.wattData = watts;
        this.moneyData = money;
        this.medium = medium;

        // These are reset before generateLineData adds to them. minValue starts at Float.MAX_VALUE
        // so the first sample replaces it, and it stays there if wattData is empty.
        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        // The list is emptied here and refilled only by generateWeekSummary near the end of this
        // method, so any earlier reader sees no rows.
        list = new ArrayList<>();

        chart.setDescription("");
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.grey_text_main));
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setDrawMarkerViews(false);



        // Bars are drawn first and the line last, so the line and its value labels sit on top of
        // the bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // The right axis is disabled above, so these settings have no visible effect unless it is
        // enabled again.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setValueFormatter(new KiloWattsHoursValueFormatter());
        // With force set to true, exactly 10 labels are spread evenly between the axis minimum of
        // 0 and the maximum.
        leftAxis.setLabelCount(10, true);
        // A transparent axis line hides the line itself while its labels stay visible.
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A value of 0 skips no labels, so all seven dates are drawn.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(labelSize);



        // The seven labels define the x slots: an entry with index n is drawn above label n, the
        // date n days after the start.
        CombinedData combinedData = new CombinedData(generateXLabel(graphTimeStamps.getStart()));

        // The line data is built first, and it alone updates sumValues, maxValue, minValue and
        // sumValueMoney; the bar data only repeats the same daily grouping.
        combinedData.setData(generateLineData(context, graphTimeStamps, wattData));
        combinedData.setData(generateBarData(context, wattData));

        chart.setData(combinedData);

        chart.getData().setHighlightEnabled(false);
        chart.animateXY(1500, 1500);

        chart.invalidate();

        // The week table that showWeekSummary fills is the celsia layout that showHideSubViews
        // makes visible here.
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);

        // The summary is built from wattData and moneyData directly, not from the chart entries.
        ArrayList<WeekSummaryHelper> values = generateWeekSummary();

        showWeekSummary(mainFragment, values);
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> data) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        float currentValue = 0;
        int currIndex = 0;

        for (int index = 0; index < data.size(); index++) {
            // Field 1 of each sample row is parsed; a non-numeric value throws
            // NumberFormatException and stops the whole setup. sumValues, maxValue and minValue
            // track single samples, not daily totals.
            sumValues += Float.parseFloat(data.get(index).get(1));
            float compareValue = Float.parseFloat(data.get(index).get(1));
            if (compareValue > maxValue) {
                maxValue = compareValue;
            }
            if (compareValue < minValue) {
                minValue = compareValue;
            }

            // Every 96th sample closes a day as its last sample. With 672 samples this gives
            // exactly 7 day entries of 96 samples each.
            currentValue += Float.parseFloat(data.get(index).get(1));
            if ((index + 1) % CONCAT_VALUES == 0) {
                entries.add(new BarEntry(currentValue, currIndex));
                currentValue = 0;
                currIndex++;
            }
        }

        // The money series is read on its own, so its length may differ from the watt series;
        // every money sample is added to sumValueMoney.
        for (int index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
        }

        // Add the last, incomplete day while the week has fewer than 7 entries
        if (Medium.GAS == medium && entries.size() < WEEK_DAYS) {
            // If the sample count is a multiple of 96 below 672, currentValue is 0 here, so a zero
            // point is added: 192 samples give two days and a third point of 0 at index 2. For
            // other media, leftover samples are dropped.
            entries.add(new BarEntry(currentValue, currIndex));
        }

        // The entries are BarEntry objects, which the line set takes as plain entries with a value
        // and an x index.
        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_line));
        set.setLineWidth(2.5f);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // Points are joined by straight segments, and each point's value is drawn with
        // WattsHoursValueFormatter.
        set.setDrawCubic(false);
        set.setDrawValues(true);
        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setValueFormatter(new WattsHoursValueFormatter());

        d.addDataSet(set);
        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> data) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        float currentValue = 0;
        int currIndex = 0;

        for (int index = 0; index < data.size(); index++) {
            // Same grouping as the line data: indexes 95, 191 and so on are the last samples of
            // their days. The bars therefore match the line points one to one.
            currentValue += Float.parseFloat(data.get(index).get(1));
            if ((index + 1) % CONCAT_VALUES == 0) {
                entries.add(new BarEntry(currentValue, currIndex));
                currentValue = 0;
                currIndex++;
            }
        }

        // Add the last, incomplete day while the week has fewer than 7 entries
        if (Medium.GAS == medium && entries.size() < WEEK_DAYS) {
            // This mirrors the line data, so the bars and the line points keep the same count.
            entries.add(new BarEntry(currentValue, currIndex));
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        // Gaps take 40 percent of each slot, which leaves the bars 60 percent wide.
        set.setBarSpacePercent(40f);
        d.addDataSet(set);
        // Bar values are hidden, so only the line's labels show the daily totals.
        d.setDrawValues(false);

        return d;
    }

    public String[] generateXLabel(long intervalStartTimestamp) {
        // Exactly seven labels are made, however many entries the data gives.
        String[] label = new String[WEEK_DAYS];
        Calendar c = Calendar.getInstance();
        // The timestamp is in seconds. This multiplication is done in long arithmetic because
        // intervalStartTimestamp is a long.
        c.setTimeInMillis(intervalStartTimestamp * 1000);
        for (int i = 0; i < WEEK_DAYS; i++) {
            label[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            // Calendar.add rolls across month and year ends, so 31 January is followed by "01.
            // 2.".
            c.add(Calendar.DATE, 1);
        }
        return label;
    }

    public ArrayList<WeekSummaryHelper> generateWeekSummary() {
        float wattsSum = 0;
        float moneySum = 0;
        Calendar c = Calendar.getInstance();
        // This is the same start day as the chart's first label.
        c.setTimeInMillis(graphTimeStamps.getStart() * 1000L);
        list = new ArrayList<>();
        boolean wasFirst = false;

        int numberOfAdded = 0;
        // The loop runs to the end of the shorter series, so samples past the end of the other
        // series are left out of the rows.
        for (int index = 0; index < Math.min(wattData.size(), moneyData.size()); index++) {
            // The first summary row keeps the start date, like the first chart label, and each
            // next row is dated one day on.
            wattsSum += Float.parseFloat(wattData.get(index).get(1));
            moneySum += Float.parseFloat(moneyData.get(index).get(1));
            if ((index + 1) % CONCAT_VALUES == 0) {
                if (wasFirst) {
                    c.add(Calendar.DATE, 1);
                } else {
                    wasFirst = true;
                }
                list.add(new WeekSummaryHelper(c.getTimeInMillis(), wattsSum, moneySum));
                wattsSum = 0;
                moneySum = 0;
                numberOfAdded++;
            }
        }

        // Add the last, incomplete day while the week has fewer than 7 entries, dated like a
        // closed one
        if (numberOfAdded < WEEK_DAYS) {
            if (wasFirst) {
                c.add(Calendar.DATE, 1);
            }
            // Unlike the chart, this runs for every medium. When the sample count is 96 times k
            // with k below 7, it adds a row of zeros.
            list.add(new WeekSummaryHelper(c.getTimeInMillis(), wattsSum, moneySum));
        }

        getMinMaxForWeekSummary(list); // determinating of min and max values needed for eventual money evaluation
        // The average row takes the date of the last row and whatever is left in wattsSum and
        // moneySum. Those are the trailing row's sums when one was added, or 0 after an exact
        // 672-sample week.
        WeekSummaryHelper averageHelper = new WeekSummaryHelper(c.getTimeInMillis(), wattsSum, moneySum);
        // Both calls run before averageHelper is added, so the average covers only the day rows:
        // days of 10, 20 and 30 give 20. getAverage also fills the cache that getAverageMoney
        // reads, so this order matters.
        averageHelper.setAverage(getAverage(context, true));
        averageHelper.setAverageMoney(getAverageMoney(context, true));

        list.add(averageHelper);
        return list;
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        float averageWatts = 0;
        float averageMoney = 0;
        // This is a plain mean over every element of list, including the average row once
        // generateWeekSummary has appended it. An empty list gives 0/0, which is NaN.
        for (int i = 0; i < list.size(); i++) {
            averageWatts += list.get(i).getWattsSum();
            averageMoney += list.get(i).getMoneySum();
        }
        averageWatts = averageWatts / list.size();
        averageMoney = averageMoney / list.size();
        // Config picks the unit and the displayed text; the raw pair is cached for
        // getAverageMoney.
        averageUnits = Config.getUnits(averageWatts, context);
        averageWattValueForMoney = averageWatts;
        averageMoneyValueForMoney = averageMoney;
        return Config.getFlooredWatts(averageWatts, context, isUnitsAllowed);
    }

    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {
        // The search starts at 0 with a strict comparison, so ties keep the first row. If no row
        // is above 0, the result is 0 with money 0.
        float max = 0;
        float maxMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() > max) {
                max = list.get(i).getWattsSum();
                maxMoney = list.get(i).getMoneySum();
            }
        }
        maxUnits = Config.getUnits(max, context);
        maxWattValueForMoney = max;
        maxMoneyValueForMoney = maxMoney;
        return Config.getFlooredWatts(max, context, isUnitsAllowed);
    }

    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {
        // Float.MAX_VALUE is returned if list is empty; ties keep the first row, whose money
        // becomes the paired value.
        float min = Float.MAX_VALUE;
        float minMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() < min) {
                min = list.get(i).getWattsSum();
                minMoney = list.get(i).getMoneySum();
            }
        }
        minUnits = Config.getUnits(min, context);
        minWattValueForMoney = min;
        minMoneyValueForMoney = minMoney;
        return Config.getFlooredWatts(min, context, isUnitsAllowed);
    }

    @Override
    public String getMinMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;
        // Divides by 1000 to get kilo units, so 2500 becomes 2.5. The multiplier is then 10 up to
        // 2.5's range of 10 (negatives included), 100 above 10 up to 100, and 0 beyond that.
        float kiloValue = minWattValueForMoney / 1000;
        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // multiplier cancels out, so the result equals minMoneyValueForMoney / kiloValue.
        // Multiplying by kiloValue below gives the stored money back, for example 5 money over 2.0
        // gives 2.5, and 2.5 × 2.0 gives 5. When kiloValue is 0, this is 0/0 and gives NaN. When
        // kiloValue is above 100, multiplier is 0 and the result is also NaN; the stored money is
        // shown then.
        float unitPrice = ((minMoneyValueForMoney * multiplier / kiloValue) / multiplier);
        float calculatedMoney = unitPrice * kiloValue;
        if (Float.isNaN(calculatedMoney)) {
            calculatedMoney = minMoneyValueForMoney;
        }

        // Config.getFlooredMoney turns the value into the displayed text.
        return Config.getFlooredMoney(calculatedMoney);
    }

    @Override
    public String getMaxMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;
        // This reads the pair cached by getMaxValue, so getMaxValue must run first; before that
        // both values are 0 and the result is 0.
        float kiloValue = maxWattValueForMoney / 1000;
        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // Same arithmetic as in getMinMoney. The result equals maxMoneyValueForMoney unless
        // kiloValue is 0 or above 100, where it becomes NaN and the stored money is shown.
        float unitPrice = ((maxMoneyValueForMoney * multiplier / kiloValue) / multiplier);
        float calculatedMoney = unitPrice * kiloValue;
        if (Float.isNaN(calculatedMoney)) {
            calculatedMoney = maxMoneyValueForMoney;
        }

        return Config.getFlooredMoney(calculatedMoney);
    }

    @Override
    public String getAverageMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;
        // This reads the pair cached by getAverage, which generateWeekSummary calls just before
        // this method.
        float kiloValue = averageWattValueForMoney / 1000;
        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // Same cancellation as in the min and max methods, so the average money comes back
        // unchanged. It becomes NaN when the average is 0 or above 100 after dividing by 1000,
        // and the stored average money is shown then.
        float unitPrice = ((multiplier * averageMoneyValueForMoney / kiloValue) / multiplier);
        float calculatedMoney = unitPrice * kiloValue;
        if (Float.isNaN(calculatedMoney)) {
            calculatedMoney = averageMoneyValueForMoney;
        }

        return Config.getFlooredMoney(calculatedMoney);
    }

    public void showWeekSummary(MainFragment mainFragment, ArrayList<WeekSummaryHelper> summary) {
        // Nothing is drawn when the fragment has no view.
        View root = mainFragment.getView();
        if (root != null) {
            Context context = mainFragment.getContext();
            LinearLayout mWeekListviewCelsiaLeftLayout = (LinearLayout) root.findViewById(R.id
                    .week_listview_celsia_left_layout);
            LinearLayout mWeekListviewCelsiaRightLayout = (LinearLayout) root.findViewById(R.id
                    .week_listview_celsia_right_layout);

            // Old rows are cleared so that a repeat call does not stack a second table under the
            // first.
            mWeekListviewCelsiaLeftLayout.removeAllViews();
            mWeekListviewCelsiaRightLayout.removeAllViews();

            // The list is walked backwards, so the average row, last in the list, is shown first,
            // followed by the days from the latest back to the start.
            for (int i = (summary.size() - 1); i >= 0; i--) {
                WeekSummaryHelper weekHelper = summary.get(i);

                // LEFT COLUMN - DATE ITEM
                View leftCelsia = LayoutInflater.from(context).inflate(R.layout.item_week_left_column,
                        mWeekListviewCelsiaLeftLayout, false);
                TextView dateView = (TextView) leftCelsia.findViewById(R.id.item_textview);
                dateView.setText(weekHelper.getDateStringCelsia());
                dateView.setTextColor(weekHelper.getTextColor(context));

                // Shading follows the list index, not the screen position. With 8 elements,
                // indexes 7, 5, 3 and 1 are shaded, which are the first, third, fifth and seventh
                // rows shown.
                if (i % 2 == 1) {
                    LinearLayout layout = (LinearLayout) leftCelsia.findViewById(R.id.consumption_money_layout);
                    layout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                }

                // The row was inflated against this column for its layout parameters but not
                // attached, so it is attached here.
                mWeekListviewCelsiaLeftLayout.addView(leftCelsia);

                // RIGHT COLUMN - WATTS ITEM
                View rightCelsia = LayoutInflater.from(context).inflate(R.layout.item_week_right_column,
                        mWeekListviewCelsiaRightLayout, false);
                TextView wattsView = (TextView) rightCelsia.findViewById(R.id.item_textview);
                wattsView.setText(weekHelper.getWattsString(context));
                wattsView.setTextColor(weekHelper.getTextColor(context));

                if (i % 2 == 1) {
                    LinearLayout layout = (LinearLayout) rightCelsia.findViewById(R.id.consumption_money_layout);
                    layout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                }

                mWeekListviewCelsiaRightLayout.addView(rightCelsia);
            }

        }
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View view = mainFragment.getView();
        if (view != null) {
            // Hides the other week tables, the money and consumption switch and their titles. It
            // then shows the celsia week table and the water-week title.
            view.findViewById(R.id.power_week_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            view.findViewById(R.id.switch_text).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.VISIBLE);

            // The unit label comes from the app-wide global unit, not from the chart data.
            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.water_unit)).setText(App.getInstance().getGlobalUnit());
        }
    }
}
