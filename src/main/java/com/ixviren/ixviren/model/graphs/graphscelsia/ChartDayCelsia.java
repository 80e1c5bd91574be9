/*
 * Draws one day of readings as a plain green line, placing each row at the 15-minute slot computed
 * from its timestamp relative to the interval start. setUpChart resets the reading statistics and
 * records the lowest reading. It then builds 104 fixed slot labels and fills the line data, which
 * also accumulates sum and extremes for readings and money, and only then applies the shared day
 * settings. The getters turn sum, average, maximum and minimum into floored strings through Config
 * and store a matching unit string in inherited fields.
 */
package com.ixviren.ixviren.model.graphs.graphscelsia;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaYValueFormatter;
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

public class ChartDayCelsia extends BaseGraph {

    /**
     * Slot width in seconds, so a row 3600 s after the start lands in slot 3600 / 900 = 4.
     */
    private static final int AGGREGATION_INTERVAL = 15 * 60; // each 15 minutes
    /**
     * Eight 15-minute slots make two hours, which is the step between entries of dayHoursArray.
     */
    private static final int CONCAT_VALUES = 8;
    private static final int SHOW_PER_VALUES = 8;
    /**
     * There are 104 slots in all, and labels fall on slots 0, 8, ..., 96, which uses all 13 hour
     * strings; slot 96 is the 24 h mark.
     */
    private static final int DAY_LIMIT = 13 * CONCAT_VALUES; // 13 labels, one every CONCAT_VALUES slots
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");
    private static float textSize = 5f;
    private static float lineWidth = 2.3f;
    private static float circleRadius = 6.0f;
    public static final String[] dayHoursArray = {"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};


    @Override
    public void setUpChart(MainFragment mainFragment, final CombinedChart chart, final List<List<String>> wData, final List<List<String>> mData, final TimeInterval graphTimeStamps, Medium med) {


        context = mainFragment.getContext();
        wattData = wData;
        moneyData = mData;
        medium = med;

        // Reading statistics are reset because generateLineData adds into them.
        sumValues = 0f;
        maxValue = 0f;
        minValue = Float.MAX_VALUE;

        maxValueMoney = 0f;
        minValueMoney = Float.MAX_VALUE;
        lowestGraphValue = Float.MAX_VALUE;

        // The floor is the smallest column-1 value minus 0.5, and an unparsable value throws
        // NumberFormatException.
        for (int i = 0; i < wattData.size(); i++) {
            float number = Float.parseFloat(wattData.get(i).get(1));
            if (number < lowestGraphValue) {
                lowestGraphValue = number;
            }
        }

        lowestGraphValue -= 0.5f;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new CelsiaYValueFormatter());

        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));

        data.setData(generateLineData(context, graphTimeStamps, wattData));

        // Day settings run after generateLineData, so sum, maximum and minimum are already filled
        // when this object is passed in.
        GraphSettings.getInstance().setDaySettings(chart, context, medium, this);

        chart.setData(data);

        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);

    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {

        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();

        for (int index = 0; index < streamData.size(); index++) {
            sumValues += Float.parseFloat(streamData.get(index).get(1));

            float currentValue = Float.parseFloat(streamData.get(index).get(1));
            if (currentValue > maxValue) {
                maxValue = currentValue;
            }

            if (currentValue < minValue) {
                minValue = currentValue;
            }

            // Column 0 holds the timestamp in seconds.
            double currentTimestamp = Double.parseDouble(streamData.get(index).get(0));

            // The cast applies to the difference before the integer division, so positions
            // truncate: 1000 s after the start gives 1000 / 900 = 1.
            int currIndex = (int) (currentTimestamp - timeInterval.getStart()) / AGGREGATION_INTERVAL;
            entries.add(new BarEntry(currentValue, currIndex));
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

        set.setColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setLineWidth(lineWidth);

        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // Circles and value labels are off, so only the green line is drawn and the circle styling
        // above does not show.
        set.setDrawCircles(false);
        set.setDrawCubic(false);

        set.setDrawValues(false);
        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        d.addDataSet(set);
        return d;
    }

    /**
     * Labels depend only on the constants, not on the argument, so every day gets the same 0 to 24
     * axis. index advances only on labelled slots and reaches the last hour string at slot 96.
     */
    public String[] generateXLabel(long intervalStartTimestamp) {

        String[] labels = new String[DAY_LIMIT];
        int index = 0;
        for (int i = 0; i < DAY_LIMIT; i++) {

            if (i % CONCAT_VALUES == 0) {
                labels[i] = dayHoursArray[index++];
            } else {
                labels[i] = "";
            }
        }
        return labels;
    }

    /**
     * Stores the unit string for the total in the inherited units field, then returns the floored
     * total, with units when allowed.
     */
    @Override
    public String getTotalSum(Context context, boolean isUnitsAllowed) {

        units = Config.getUnits(getSumValues(), context);

        return Config.getFlooredWatts(getSumValues(), context, isUnitsAllowed);
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {

        // The average is the sum divided by the row count; with no rows this is float 0 / 0, which
        // gives NaN.
        float average = getSumValues() / wattData.size();

        averageUnits = getWattsOrKiloWattsString(context, average);

        return Config.getFlooredWatts(average, context, isUnitsAllowed);
    }


    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {

        // maxValue starts at 0, so a day with no rows reports 0 here.
        maxUnits = getWattsOrKiloWattsString(context, maxValue);

        return Config.getFlooredWatts(maxValue, context, isUnitsAllowed);
    }


    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {

        // With no rows minValue is still Float.MAX_VALUE when it is formatted.
        minUnits = getWattsOrKiloWattsString(context, minValue);

        return Config.getFlooredWatts(minValue, context, isUnitsAllowed);
    }

    /**
     * Hides the nine week and money views, and skips a fragment that has no view yet.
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
