/*
 * Draws the current month's gas use as a combined chart: one grey bar per reading, with a green
 * point and its printed value on each bar. setUpChart stores readings and money rows on the
 * inherited BaseGraph fields, resets the running statistics and builds one X label per day.
 * generateLineData fills sum, max and min for both series as a side effect, so it must run before
 * showTotalValues reads them. Bars and points are placed by list position, so rows are read as one
 * per day, in order.
 */
package com.ixviren.ixviren.model.graphs.graphgas;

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

public class ChartCurrMonthGas extends BaseGraph {
    private static final float TEXT_SIZE = 6f;
    private static final float LABEL_SIZE = 8f;
    /**
     * Zero width together with the transparent line color leaves only the circles visible, with no
     * connecting segments.
     */
    private static final float LINE_WIDTH = 0f;
    private static final float CIRCLE_RADIUS = 2.7f;
    /**
     * Percentage handed to setBarSpacePercent for the gap between bars.
     */
    private static final float SPACE_BETWEEN_BARS = 50;
    /**
     * Seconds in a day; timestamps here are epoch seconds and are only multiplied by 1000 when
     * handed to Calendar.
     */
    private static final int DAY = (60 * 60 * 24);
    private static final int SHOW_PER_VALUES = 3;
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wattD, List<List<String>> moneyD, TimeInterval graphTimeStamps, Medium med) {
        context = mainFragment.getContext();
        wattData = wattD;
        moneyData = moneyD;
        medium = med;

        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        lowestGraphValue = 0;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new KiloWattsHoursValueFormatter());

        chart.getXAxis().setTextSize(LABEL_SIZE);

        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        GraphSettings.getInstance().setCurrMonthSettings(chart, context, medium, this);
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));

        chart.setData(data);
        // getData() only returns the data once setData has run, so highlighting is switched off
        // after the data is attached.
        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);

        showTotalValues(this, mainFragment);
    }

    /**
     * Builds one label per day of the month that contains the day after the given epoch-second
     * timestamp, dating every third slot; for a 30-day month it returns 30 entries, with dates at
     * indexes 0, 3, ..., 27 and empty strings elsewhere.
     */
    private static String[] generateXLabel(long lastDayOfMonthBefore) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((lastDayOfMonthBefore + DAY) * 1000); // start from the day after the given timestamp
        int currDaysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[currDaysInMonth];
        for(int i=0;i<currDaysInMonth;i++){
            if(i % SHOW_PER_VALUES == 0){
                labels[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            } else {
                labels[i] = "";
            }
            c.add(Calendar.DATE,1);
        }
        return labels;
    }

    /**
     * Values come from column 1 of each row; a non-numeric string throws NumberFormatException and
     * aborts the chart, and with no rows minValue stays at Float.MAX_VALUE.
     */
    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData){
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        float currentValue = 0f;

        int index;
        for (index = 0; index < streamData.size(); index++) {

            sumValues += Float.parseFloat(streamData.get(index).get(1));
            // currentValue is cleared on every pass, so each entry carries only its own row's
            // value, not a running total.
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            if (currentValue > maxValue) {
                maxValue = currentValue;
            }

            if (currentValue < minValue) {
                minValue = currentValue;
            }

            // The X index is the row position, not a timestamp, so a missing day shifts every
            // later point one slot left.
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0f;
        }

        // Money rows are only totalled and ranged here for the summary views; they are not
        // plotted.
        for (index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));

            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));
            if(currentMoneyValue > maxValueMoney) {
                maxValueMoney = currentMoneyValue;
            }

            if(currentMoneyValue < minValueMoney){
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
        // The printed point values are the only per-day numbers shown, because the bar set hides
        // its own values.
        set.setValueFormatter(new WattsHoursValueFormatter());

        d.addDataSet(set);
        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> streamData){
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        float currentValue = 0f;

        for (int index = 0; index < streamData.size(); index++) {
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0f;
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(SPACE_BETWEEN_BARS);

        d.addDataSet(set);
        d.setDrawValues(false);
        return d;
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment){
        View view = mainFragment.getView();
        if(view != null) {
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
