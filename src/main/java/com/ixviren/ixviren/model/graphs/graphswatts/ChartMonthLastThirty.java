/*
 * Draws a thirty-day energy chart on a CombinedChart, with each day shown as a grey bar and a
 * green point carrying a value label. setUpChart stores the watt and money rows in the shared
 * BaseGraph fields and resets the running totals. It then styles the chart and builds the date
 * labels, the point data and the bar data, in that order. Finally it switches the fragment's views
 * and shows the totals. The period getters add up the last rows of the stored lists, so they give
 * results only after setUpChart has stored them.
 */
package com.ixviren.ixviren.model.graphs.graphswatts;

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

public class ChartMonthLastThirty extends BaseGraph {

    /**
     * Number of daily rows read from each list and number of x-axis slots; each data list must
     * hold at least this many rows.
     */
    private static final int LAST_THIRTY_DAYS = 30;
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    /**
     * Seconds in one day (86400); the interval start is treated as a timestamp in seconds.
     */
    private static final int DAY = 60 * 60 * 24;
    /**
     * Only every third day gets a date label, so the thirty labels do not overlap.
     */
    private static final int SHOW_PER_VALUES = 3;

    private static float textSize = 6f;
    private static float XlabelSize = 8f;
    private static float YlabelSize = 9f;
    private static float circleRadius = 2.7f;
    private static float lineWidth = 0f;
    private static float spaceBetweenBars = 50f;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart mChart, List<List<String>> dataFromDatabase,
                           List<List<String>> moneyFromDatabase, TimeInterval timeInterval, Medium medium) {
        this.context = mainFragment.getContext();
        this.wattData = dataFromDatabase;
        this.moneyData = moneyFromDatabase;
        this.medium = medium;

        // The minimum starts at Float.MAX_VALUE so that the first day's reading always replaces
        // it.
        sumValues = 0;
        maxValue = 0f;
        minValue = Float.MAX_VALUE;

        mChart.setDescription("");

        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.getLegend().setEnabled(false);
        mChart.getAxisLeft().setEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setTextColor(ContextCompat.getColor(this.context, R.color.grey_text_main));
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setDrawMarkerViews(false);

        // draw bars BEHIND the calculation line
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis is disabled above, so this setting has no visible effect while it stays
        // off.
        rightAxis.setAxisMinValue(0f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        // The left axis is styled for kilowatt-hours, while the point labels use the watt-hours
        // formatter in generateLineData.
        leftAxis.setValueFormatter(new KiloWattsHoursValueFormatter());
        leftAxis.setLabelCount(10, true);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        leftAxis.setTextSize(ChartMonthLastThirty.YlabelSize);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(ChartMonthLastThirty.XlabelSize);

        // The labels must exist before the data is set, because CombinedData takes its x values in
        // the constructor; the line pass also fills the totals and extremes that showTotalValues
        // reads later.
        CombinedData chartData = new CombinedData(generateXLabel(timeInterval.getStart()));
        chartData.setData(generateLineData(this.context, timeInterval, wattData));
        chartData.setData(generateBarData(this.context, dataFromDatabase));

        mChart.setData(chartData);
        // Highlighting is also turned off on the data object, to match the disabled tap
        // highlighting above.
        mChart.getData().setHighlightEnabled(false);
        mChart.animateXY(2000, 2000);
        mChart.invalidate();

        // Views are switched after the chart is drawn, and the totals are shown last so they use
        // the sums built by generateLineData.
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> dataFromDatabase) {
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        float value = 0f;

        // Each pass reads column 1 of row i as a float; a row that does not parse throws
        // NumberFormatException and stops the chart setup.
        for (int i = 0; i < LAST_THIRTY_DAYS; i++) {

            sumValues += Float.parseFloat(dataFromDatabase.get(i).get(1));
            sumValueMoney += Float.parseFloat(moneyData.get(i).get(1));

            // value is reset to zero at the end of each pass, so it only ever holds day i's
            // reading.
            value += Float.parseFloat(dataFromDatabase.get(i).get(1));
            float valueMoney = Float.parseFloat(moneyData.get(i).get(1));

            // The money figure stored with the extreme comes from the same day as the watt
            // extreme, not from the largest or smallest money value; for example, watts 5, 9, 3
            // with money 2, 1, 4 give a max of 9 paired with money 1.
            if (value > maxValue) {
                maxValue = value;
                maxValueMoney = valueMoney;
            }
            if (value < minValue) {
                minValue = value;
                minValueMoney = valueMoney;
            }

            // A BarEntry is used here, but it is placed in a line data set and drawn as a point at
            // x index i.
            entries.add(new BarEntry(value, i));

            value = 0f;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // A transparent line with zero width leaves only the circles and their value labels
        // visible above the bars.
        set.setColor(ContextCompat.getColor(context, android.R.color.transparent));
        set.setLineWidth(ChartMonthLastThirty.lineWidth);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(ChartMonthLastThirty.circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setDrawCubic(false);
        set.setDrawValues(true);
        set.setValueTextSize(ChartMonthLastThirty.textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setValueFormatter(new WattsHoursValueFormatter());

        d.addDataSet(set);
        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> dataFromDatabase) {

        BarData barData = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();

        float value = 0f;

        // The bars use the same per-day readings as the points, without touching the totals, so
        // the points sit on the bar tops.
        for (int i = 0; i < LAST_THIRTY_DAYS; i++) {
            value += Float.parseFloat(dataFromDatabase.get(i).get(1));

            entries.add(new BarEntry(value, i));

            value = 0f;
        }

        BarDataSet bardataset = new BarDataSet(entries, "Bar DataSet");
        bardataset.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        // Half of each slot is left as space between bars.
        bardataset.setBarSpacePercent(spaceBetweenBars);
        barData.addDataSet(bardataset);
        // Value labels are left to the line set, so each day is labelled only once.
        barData.setDrawValues(false);

        return barData;
    }

    private static String[] generateXLabel(long intervalStartTimestamp) {
        String[] labels = new String[LAST_THIRTY_DAYS];
        Calendar calendar = Calendar.getInstance();

        // The first label is one day after the interval start; seconds are turned into
        // milliseconds before setting the calendar.
        calendar.setTimeInMillis((intervalStartTimestamp + DAY) * 1000);

        String xLabel;
        for (int i = 0; i < LAST_THIRTY_DAYS; i++) {
            // Labels are shown at indexes 0, 3, 6 … 27 and also at 29, so the last day is always
            // dated; for example, index 28 gets an empty string.
            if (i % SHOW_PER_VALUES == 0 || i == LAST_THIRTY_DAYS - 1) {
                xLabel = dateFormat.format(new Date(calendar.getTimeInMillis()));
            } else {
                xLabel = "";
            }

            // The calendar moves on a day even for blank labels, so each index stays on its own
            // date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            labels[i] = xLabel;
        }

        return labels;
    }

    @Override
    public float getPast24hoursWatts() {
        // The last row is taken as the most recent day.
        return Float.parseFloat(wattData.get(wattData.size() - 1).get(1));
    }

    @Override
    public float getPast7daysWatts() {
        int size = wattData.size();
        float sum = 0f;

        // With 30 rows this adds indexes 29 down to 23; a list shorter than seven rows makes get
        // throw on a negative index.
        for (int i = size - 1; i >= size - 7; i--) {
            sum += Float.parseFloat(wattData.get(i).get(1));
        }
        return sum;
    }

    @Override
    public float getPast4weeksWatts() {
        int size = wattData.size();
        float sum = 0f;

        // With 30 rows this adds indexes 29 down to 2, which is 28 days.
        for (int i = size - 1; i >= size - 28; i--) {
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
        int size = moneyData.size();
        float sum = 0f;

        // Same trailing seven-row sum as the watt version, applied to the money rows.
        for (int i = size - 1; i >= size - 7; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));
        }
        return sum;
    }

    @Override
    public float getPast4weeksMoney() {
        int size = moneyData.size();
        float sum = 0f;

        // Same trailing 28-row sum as the watt version, applied to the money rows.
        for (int i = size - 1; i >= size - 28; i--) {
            sum += Float.parseFloat(moneyData.get(i).get(1));
        }
        return sum;
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {

        View view = mainFragment.getView();
        // If the fragment has no view yet, nothing is switched.
        if (view != null) {
            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);

            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);

            // The money/consumption switch and its text are shown, while the weekly title rows for
            // each medium are hidden.
            view.findViewById(R.id.switch_money_consumption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.switch_text).setVisibility(View.VISIBLE);

            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.VISIBLE);
        }
    }
}
