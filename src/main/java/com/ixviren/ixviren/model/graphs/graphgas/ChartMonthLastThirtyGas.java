/*
 * Draws a thirty-day gas consumption chart on a CombinedChart. Each day appears as a grey bar with
 * a green point and value label drawn over it. setUpChart stores the watt and money tables in
 * BaseGraph fields and resets the running totals. It then builds the x labels, line data and bar
 * data, and finally hides unrelated views and shows the totals. generateLineData is the only step
 * that accumulates the sums, maximum and minimum, so it must run before showTotalValues. The
 * getPast* methods sum column 1 of the newest rows of the same tables.
 */
package com.ixviren.ixviren.model.graphs.graphgas;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.KiloWattsHoursValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.WattsHoursValueFormatter;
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

public class ChartMonthLastThirtyGas extends BaseGraph {

    /**
     * Seconds in one day; generateXLabel adds it to a timestamp given in seconds before converting
     * to milliseconds.
     */
    private static final int DAY = 86400;

    private static final int LAST_THIRTY_DAYS = 30;

    /**
     * Every third x position gets a date label, and the other positions get empty strings.
     */
    private static final int SHOW_PER_VALUES = 3;

    /**
     * Pattern yields a two-digit day, a dot, a space and the unpadded month number.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");

    private static float textSize = 6f;

    private static float XlabelSize = 8f;

    private static float YlabelSize = 9f;

    private static float circleRadius = 2.7f;

    private static float lineWidth = 0;

    private static float spaceBetweenBars = 50f;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart mChartWeek, List<List<String>> wattList, List<List<String>> moneyList, TimeInterval graphTimeStamps, Medium selectedMedium) {
        // These fields must be assigned before generateLineData runs, because it reads moneyData
        // from the field rather than from a parameter.
        this.context = mainFragment.getContext();
        this.wattData = wattList;
        this.moneyData = moneyList;
        this.medium = selectedMedium;

        sumValues = 0f;
        maxValue = 0f;
        // Starting at Float.MAX_VALUE lets the first day's value always replace the minimum.
        minValue = Float.MAX_VALUE;

        mChartWeek.setDescription("");
        mChartWeek.setBackgroundColor(Color.WHITE);
        mChartWeek.setDrawGridBackground(false);
        mChartWeek.setDrawBarShadow(false);
        mChartWeek.getLegend().setEnabled(false);
        mChartWeek.getAxisLeft().setEnabled(true);
        mChartWeek.getAxisRight().setEnabled(false);
        mChartWeek.setDrawGridBackground(false);
        mChartWeek.getXAxis().setDrawGridLines(false);
        mChartWeek.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.grey_text_main));

        mChartWeek.setDoubleTapToZoomEnabled(false);
        mChartWeek.setPinchZoom(false);
        mChartWeek.setScaleEnabled(false);
        mChartWeek.setHighlightPerTapEnabled(false);
        mChartWeek.setDrawMarkerViews(false);

        // draw bars behind lines
        mChartWeek.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // The right axis is disabled above, so these settings only take effect if it is enabled
        // again.
        YAxis rightAxis = mChartWeek.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);

        YAxis leftAxis = mChartWeek.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setValueFormatter(new KiloWattsHoursValueFormatter());
        // Forcing ten labels spaces the kWh ticks evenly from the zero minimum up to the axis
        // maximum.
        leftAxis.setLabelCount(10, true);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        leftAxis.setTextSize(YlabelSize);

        XAxis xAxis = mChartWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(XlabelSize);

        // Thirty labels are created to match the thirty entries produced by both data generators,
        // indexed 0 to 29.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        // Line data is generated first because this call also fills sumValues, maxValue and
        // minValue before showTotalValues runs at the end.
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));

        mChartWeek.setData(data);

        mChartWeek.getData().setHighlightEnabled(false);

        mChartWeek.animateXY(2000, 2000);

        mChartWeek.invalidate();

        showHideSubViews(mainFragment);

        showTotalValues(this, mainFragment);
    }


    @Override
    public LineData generateLineData(Context context, TimeInterval graphTimeStamps, List<List<String>> wattData) {

        // Reads rows 0 to 29 of wattData and moneyData, so both lists need at least thirty rows
        // with a numeric column 1. Otherwise the loop throws IndexOutOfBoundsException or
        // NumberFormatException.
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        float value = 0;

        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {
            sumValues += Float.parseFloat(wattData.get(index).get(1));
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));

            // value is reset to zero after each entry, so every point holds one day's reading and
            // not a running total.
            value += Float.parseFloat(wattData.get(index).get(1));
            float moneyValue = Float.parseFloat(moneyData.get(index).get(1));
            // The money figure stored with the maximum or minimum is the one from that same day.
            // For daily values 2, 5, 3, maxValue becomes 5 with day 1's money, and minValue is 2
            // with day 0's money.
            if (value > maxValue) {
                maxValue = value;
                maxValueMoney = moneyValue;
            }
            if (value < minValue) {
                minValue = value;
                minValueMoney = moneyValue;
            }

            // BarEntry is an Entry subclass, so it fits the line entry list; its x index is the
            // day position 0 to 29.
            entries.add(new BarEntry(value, index));
            value = 0;

        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // A transparent colour with zero width hides the connecting line, leaving only green
        // circles and their value labels.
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
        set.setValueFormatter(new WattsHoursValueFormatter());

        d.addDataSet(set);
        return d;
    }


    @Override
    public BarData generateBarData(Context context, List<List<String>> wattData) {

        BarData d = new BarData();


        ArrayList<BarEntry> entries = new ArrayList<>();

        float value = 0f;
        // The same per-day values as the line points, so each grey bar sits under its point.
        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {
            value += Float.parseFloat(wattData.get(index).get(1));

            entries.add(new BarEntry(value, index));
            value = 0f;
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(spaceBetweenBars);
        d.addDataSet(set);
        // Values are drawn only by the line set, which keeps each day from being labelled twice.
        d.setDrawValues(false);

        return d;
    }

    private static String[] generateXLabel(long intervalStartTimestamp) {


        String[] xLabelArray = new String[LAST_THIRTY_DAYS];

        Calendar cal = Calendar.getInstance();

        // The first label is one day after the interval start. The seconds value is multiplied by
        // 1000 because Calendar expects milliseconds.
        cal.setTimeInMillis((intervalStartTimestamp + DAY) * 1000);

        // label only every third day and the last one
        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {

            // Labels positions 0, 3, 6 … 27 and also 29, so the last day always has a date even
            // though 29 is not a multiple of three.
            if ((index % SHOW_PER_VALUES == 0) || (index == (LAST_THIRTY_DAYS - 1))) {

                xLabelArray[index] = dateFormat.format(new Date(cal.getTimeInMillis()));
            } else {
                xLabelArray[index] = "";
            }
            // The calendar advances on every iteration, including unlabelled ones, so each label
            // matches its own position's date.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return xLabelArray;

    }


    @Override
    public float getPast24hoursWatts() {
        // Takes the newest row, the last element of the list, as the past day's consumption.
        return Float.parseFloat(wattData.get(wattData.size() - 1).get(1));

    }

    @Override
    public float getPast7daysWatts() {
        float sum = 0;


        int count = wattData.size();
        // Counts down from the last index through count - 7 inclusive, which is seven rows. With
        // 30 rows it sums indices 29 to 23, and it needs at least seven rows.
        for (int i = count - 1; i >= count - 7; i--) {
            sum += Float.parseFloat(wattData.get(i).get(1));
        }


        return sum;
    }


    @Override
    public float getPast4weeksWatts() {
        float sum = 0;

        int count = wattData.size();
        // Sums the newest 28 rows. With 30 rows that is indices 29 down to 2.
        for (int i = count - 1; i >= count - 28; i--) {
            sum += Float.parseFloat(wattData.get(i).get(1));

        }

        return sum;
    }

    @Override
    public Float getPast24hoursMoney() {
        return Float.parseFloat(moneyData.get(moneyData.size() - 1).get(1));
    }

    @Override
    public float getPast7daysMoney() {
        float sum = 0;


        int count = moneyData.size();
        // Same seven-row window as the watt version, applied to moneyData.
        for (int i = count - 1; i >= count - 7; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));
        }

        return sum;
    }


    @Override
    public float getPast4weeksMoney() {
        float sum = 0;

        int count = moneyData.size();
        // Same 28-row window as the watt version, applied to moneyData.
        for (int i = count - 1; i >= count - 28; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));

        }

        return sum;
    }


    @Override
    public void showHideSubViews(MainFragment mainFragment) {

        View rootView = mainFragment.getView();
        // The fragment's view is null when the fragment has no view, in which case nothing is
        // hidden.
        if (rootView != null) {

            rootView.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            rootView.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            rootView.findViewById(R.id.power_week_layout).setVisibility(View.GONE);

            // Unlike the electricity, water and money views hidden in this method, the gas chart
            // only hides these views and shows nothing here.
            rootView.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            rootView.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            rootView.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            rootView.findViewById(R.id.switch_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }

}
