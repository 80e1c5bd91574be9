/*
 * Draws one month of daily energy readings into a combined chart: grey bars and labelled green
 * points, both placed at the same row index, over an x-axis with one slot per day of the month.
 * setUpChart resets the running figures, builds the labels, line data and bar data, applies the
 * shared GraphSettings, attaches the data, then toggles sub-views and shows the totals. Column 1
 * of each row holds the value. The money rows feed only the money totals and extremes.
 */
package com.ixviren.ixviren.model.graphs.graphswatts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.GraphSettings;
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

public class ChartCurrMonth extends BaseGraph {
    /**
     * Shared static formatter for the x-axis day labels; "dd. M" gives a two-digit day and an
     * unpadded month, e.g. "05. 3".
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    /**
     * Only every third day gets a label, so a 31-day month shows labels at indices 0, 3, …, 30,
     * which is 11 labels.
     */
    private static final int SHOW_PER_VALUES = 3;
    /**
     * Seconds in one day; timestamps here are in seconds and become milliseconds only when handed
     * to Calendar.
     */
    private static final int DAY = 86400;
    private static final float TEXT_SIZE = 6;
    private static final float CIRCLE_RADIUS = 2.7f;
    /**
     * Zero width together with the transparent line colour leaves only the circles and value texts
     * of the line set visible.
     */
    private static final float LINE_WIDTH = 0f;
    private static final float SPACE_BETWEEN_BARS = 50;
    private static final float LABEL_SIZE = 8;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wattD,
                           List<List<String>> moneyD, TimeInterval graphTimeStamps, Medium med) {
        context = mainFragment.getContext();
        wattData = wattD;
        moneyData = moneyD;
        medium = med;
        // default all sums and max & min values
        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        lowestGraphValue = 0;
        YAxis leftAxis = chart.getAxisLeft();
        // Axis values use the kilowatt-hour formatter, while the point labels use the watt-hour
        // formatter set in generateLineData.
        leftAxis.setValueFormatter(new KiloWattsHoursValueFormatter());
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(LABEL_SIZE);
        // The label count fixes the number of x slots: one per day of the month that follows the
        // start timestamp.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        GraphSettings.getInstance().setCurrMonthSettings(chart, context, medium, this);
        // Line data must be generated before showTotalValues, because it accumulates sumValues,
        // the extremes and the money figures with += into the fields reset above.
        data.setData(generateLineData(context, graphTimeStamps, wattD));
        data.setData(generateBarData(context, wattD));
        chart.setData(data);
        chart.invalidate();
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
    }

    /**
     * The argument is a seconds timestamp of the day before the month, so adding one day lands
     * inside the month whose length sizes the array. The calendar advances one day per slot, so
     * label i names day i+1; for example, index 3 shows the 4th.
     */
    private static String[] generateXLabel(long lastDayOfMonthBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((lastDayOfMonthBefore + DAY) * 1000);
        int currDaysInMonth = calendar.getActualMaximum(Calendar.DATE);
        String[] xLabel = new String[currDaysInMonth];
        for (int i = 0; i < xLabel.length; i++) {
            if (i % SHOW_PER_VALUES == 0) {
                xLabel[i] = dateFormat.format(new Date(calendar.getTimeInMillis()));

            } else {
                xLabel[i] = "";
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return xLabel;
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        float currentValue = 0;
        // x is the row's position in the list rather than its timestamp, so rows must come one per
        // day and in order for the points to sit under the right date labels.
        for (int index = 0; index < streamData.size(); index++) {
            sumValues += Float.parseFloat(streamData.get(index).get(1));
            // currentValue is zeroed after each row, so it always holds just that row's value; an
            // empty list leaves minValue at Float.MAX_VALUE.
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            if (currentValue > maxValue) {
                maxValue = currentValue;
            }
            if (currentValue < minValue) {
                minValue = currentValue;
            }
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0;
        }
        // Money rows add no chart entries. A non-numeric column 1 in either list throws
        // NumberFormatException.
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
        set.setColor(ContextCompat.getColor(context, android.R.color.transparent));
        set.setLineWidth(LINE_WIDTH);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(CIRCLE_RADIUS);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setDrawCubic(false);
        set.setDrawValues(true);
        set.setValueTextSize(TEXT_SIZE);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setValueFormatter(new WattsHoursValueFormatter());
        d.addDataSet(set);
        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> streamData) {
        BarData barData = new BarData();
        ArrayList<BarEntry> entiries = new ArrayList<>();
        float currentValue = 0;
        // The bars use the same per-row values and x indices as the line set, so each bar sits
        // under its labelled point; bar values are not drawn because the point labels carry the
        // numbers.
        for (int index = 0; index < streamData.size(); index++) {
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            entiries.add(new BarEntry(currentValue, index));
            currentValue = 0;
        }
        BarDataSet barDataSet = new BarDataSet(entiries, "Bar DataSet");
        barDataSet.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        barDataSet.setBarSpacePercent(SPACE_BETWEEN_BARS);
        barData.addDataSet(barDataSet);
        barData.setDrawValues(false);
        return barData;
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        // getView returns null before the fragment's view is created or after it is destroyed, and
        // in that case nothing is toggled.
        View v = mainFragment.getView();
        if (v != null) {
            v.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            v.findViewById(R.id.switch_money_consumption).setVisibility(View.VISIBLE);
            v.findViewById(R.id.switch_text).setVisibility(View.VISIBLE);
            v.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            v.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }
}
