/*
 * Builds the single-day water chart, where readings become points on a line placed by their time
 * offset into 104 quarter-hour slots. The x axis is labelled with even hours every two hours.
 * setUpChart resets the inherited sum, extremes and money extremes. It then attaches a marker view
 * and the y-axis formatter, builds the line layer and applies the shared day settings before
 * drawing and updating the surrounding views. generateLineData accumulates the values that the
 * getTotalSum, getAverage, getMaxValue and getMinValue overrides format. No bar layer is produced.
 */
package com.ixviren.ixviren.model.graphs.graphwater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.WaterYValueFormatter;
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

public class ChartDayWater extends BaseGraph {

    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");

    private static final int SHOW_PER_VALUES = 8;
    /**
     * Eight quarter-hour slots make two hours, which is the step between consecutive entries of
     * dayHoursArray.
     */
    private static final int CONCAT_VALUES = 8;
    /**
     * 104 slots of 15 minutes cover 26 hours, so the axis extends past midnight; the last label,
     * "24", falls on slot 96.
     */
    private static final int DAY_LIMIT = 26 * 4;
    /**
     * Fifteen minutes in seconds, the width of one x slot.
     */
    private static final int AGGREGATION_INTERVAL = 15 * 60;
    /**
     * Thirteen hour labels, consumed in order by generateXLabel.
     */
    public static final String[] dayHoursArray = new String[]{"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};

    private static float textSize = 5;
    private static float lineWidth = 2.3f;
    private static float circleRadius = 6f;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wData,
                           List<List<String>> mData, TimeInterval graphTimeStamps, Medium med) {

        // context
        context = mainFragment.getContext();
        // data
        wattData = wData;
        moneyData = mData;
        medium = med;
        // sum
        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        maxValueMoney = 0;
        minValueMoney = Float.MAX_VALUE;
        lowestGraphValue = 0;

        // ###############
        //  Marker
        // ###############
        DayMarkerWatts markerView = new DayMarkerWatts(context, R.layout.item_graph_marker);
        chart.setMarkerView(markerView);

        // ###############
        // Y axis
        // ###############
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new WaterYValueFormatter());

        // ###############
        // X axis
        // ###############
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        // get the data
        data.setData(generateLineData(context, graphTimeStamps, wData));

        // ########
        //  SETUP
        // ########
        // setup graph
        GraphSettings.getInstance().setDaySettings(chart, context, medium, this);
        // setup graph data
        chart.setData(data);
        // highlights
        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);

    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> mediumData) {
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < mediumData.size(); index++) {
            sumValues += Float.parseFloat(mediumData.get(index).get(1));
            float currentValue = Float.parseFloat(mediumData.get(index).get(1));
            if (currentValue > maxValue)
                maxValue = currentValue;
            if (currentValue < minValue)
                minValue = currentValue;

            // Element 0 of a row is its timestamp in seconds, parsed from a decimal string.
            double currentTimestamp = Double.parseDouble(mediumData.get(index).get(0));
            // position of the sample within the day, in aggregation intervals
            int currIndex = (int) (currentTimestamp - timeInterval.getStart()) / AGGREGATION_INTERVAL;
            // Points are placed by time rather than by row order, so gaps in the data leave empty
            // slots.
            entries.add(new BarEntry(currentValue, currIndex));
        }
        // Money rows feed only the money sum and extremes, not the chart.
        for (int index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));
            if (currentMoneyValue > maxValueMoney)
                maxValueMoney = currentMoneyValue;
            if (currentMoneyValue < minValueMoney)
                minValueMoney = currentMoneyValue;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setLineWidth(lineWidth);
        set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // With circles and values switched off only the line is drawn; the radius and text
        // settings matter only if these are turned on.
        set.setDrawCircles(false);
        set.setDrawCubic(false);
        set.setDrawValues(false);
        set.setValueTextSize(textSize);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));

        d.addDataSet(set);

        return d;
    }

    public String[] generateXLabel(long intervalStartTimestamp) {

        String[] labels = new String[DAY_LIMIT];
        // y advances only on labelled slots: i = 0, 8, 16, ..., 96 take "0" through "24", which
        // uses all 13 entries of dayHoursArray.
        for (int i = 0, y = 0; i < DAY_LIMIT; i++) {
            if (i % CONCAT_VALUES == 0)
                labels[i] = dayHoursArray[y++];
            else {
                labels[i] = "";
            }
        }

        return labels;
    }

    @Override
    public String getTotalSum(Context context, boolean isUnitsAllowed) {
        // units is set as a side effect, so code reading it after this call gets the flow unit.
        units = "l/min";

        return Config.getFlooredWatts(getSumValues(), context, isUnitsAllowed);
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        // The average is the sum divided by the number of readings; with no readings this float
        // division yields NaN.
        float average = getSumValues() / wattData.size();
        averageUnits = getWattsOrKiloWattsString(context, average);

        return Config.getFlooredWatts(average, context, isUnitsAllowed);
    }

    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {
        // maxUnits is chosen from the same value that is then formatted, so the unit matches the
        // number.
        maxUnits = getWattsOrKiloWattsString(context, maxValue);

        return Config.getFlooredWatts(maxValue, context, isUnitsAllowed);
    }

    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {
        minUnits = getWattsOrKiloWattsString(context, minValue);

        return Config.getFlooredWatts(minValue, context, isUnitsAllowed);
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View view = mainFragment.getView();
        if (view != null) {
            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);

            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
            // Of the views listed, only the power_week_layout block is made visible here; the
            // month chart hides it.
            view.findViewById(R.id.power_week_layout).setVisibility(View.VISIBLE);

            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            view.findViewById(R.id.switch_text).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
        }
    }

}
