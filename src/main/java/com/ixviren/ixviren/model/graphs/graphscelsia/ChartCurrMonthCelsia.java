/*
 * Builds a combined chart for the current month with one reading per day, where each value from
 * column 1 of a row is drawn both as a grey bar and as a labelled green dot at its list position.
 * setUpChart first resets the inherited statistics fields and records the lowest reading. It then
 * sets the y formatter, builds day labels, applies the shared month settings, fills line and bar
 * data and redraws. generateLineData also adds the sum, minimum and maximum of the readings and of
 * the money list into those inherited fields, and the fragment's week and money panels are hidden
 * afterwards.
 */
package com.ixviren.ixviren.model.graphs.graphscelsia;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaXValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaYValueFormatter;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.github.mikephil.charting.charts.CombinedChart;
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

public class ChartCurrMonthCelsia extends BaseGraph {

    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    /**
     * Only every third day gets a date; the other slots hold empty strings so there is still one
     * slot per day.
     */
    private static final int SHOW_PER_VALUES = 3;
    /**
     * Seconds in one day, because the timestamps used here are in seconds.
     */
    private static final int DAY = 60 * 60 * 24; // 1 day
    private static final float TEXT_SIZE = 6f;
    private static final float CIRCLE_RADIUS = 2.7f;
    private static final float LINE_WIDTH = 0f;
    private static final float LABEL_SIZE = 8f;
    private static final float SPACE_BETWEEN_BARS = 50.0f;


    @Override
    public void setUpChart(MainFragment mainFragment, final CombinedChart chart, final List<List<String>> wattD, final List<List<String>> moneyD, final TimeInterval graphTimeStamps, Medium med) {

        context = mainFragment.getContext();
        wattData = wattD;
        moneyData = moneyD;
        medium = med;

        // generateLineData adds into these inherited fields, so they are reset before each build;
        // minimums start at Float.MAX_VALUE so the first value always replaces them.
        sumValues = 0f;
        maxValue = 0f;
        minValue = Float.MAX_VALUE;
        sumValueMoney = 0f;
        maxValueMoney = 0f;
        minValueMoney = Float.MAX_VALUE;
        lowestGraphValue = Float.MAX_VALUE;

        // Column 1 holds the reading, and an unparsable string throws NumberFormatException. With
        // an empty list the floor stays at Float.MAX_VALUE, because subtracting 0.5 does not
        // change a float that large.
        for (int i = 0; i < wattData.size(); i++) {
            float number = Float.parseFloat(wattData.get(i).get(1));
            if (number < lowestGraphValue) {
                lowestGraphValue = number;
            }
        }

        // The floor sits half a unit under the smallest reading, so a minimum of 18.0 gives 17.5.
        lowestGraphValue -= 0.5f;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new CelsiaYValueFormatter());
        chart.getXAxis().setTextSize(LABEL_SIZE);

        // Labels come first because the CombinedData constructor fixes the x slot count at one per
        // day of the month.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        GraphSettings.getInstance().setCurrMonthSettings(chart, context, medium, this);

        // Line data is built before bar data, and only the line pass updates the sums and
        // extremes.
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));

        chart.setData(data);

        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);

    }

    /**
     * Adds one day to the seconds timestamp, converts it to milliseconds and asks Calendar for
     * that month's length, then steps day by day. For a 30-day month this gives 30 labels, with
     * dates such as "04. 6" at indexes 0, 3, ..., 27 and empty strings elsewhere.
     */
    private static String[] generateXLabel(long lastDayOfMonthBefore) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((lastDayOfMonthBefore + DAY) * 1000);
        int currDaysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[currDaysInMonth];

        for (int i = 0; i < currDaysInMonth; i++) {
            if (i % SHOW_PER_VALUES == 0) {
                labels[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            } else {
                labels[i] = "";
            }
            c.add(Calendar.DATE, 1);
        }
        return labels;
    }

    /**
     * Each row becomes one entry whose x is its list position rather than its timestamp, so a
     * missing day shifts later days left. currentValue is cleared after every row, so each entry
     * holds only its own value. The money statistics come from the moneyData field, not from the
     * parameter.
     */
    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();

        float currentValue = 0;

        for (int index = 0; index < streamData.size(); index++) {
            sumValues += Float.parseFloat(streamData.get(index).get(1));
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
        // A transparent line of zero width leaves only the dots and their value labels visible
        // above the bars.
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
        set.setValueFormatter(new CelsiaXValueFormatter());
        d.addDataSet(set);

        return d;
    }

    /**
     * Rebuilds the same per-row values as grey bars at their list positions, without touching
     * statistics and without value labels.
     */
    @Override
    public BarData generateBarData(Context context, List<List<String>> streamData) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();

        float currentValue = 0;
        for (int index = 0; index < streamData.size(); index++) {

            currentValue += Float.parseFloat(streamData.get(index).get(1));
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0;

        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(SPACE_BETWEEN_BARS);
        d.addDataSet(set);
        d.setDrawValues(false);

        return d;
    }

    /**
     * Hides the week lists, the money switch with its text and the money layout; nothing happens
     * if the fragment has no view yet.
     */
    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View v = mainFragment.getView();
        if (v != null) {
            v.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            v.findViewById(R.id.power_week_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);
            v.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            v.findViewById(R.id.switch_text).setVisibility(View.GONE);
            v.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }

}
