/*
 * Builds the current-month water chart, with one x slot per day of the month. Each data row is
 * drawn as a grey bar and, at the same x position, as a green point labelled with its value.
 * setUpChart copies the readings into the inherited state, resets the running sum and extremes,
 * and configures the axes and shared chart settings. It then asks generateLineData and
 * generateBarData for the two layers and redraws. Of the two, only generateLineData updates
 * sumValues, maxValue, minValue and the money totals. A row is read as a list whose second element
 * is the numeric value.
 */
package com.ixviren.ixviren.model.graphs.graphwater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.GraphSettings;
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

public class ChartCurrMonthWater extends BaseGraph {

    /**
     * Shared by every instance; with the pattern "dd. M" a label is a two-digit day, a dot, a
     * space and the unpadded month number.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M");

    /**
     * Seconds in one day; timestamps here are in seconds and are multiplied by 1000 only when
     * handed to Calendar.
     */
    private static final int DAY = 86400;

    private static final float TEXT_SIZE = 6;
    /**
     * A zero width combined with the transparent line colour leaves only the points and their
     * value labels visible.
     */
    private static final float LINE_WIDTH = 0;
    private static final float CIRCLE_RADIUS = 2.7f;
    private static final float SPACE_BETWEEN_BARS = 50f;
    private static final float LABEL_SIZE = 8;
    /**
     * Only every third day label carries text, so a 31-day month shows dates at indices 0, 3, ...,
     * 30, which is eleven labels.
     */
    private static final int SHOW_PER_VALUES = 3;



    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wattD,
                           List<List<String>> moneyD, TimeInterval graphTimeStamps, Medium med){
        // context
        context = mainFragment.getContext();
        // data
        wattData        = wattD;
        moneyData       = moneyD;
        medium          = med;
        // sum
        sumValues       = 0;
        maxValue        = 0;
        minValue        = Float.MAX_VALUE;
        lowestGraphValue = 0;

        // ###############
        // Y axis
        // ###############
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new WaterYValueFormatter());
        // ###############
        // X axis
        // ###############
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(LABEL_SIZE);
        // The label array fixes the number of x slots to the length of the month that follows the
        // interval start.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
        // ########
        //  SETUP
        // ########
        // setup graph
        GraphSettings.getInstance().setCurrMonthSettings(chart, context, medium, this);
        // get the data
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));
        // update the graph
        chart.setData(data);
        // highlights
        chart.getData().setHighlightEnabled(false);
        chart.invalidate();

        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
    }

    /**
     * Builds one x axis label per day of the month that follows the given day,
     * showing the date only on every third day.
     *
     * @param lastDayOfMonthBefore timestamp in seconds of the day before the month starts
     * @return the labels, one for each day of the month
     */
    private static String[] generateXLabel(long lastDayOfMonthBefore) {

        Calendar c = Calendar.getInstance();
        // Adding one day moves from the day before the month to its first day, so getActualMaximum
        // gives that month's length, for example 30.
        c.setTimeInMillis((lastDayOfMonthBefore + DAY) * 1000L);
        int currDaysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[currDaysInMonth];
        for (int i = 0; i < currDaysInMonth; i++) {
            // Index 0 is the first day of the month, so text appears on days 1, 4, 7 and so on;
            // other slots get an empty string to keep one label per day.
            if (i % SHOW_PER_VALUES == 0)
                labels[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            else {
                labels[i] = "";
            }
            // The calendar advances on every iteration, blank ones included, so each formatted
            // date stays aligned with its index.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        float currentValue = 0;
        for (int index = 0; index < streamData.size(); index++) {
            // The x position is the row's index in the list, not its timestamp, so the sixth row
            // lands on the sixth day slot whatever its time.
            sumValues += Float.parseFloat(streamData.get(index).get(1));

            currentValue += Float.parseFloat(streamData.get(index).get(1));
            if (currentValue > maxValue)
                maxValue = currentValue;
            if (currentValue < minValue)
                minValue = currentValue;
            entries.add(new BarEntry(currentValue, index));
            // Clearing currentValue after each row makes every point hold exactly one row's value
            // rather than a running total.
            currentValue = 0;

        }
        // Money rows are scanned only for their sum and extremes; they produce no chart entries.
        for (int index = 0; index < moneyData.size(); index++) {
            sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
            float currentMoneyValue = Float.parseFloat(moneyData.get(index).get(1));
            if (currentMoneyValue > maxValueMoney)
                maxValueMoney = currentMoneyValue;
            if (currentMoneyValue < minValueMoney)
                minValueMoney = currentMoneyValue;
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

        // Point values are drawn as text through WaterXValueFormatter, at TEXT_SIZE in the point
        // colour.
        set.setValueFormatter(new WaterXValueFormatter());

        d.addDataSet(set);

        return d;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> streamData) {
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float currentValue = 0;
        for (int index = 0; index < streamData.size(); index++) {
            currentValue += Float.parseFloat(streamData.get(index).get(1));
            // Bars use the same index-based x positions as the line points, so each bar sits under
            // its value label.
            entries.add(new BarEntry(currentValue, index));
            currentValue = 0;
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
        set.setBarSpacePercent(SPACE_BETWEEN_BARS);
        d.addDataSet(set);
        // Bar values are hidden because the line layer already labels each day.
        d.setDrawValues(false);

        return d;
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View view = mainFragment.getView();
        // getView is null when the fragment has no view; then no visibility is changed.
        if (view != null) {
            // Every listed weekly title and list, the money/consumption switch and its text are
            // hidden for this chart.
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
