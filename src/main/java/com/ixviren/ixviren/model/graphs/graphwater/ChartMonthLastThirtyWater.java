/*
 * Draws thirty daily water values on an MPAndroidChart CombinedChart as grey bars with green
 * points and value labels, and supplies the period totals the base graph displays. setUpChart
 * copies the data lists and medium into inherited fields, styles the chart and axes, and then
 * builds one CombinedData from the x labels, line data and bar data. generateLineData is where
 * sumValues, sumValueMoney, maxValue and minValue are accumulated, so it must run before
 * showTotalValues. Each row's second element is parsed as a float. The chart reads the first
 * thirty rows, while the past-period getters count back from the end of each list.
 */
package com.ixviren.ixviren.model.graphs.graphwater;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.WaterXValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.WaterYValueFormatter;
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

public class ChartMonthLastThirtyWater extends BaseGraph {

    /**
     * Only every third day, plus the last day, gets an x-axis label.
     */
    private static final int SHOW_PER_VALUES = 3;
    /**
     * Seconds in a day, because interval timestamps are in seconds and are only converted to
     * milliseconds in generateXLabel.
     */
    private static final int DAY = 24 * 60 * 60;
    private static final int LAST_THIRTY_DAYS = 30;
    /**
     * For example, the fifth of March formats as "05. 3".
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    private static float textSize = 6f;
    private static float XlabelSize = 8f;
    private static float YlabelSize = 9f;
    private static float circleRadius = 2.7f;
    private static float lineWidth = 0;
    /**
     * Passed to setBarSpacePercent, so it is the share of each slot left as gap rather than a
     * pixel width.
     */
    private static float spaceBetweenBars = 50;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart mChartWeek, List<List<String>> wattD, List<List<String>> moneyD, TimeInterval graphTimeStamps,
                     Medium med) {
        context = mainFragment.getContext();
        wattData = wattD;
        moneyData = moneyD;
        medium = med;
        // Reset on every setup because generateLineData only adds to these fields and compares
        // against them, so a second call would otherwise start from the previous chart's values.
        sumValues = 0f;
        maxValue = 0f;
        minValue = Float.MAX_VALUE; // Init minValue for reconfiguring later via using (curr < minValue)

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

        // turn off zooms
        mChartWeek.setDoubleTapToZoomEnabled(false);
        mChartWeek.setPinchZoom(false);
        mChartWeek.setScaleEnabled(false);
        mChartWeek.setHighlightPerTapEnabled(false);
        mChartWeek.setDrawMarkerViews(false);

        // BAR is listed before LINE, so the points and their value labels are drawn on top of the
        // bars.
        mChartWeek.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChartWeek.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis is disabled above but still gets a zero minimum.
        rightAxis.setAxisMinValue(0f);

        YAxis leftAxis = mChartWeek.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setValueFormatter(new WaterYValueFormatter());
        // The true flag forces exactly ten evenly spaced labels from zero to the top of the axis.
        leftAxis.setLabelCount(10, true);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        leftAxis.setTextSize(YlabelSize);

        XAxis xAxis = mChartWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(XlabelSize);


        // draw points over time (crossing vertical lines)
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        // Line data is generated first. Besides the points, it fills the totals and extremes that
        // showTotalValues reads at the end of this method.
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));

        mChartWeek.setData(data);
        // Combined with the disabled tap highlighting and marker views, this leaves the chart
        // display-only.
        mChartWeek.getData().setHighlightEnabled(false);

        // set the duration of animation:
        mChartWeek.animateXY(2000, 2000);

        // redraw chart to show new data
        mChartWeek.invalidate();

        // hide unnecessary views
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        float currentValue = 0;

        // prepare entries
        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {

            // These running totals are not reset inside this method; they rely on setUpChart
            // having cleared sumValues beforehand.
            sumValues += Float.parseFloat(streamData.get(index).get(1));
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));

            // currentValue is zeroed after every row, so it holds just one day's value. For days
            // 2, 5, 1, maxValue ends at 5 with that day's money value, and minValue ends at 1.
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));

            if (currentValue > maxValue) {
                maxValue = currentValue;
                maxValueMoney = currentMoneyValue;
            }

            if (currentValue < minValue) {
                minValue = currentValue;
                minValueMoney = currentMoneyValue;
            }

            // The point's x position is the row index, 0 to 29, which lines up with the bar and
            // the label at the same index.
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");

        // A transparent line of zero width leaves only the circles and their value labels visible.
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
        set.setValueFormatter(new WaterXValueFormatter());

        d.addDataSet(set);

        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> streamData) {
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();

        float currentValue = 0;

        // Reads the same first thirty rows as the points. Each bar's height is the value of its
        // single day, since currentValue is cleared after every entry.
        for (int index = 0; index < LAST_THIRTY_DAYS; index++) {
            currentValue += Float.parseFloat(streamData.get(index).get(1));

            entries.add(new BarEntry(currentValue, index));
            currentValue = 0;
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");

        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(spaceBetweenBars);

        d.addDataSet(set);
        // Bar values are hidden because the line set already prints the same numbers above each
        // point.
        d.setDrawValues(false);

        return d;
    }

    private static String[] generateXLabel(long intervalStartTimestamp) {
        String[] timeLabels = new String[LAST_THIRTY_DAYS];

        Calendar c = Calendar.getInstance();
        // The labels therefore cover the thirty days from start plus one to start plus thirty.
        c.setTimeInMillis((intervalStartTimestamp + DAY) * 1000L); // start one day after the given timestamp

        for (int i = 0; i < LAST_THIRTY_DAYS; i++) {
            // Labels go on indices 0, 3, 6 through 27 and on 29. The others get empty strings, so
            // labelsToSkip(0) still shows only these dates.
            if (i % SHOW_PER_VALUES == 0 || i == LAST_THIRTY_DAYS - 1) {
                timeLabels[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            } else {
                timeLabels[i] = "";
            }
            // Adding a calendar day rolls over month and year boundaries correctly.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        return timeLabels;
    }

    @Override
    public float getPast24hoursWatts() {
        // Parses the second field of the last row only.
        return Float.parseFloat(wattData.get(wattData.size() - 1).get(1));
    }

    @Override
    public float getPast7daysWatts() {
        int size = wattData.size();
        float value = 0;

        // Sums the last seven rows. With rows worth 1 through 10, the result is 4+5+…+10 = 49. At
        // least seven rows are needed, or the index goes negative.
        for (int i = size - 1; i >= size - 7; i--) {
            value += Float.parseFloat(wattData.get(i).get(1));
        }

        return value;
    }

    @Override
    public float getPast4weeksWatts() {
        int size = wattData.size();
        float value = 0;

        // Same walk back from the end as above, over the last twenty-eight rows.
        for (int i = size - 1; i >= size - 28; i--) {
            value += Float.parseFloat(wattData.get(i).get(1));
        }

        return value;
    }

    @Override
    public Float getPast24hoursMoney() {
        // Returns a boxed Float to match the base method's signature, unlike the primitive weekly
        // and four-week money getters.
        return Float.parseFloat(moneyData.get(moneyData.size() - 1).get(1));
    }

    @Override
    public float getPast7daysMoney() {
        int size = moneyData.size();
        float value = 0;

        // Mirrors getPast7daysWatts on the money list and needs the same minimum of seven rows.
        for (int i = size - 1; i >= size - 7; i--) {
            value += Float.parseFloat(moneyData.get(i).get(1));
        }

        return value;
    }

    @Override
    public float getPast4weeksMoney() {
        int size = moneyData.size();
        float value = 0;

        for (int i = size - 1; i >= size - 28; i--) {
            value += Float.parseFloat(moneyData.get(i).get(1));
        }

        return value;
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View v = mainFragment.getView();

        // getView() returns null before the fragment's view is created or after it is destroyed,
        // and then nothing is hidden.
        if (v != null) {
            // Hides the week title and list layouts of the other medium views, so only this
            // chart's section remains.
            v.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);

            v.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            v.findViewById(R.id.power_week_layout).setVisibility(View.GONE);

            v.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            // hide switches
            v.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            v.findViewById(R.id.switch_text).setVisibility(View.GONE);
            v.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }
}
