/*
 * Plots one day of gas readings as a green line over 104 quarter-hour slots, placing each reading
 * by how far its timestamp lies past the interval start. setUpChart resets all statistics,
 * installs a DayMarkerWatts marker and the WattsValueFormatter axis, builds the labels and the
 * line, applies GraphSettings.setDaySettings, then shows totals and statistics. generateLineData
 * fills sumValues, maxValue, minValue and their money counterparts as a side effect. The
 * overridden getters read those values through Config.getUnitsByLogarithmForDay, so they hold real
 * values only after setUpChart has run.
 */
package com.ixviren.ixviren.model.graphs.graphgas;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.WattsValueFormatter;
import com.ixviren.ixviren.model.graphs.markers.DayMarkerWatts;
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

public class ChartDayGas extends BaseGraph {
    /**
     * Slot width in seconds; the division in generateLineData relies on the timestamps being epoch
     * seconds.
     */
    private static final int AGGREGATION_INTERVAL = 15 * 60; // 15 minuti
    private static final int CONCAT_VALUES = 8;
    /**
     * 104 slots of 15 minutes span 26 hours; the label on slot 96 is hour 24.
     */
    private static final int DAY_LIMIT = 104;
    private static final int SHOW_PER_VALUES = 8;
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    private static float textSize = 5f;
    private static float lineWidth = 2.3f;
    private static float circleRadius = 6f;
    /**
     * Each of these 13 labels lands on a multiple of CONCAT_VALUES below DAY_LIMIT (0, 8, ...,
     * 96), so each label step of 8 slots equals 2 hours, and the array must grow if DAY_LIMIT
     * passes 104 or generateXLabel runs off its end.
     */
    public static final String[] dayHoursArray = new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wData, List<List<String>> mData, TimeInterval graphTimeStamps, Medium med) {
        context = mainFragment.getContext();
        wattData = wData;
        moneyData = mData;
        medium = med;

        sumValues = 0;
        maxValue = 0;
        // Starting minima at Float.MAX_VALUE lets the first reading become the minimum; with no
        // rows they stay at MAX_VALUE.
        minValue = Float.MAX_VALUE;
        maxValueMoney = 0;
        minValueMoney = Float.MAX_VALUE;
        lowestGraphValue = 0;

        DayMarkerWatts dmw = new DayMarkerWatts(context, R.layout.item_graph_marker);
        chart.setMarkerView(dmw);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new WattsValueFormatter());

        CombinedData data = new CombinedData(this.generateXLabel(graphTimeStamps.getStart()));
        data.setData(generateLineData(context, graphTimeStamps, wattData));

        GraphSettings.getInstance().setDaySettings(chart, context, medium, this);

        chart.setData(data);

        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);

        showTotalValues(this, mainFragment);
        showStatistics(this, mainFragment);
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData){
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();

        int index;
        for (index = 0; index < streamData.size(); index++) {

            sumValues += Float.parseFloat(streamData.get(index).get(1));

            float currentValue = Float.parseFloat(streamData.get(index).get(1));
            // maxValue starts at 0 in setUpChart, so when every reading is negative it stays 0.
            if(currentValue > maxValue) {
                maxValue = currentValue;
            }

            if(currentValue < minValue){
                minValue = currentValue;
            }

            double currentTimestamp = Double.parseDouble(streamData.get(index).get(0));
            // Column 0 is the timestamp; the cast applies to the difference before the integer
            // division, so a reading 3600 s past the start lands on index 4, and readings within
            // the same quarter hour share an index.
            int currIndex = (int) (currentTimestamp - timeInterval.getStart()) / AGGREGATION_INTERVAL;

            entries.add(new BarEntry(currentValue, currIndex));
        }

        for (index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));

            // Money rows feed only sumValueMoney, maxValueMoney and minValueMoney for the summary
            // views; they are not drawn.
            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));
            if(currentMoneyValue > maxValueMoney) {
                maxValueMoney = currentMoneyValue;
            }

            if(currentMoneyValue < minValueMoney){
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
        set.setDrawCircles(false);
        set.setDrawCubic(false);
        set.setDrawValues(false);

        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));

        d.addDataSet(set);
        return d;
    }

    /**
     * Returns DAY_LIMIT labels, with an even hour at every eighth slot and empty strings
     * elsewhere.
     */
    public String[] generateXLabel(long intervalStartTimestamp) {
        int index = 0;
        String[] labels = new String[DAY_LIMIT];

        for (int i = 0; i < DAY_LIMIT; i++) {
            if (i % CONCAT_VALUES == 0) {
                labels[i] = dayHoursArray[index++];
            } else {
                labels[i] = "";
            }
        }
        return labels;
    }

    @Override
    public String getTotalSum(Context context, boolean isUnitsAllowed){
        // Two calls with the same sum: the first, with both flags true, stores its text in units
        // for the unit label; the second returns the value text, with isUnitsAllowed passed
        // through.
        units = Config.getUnitsByLogarithmForDay(getSumValues(), context, true, true);
        return Config.getUnitsByLogarithmForDay(getSumValues(), context, isUnitsAllowed, false);
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        // Divides by the number of readings, not by the 96 or 104 slots, so sparse data averages
        // only the slots that have rows.
        float average = (getSumValues() / wattData.size());
        averageUnits = Config.getUnitsByLogarithmForDay(average, context, true, true);
        return Config.getUnitsByLogarithmForDay(average, context, isUnitsAllowed, false);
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
    public void showHideSubViews(MainFragment mainFragment){
        View view = mainFragment.getView();
        if(view != null) {
            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.VISIBLE);
            view.findViewById(R.id.power_week_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            view.findViewById(R.id.switch_text).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
        }
    }
}
