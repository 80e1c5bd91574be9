/*
 * Draws one day of 15-minute readings as a plain green line over 104 quarter-hour slots, labelled
 * every two hours. setUpChart resets the running figures and builds the labels and the line data,
 * which also accumulates the sum, the extremes and the money figures. It then applies the shared
 * GraphSettings, attaches the data with highlighting off, and shows the totals. The total,
 * average, max and min getters format the raw, unscaled readings through Config and store a units
 * string in an inherited field before returning the value string.
 */
package com.ixviren.ixviren.model.graphs.graphswatts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.WattsValueFormatter;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartDay extends BaseGraph {
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    private static final int SHOW_PER_VALUES = 8;
    /**
     * A label every 8 slots equals 8 × 15 min = 2 hours, which matches the 2-hour steps of
     * dayHoursArray.
     */
    private static final int CONCAT_VALUES = 8;
    /**
     * 104 slots of 900 s span 26 hours. Indices 0, 8, …, 96 take 13 labels, exactly the length of
     * dayHoursArray, so any limit above 104 would push j past its end.
     */
    private static final int DAY_LIMIT = 104;
    /**
     * Seconds per slot, i.e. 15 minutes; both the reading timestamps and the interval start are in
     * seconds.
     */
    private static final int AGGREGATION_INTERVAL = 900;
    private static float textSize = 5;
    private static float lineWidth = 2.3f;
    private static float circleRadius = 6;
    public static final String[] dayHoursArray = new String[]{"0", "2", "4", "6", "8", "10", "12"
            , "14", "16", "18", "20", "22", "24"};


    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wData,
                           List<List<String>> mData, TimeInterval graphTimeStamps, Medium med) {
        context = mainFragment.getContext();
        wattData = wData;
        moneyData = mData;
        medium = med;
        // default all sums and max & min values
        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        // The money extremes are reset here too, because generateLineData compares against them.
        maxValueMoney = 0;
        minValueMoney = Float.MAX_VALUE;
        lowestGraphValue = 0;
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new WattsValueFormatter());
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        // The line data is built before the chart receives it and before showTotalValues, since
        // building it fills the figures those totals read.
        data.setData(generateLineData(context, graphTimeStamps, wData));
        GraphSettings.getInstance().setDaySettings(chart, context, medium, this);
        chart.setData(data);
        // getData returns the data only after setData, so highlighting can be switched off only
        // after the data is attached.
        chart.getData().setHighlightEnabled(false);
        chart.invalidate();
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < streamData.size(); index++) {
            // sumValues = total sum
            sumValues += Float.parseFloat(streamData.get(index).get(1));
            // current watt value
            float currentValue = Float.parseFloat(streamData.get(index).get(1));
            // set max, min
            if (currentValue > maxValue) {
                maxValue = currentValue;
            }
            if (currentValue < minValue) {
                minValue = currentValue;
            }
            // plotted value is four times the 15-minute value
            currentValue = currentValue * 4;
            // Значение времени
            double currentTimestamp = Double.parseDouble(streamData.get(index).get(0));
            // The cast applies to the seconds difference, and integer division then truncates: a
            // reading at start + 2750 s lands in slot 3. Readings before the start give negative
            // slots, and slots without a row simply have no point.
            int correctXCordinate = (int) (currentTimestamp - timeInterval.getStart()) / AGGREGATION_INTERVAL;
            entries.add(new BarEntry(currentValue, correctXCordinate));
        }
        // Money rows add no entries; they only feed sumValueMoney and the money extremes. A
        // non-numeric column 1 throws NumberFormatException.
        for (int index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));
            if (currentMoneyValue > maxValueMoney) {
                maxValueMoney = currentMoneyValue;
            }
            if (currentMoneyValue < minValueMoney) {
                minValueMoney = currentMoneyValue;
            }
        }
        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setLineWidth(lineWidth);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // Only the line itself is drawn; circles and value texts are switched off here and just
        // below.
        set.setDrawCircles(false);
        set.setDrawCubic(false);
        set.setDrawValues(false);
        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));

        d.addDataSet(set);
        return d;
    }

    public String[] generateXLabel(long intervalStartTimestamp) {
        String[] xLabels = new String[DAY_LIMIT];
        int j = 0;
        // Unlabelled slots get empty strings, so every one of the 104 indices has a label entry.
        for (int i = 0; i < xLabels.length; i++) {
            if (i % CONCAT_VALUES == 0) {
                xLabels[i] = dayHoursArray[j++];
            } else {
                xLabels[i] = "";
            }
        }
        return xLabels;
    }

    @Override
    public String getTotalSum(Context context, boolean isUnitsAllowed) {
        // Each getter calls Config twice: once with both flags true, whose result is kept in an
        // inherited units field, and once with the caller's flag to produce the returned string.
        units = Config.getUnitsByLogarithmForDay(getSumValues(), context, true, true);
        return Config.getUnitsByLogarithmForDay(getSumValues(), context, isUnitsAllowed, false);
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        // The average is over the number of reading rows, not the 104 slots. With no rows the
        // float division by zero does not throw and yields NaN, since the sum is also 0.
        float sum = getSumValues() / wattData.size();
        averageUnits = Config.getUnitsByLogarithmForDay(sum, context, true, true);
        return Config.getUnitsByLogarithmForDay(sum, context, isUnitsAllowed, false);
    }

    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {
        maxUnits = Config.getUnitsByLogarithmForDay(maxValue, context, true, true);
        return Config.getUnitsByLogarithmForDay(maxValue, context, isUnitsAllowed, false);
    }

    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {
        minUnits = Config.getUnitsByLogarithmForDay(minValue, context, true, true);
        return Config.getUnitsByLogarithmForDay(minValue, context, isUnitsAllowed, false);
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        // getView returns null when the fragment has no view, and then no sub-view is toggled.
        View v = mainFragment.getView();
        if (v != null) {
            v.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            v.findViewById(R.id.power_week_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);
            v.findViewById(R.id.switch_money_consumption).setVisibility(View.VISIBLE);
            v.findViewById(R.id.switch_text).setVisibility(View.VISIBLE);
            v.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }
}
