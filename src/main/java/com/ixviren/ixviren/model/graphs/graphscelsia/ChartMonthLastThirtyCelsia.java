/*
 * Draws thirty daily values on a CombinedChart, each shown as a green point on an invisible line
 * above a grey bar, with a sparse row of date labels underneath. setUpChart stores the watt and
 * money rows in inherited fields and resets the inherited sum and extremes. It then sets the y
 * axis floor just below the smallest value and builds the labels, line data and bar data before
 * hiding several sibling views. generateLineData adds into those inherited sums and extremes, so
 * it relies on the reset done earlier in setUpChart. The getPast* methods read the stored rows, so
 * setUpChart must run before them; every row keeps its value as text at index 1.
 */
package com.ixviren.ixviren.model.graphs.graphscelsia;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaXValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaYValueFormatter;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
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

public class ChartMonthLastThirtyCelsia extends BaseGraph {

    private static final int SHOW_PER_VALUES = 3;
    /**
     * One day in seconds, because generateXLabel treats the interval start as seconds and
     * multiplies by 1000 only after adding this.
     */
    private static final int DAY = 86400;
    private static final int LAST_THIRTY_DAYS = 30;
    /**
     * The pattern gives a two-digit day, a dot, a space and an unpadded month, for example "05.
     * 3".
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    /**
     * Ends up holding the smallest row value minus 0.5, which is used as the floor of both y axes.
     */
    private Float lowestValue = Float.MAX_VALUE ;

    private static float textSize = 6f;
    private static float XlabelSize = 8f;
    private static float YlabelSize = 9f;
    private static float circleRadius = 2.7f;
    /**
     * A zero width together with the transparent line colour set in generateLineData leaves only
     * the circles and their value text visible.
     */
    private static float lineWidth = 0f;
    private static float spaceBetweenBars = 50f;


    public void setUpChart (MainFragment mainFragment, CombinedChart mChartWeek,
                            List<List<String>> wattD, List<List<String>>  moneyD,
                            TimeInterval graphTimeStamps,
                            Medium med) {

        // store the fragment data passed in
        context = mainFragment.getContext();
        wattData = wattD;
        moneyData = moneyD;
        medium = med;

        // reset the sum, max and min values
        sumValues = 0f;
        // Because the maximum starts at 0 rather than at the lowest float, a month where every
        // value is negative leaves maxValue at 0.
        maxValue = 0f;
        minValue = Float.MAX_VALUE;

        mChartWeek.setDescription("");    // Hide the description
        mChartWeek.setBackgroundColor(Color.WHITE);
        mChartWeek.setDrawGridBackground(false);
        mChartWeek.setDrawBarShadow(false);
        mChartWeek.getLegend().setEnabled(false);   // Hide the legend
        mChartWeek.getAxisLeft().setEnabled(true);    // show y axis
        mChartWeek.getAxisRight().setEnabled(false);
        mChartWeek.setDrawGridBackground(false);    // don't draw chart background color
        mChartWeek.getXAxis().setDrawGridLines(false);    // don't draw x axis lines
        mChartWeek.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.grey_text_main)); // x axis label color
        mChartWeek.setDoubleTapToZoomEnabled(false);
        mChartWeek.setPinchZoom(false);
        mChartWeek.setScaleEnabled(false);
        mChartWeek.setHighlightPerTapEnabled(false);
        mChartWeek.setDrawMarkerViews(false);

        // Bars come before lines in this order, so the points and their value text are drawn on
        // top of the bars.
        mChartWeek.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // Column 1 of each row holds the value as text, and a non-numeric entry throws
        // NumberFormatException. An empty list leaves lowestValue at its start.
        lowestValue = Float.MAX_VALUE;
        for (int i = 0; i < wattData.size(); i++) {
            float number = Float.parseFloat(wattData.get(i).get(1));
            if (number < lowestValue) {
                lowestValue = number;
            }
        }
        // With a lowest value of 18.2 the floor becomes 17.7, so even the shortest bar still shows
        // a stub half a unit tall instead of sitting flat on the axis.
        lowestValue -=  0.5f;

        YAxis rightAxis = mChartWeek.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(lowestValue);

        YAxis leftAxis = mChartWeek.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(lowestValue);
        leftAxis.setValueFormatter(new CelsiaYValueFormatter());
        // Forces exactly ten evenly spaced labels between the floor and the top of the axis.
        leftAxis.setLabelCount(10, true);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        leftAxis.setTextSize(YlabelSize);

        XAxis xAxis = mChartWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping no labels means every slot is drawn, and the thinning comes only from the empty
        // strings that generateXLabel puts in.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(XlabelSize);

        // The thirty labels set the thirty x slots, and the line and bar entries use the same
        // indices 0 to 29 so each point sits over its bar.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context,wattData));

        mChartWeek.setData(data);
        mChartWeek.getData().setHighlightEnabled(false); // no values are shown if chart area is touched
        mChartWeek.animateXY(2000, 2000);
        mChartWeek.invalidate();

        showHideSubViews(mainFragment);
    }

    /**
     * Only the first thirty rows are read, so both the value list and moneyData must hold at least
     * thirty rows. Each row's money value is kept alongside whichever day sets a new maximum or
     * minimum.
     */
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {

        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        float currentValue = 0f;
        float currentMoneyValue;

        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {

            sumValues += Float.parseFloat(streamData.get(index).get(1));
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
            // Because currentValue is reset to zero at the end of every pass, it only ever holds
            // this one row's value.
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));

            // The strict comparisons mean that on ties the earliest day keeps the maximum or
            // minimum along with its money value.
            if (currentValue > maxValue) {
                maxValue = currentValue;
                maxValueMoney = currentMoneyValue;
            }

            if (currentValue < minValue) {
                minValue = currentValue;
                minValueMoney = currentMoneyValue;
            }

            // BarEntry is a subclass of Entry, so it can be placed in this line set; its x index
            // is the row index.
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0f;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(ContextCompat.getColor(context, android.R.color.transparent));
        set.setLineWidth(lineWidth);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setDrawCubic(false);
        set.setDrawValues(true);
        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setValueFormatter(new CelsiaXValueFormatter());
        d.addDataSet(set);

        return d;

    }

    /**
     * Bars use the same first thirty rows and values as the line but do not touch the sums or
     * extremes.
     */
    public BarData generateBarData(Context context, List<List<String>> streamData) {

        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float currentValue = 0f;

        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {

            currentValue += Float.parseFloat(streamData.get(index).get(1));
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0f;
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(spaceBetweenBars);
        d.addDataSet(set);
        // Value text is turned off for the bars because the line set already draws the numbers.
        d.setDrawValues(false);

        return d;
    }

    private static String[] generateXLabel(long intervalStartTimestamp) {

        // one label per day, starting the day after the given time stamp
        String[] labels = new String[LAST_THIRTY_DAYS];

        Calendar c = Calendar.getInstance();
        // Starting from a timestamp of 0 seconds, the first label falls one day after the epoch,
        // shown in the device's time zone.
        c.setTimeInMillis((DAY + intervalStartTimestamp) * 1000L);

        // fill labels with values
        for (int i = 0; i < labels.length; i++) {
            // With thirty slots, indices 0, 3, 6 up to 27 get dates and so does 29 as the last
            // slot, while 28 and every other index stay empty.
            if (i % SHOW_PER_VALUES == 0 || i == LAST_THIRTY_DAYS - 1) {
                // show first, last and every third value
                labels[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            } else {
                labels[i] = "";
            }

            // Calendar.add moves past month and year ends on its own, so labels continue
            // correctly, for example from the 31st to "01." of the next month.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        return labels;
    }

    /**
     * Returns the last row's value, which fails on an empty list.
     */
    public float getPast24hoursWatts() {
        return Float.parseFloat(wattData.get(wattData.size()-1).get(1));
    }


    public float getPast7daysWatts() {
        int size = wattData.size();
        float sum = 0.f;

        // Sums the last seven rows, from size-1 down to size-7, and needs at least seven.
        for (int i = size-1; i >= size-7; i--) {
            sum += Float.parseFloat(wattData.get(i).get(1));
        }

        return sum;
    }


    public float getPast4weeksWatts() {
        int size = wattData.size();
        float sum = 0.f;

        // Sums the last 28 rows and needs at least 28.
        for (int i = size-1; i >= size-28; i--) {
            sum += Float.parseFloat(wattData.get(i).get(1));
        }

        return sum;
    }



    /**
     * Unlike the other getters this one returns a boxed Float.
     */
    public Float getPast24hoursMoney() {
        return Float.parseFloat(moneyData.get(moneyData.size()-1).get(1));
    }

    public float getPast7daysMoney() {
        int size = moneyData.size();
        float sum = 0.f;

        // Mirrors getPast7daysWatts on the money rows and also needs at least seven of them.
        for (int i = size-1; i >= size-7; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));
        }

        return sum;
    }

    public float getPast4weeksMoney() {
        int size = moneyData.size();
        float sum = 0.f;

        // Needs at least 28 money rows, otherwise the index goes below zero.
        for (int i = size-1; i >= size-28; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));
        }

        return sum;
    }

    public void showHideSubViews(MainFragment mainFragment) {
        View view = mainFragment.getView();

        // The view is null before the fragment's layout exists or after it is destroyed, and in
        // that case nothing is hidden.
        if (view != null) {

            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            view.findViewById(R.id.power_week_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);
            view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            view.findViewById(R.id.switch_text).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }
}
