/*
 * Builds a one-week combined chart from energy readings: daily totals appear as a line series and
 * as a bar series over seven date labels, and a three-column table lists each day's energy and
 * money sums with an average row. setUpChart is the entry point: it stores the readings on base
 * fields, resets running totals, builds labels and both data sets, applies week settings, then
 * fills sub-views, totals and the table. Each reading is a list of strings whose element at index
 * 1 is parsed as a float, and every CONCAT_VALUES consecutive readings form one day.
 * generateWeekSummary fills list, which the min, max and average getters read. Those getters set
 * the fields that the money getters use, so they must run first.
 */
package com.ixviren.ixviren.model.graphs.graphswatts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.KiloWattsHoursValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.WattsHoursValueFormatter;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.ixviren.ixviren.model.graphs.model.WeekSummaryHelper;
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

public class ChartWeek extends BaseGraph {

    /**
     * Day of month with two digits, then month number without padding, so March 5 formats as "05.
     * 3.".
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M.");
    private static final int WEEK_DAYS = 7;
    // Number of consecutive samples summed into one day's value
    private static final int CONCAT_VALUES = 96;
    private static float textSize = 9f;
    private static float labelSize = 11f;
    private static float circleRadius = 6f;
    /**
     * Per-day summaries rebuilt by generateWeekSummary and read by getAverage, getMaxValue and
     * getMinValue.
     */
    ArrayList<WeekSummaryHelper> list;
    private TimeInterval graphTimeStamps;
    /**
     * Filled by getMinValue, getMaxValue and getAverage and read by the matching money getters;
     * until then they stay 0.
     */
    private float minWattValueForMoney = 0, maxWattValueForMoney = 0, averageWattValueForMoney = 0;
    private float minMoneyValueForMoney = 0, maxMoneyValueForMoney = 0, averageMoneyValueForMoney = 0;

    @Override
    public void setUpChart(MainFragment mainFragment, CombinedChart combinedChart, List<List<String>> watts, List<List<String>> money, TimeInterval timeInterval, Medium medium) {
        // Stored on fields because generateLineData reads moneyData and medium, and
        // generateWeekSummary reads both reading lists, instead of taking them as parameters.
        this.context = mainFragment.getContext();
        this.graphTimeStamps = timeInterval;
        this.wattData = watts;
        this.moneyData = money;
        this.medium = medium;

        // Reset before generateLineData accumulates into them; minValue starts at Float.MAX_VALUE
        // so the first reading always replaces it.
        sumValues = 0;
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        list = new ArrayList<>();

        lowestGraphValue = 0;

        YAxis leftYAxis = combinedChart.getAxisLeft();
        leftYAxis.setValueFormatter(new KiloWattsHoursValueFormatter());

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setTextSize(labelSize);
        // Labels start at the interval start, given in seconds. The line pass runs before the bar
        // pass and also accumulates the totals and extremes.
        CombinedData bothGraphs = new CombinedData(generateXLabel(timeInterval.getStart()));
        bothGraphs.setData(generateLineData(context, timeInterval, watts));
        bothGraphs.setData(generateBarData(context, watts));
        GraphSettings.getInstance().setWeekSettings(combinedChart, context, medium, this);
        combinedChart.setData(bothGraphs);
        combinedChart.getData().setHighlightEnabled(false);

        combinedChart.invalidate();
        // Runs after the chart is redrawn; generateWeekSummary rebuilds list here, before
        // showWeekSummary computes the average row from it.
        showHideSubViews(mainFragment);
        showTotalValues(this, mainFragment);
        showWeekSummary(mainFragment, generateWeekSummary());
    }

    @Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> wattData) {
        LineData lineData = new LineData();

        ArrayList<Entry> lineWeekValue = new ArrayList<>();
        float currentValue = 0;
        int currIndex = 0;

        // One pass feeds both the overall totals and the daily points. After readings 0–95, 96–191
        // and so on, the block sum becomes a point at x 0, 1, … and restarts. With 200 readings,
        // two points are made and the last 8 readings stay in currentValue.
        for (int index = 0; index < wattData.size(); index++) {
            sumValues = sumValues + Float.parseFloat(wattData.get(index).get(1));

            float compareValue = Float.parseFloat(wattData.get(index).get(1));

            if (compareValue > maxValue)
                maxValue = compareValue;

            if (compareValue < minValue)
                minValue = compareValue;

            currentValue += Float.parseFloat(wattData.get(index).get(1));

            if ((index + 1) % CONCAT_VALUES == 0) {
                // Entry value first, x index second.
                lineWeekValue.add(new BarEntry(currentValue, currIndex++));
                currentValue = 0;
            }
        }

        // Money readings only feed the overall money total here; they are not grouped by day.
        for (int index = 0; index < moneyData.size(); index++) {
            sumValueMoney = sumValueMoney + Float.parseFloat(moneyData.get(index).get(1));
        }

        // For POWER with fewer than seven full days, the leftover partial sum becomes one extra
        // point. With 200 readings, it is a third point at x 2 holding 8 readings. With an exact
        // multiple of 96, that point is 0. Other media drop the leftover.
        if (Medium.POWER == medium && (lineWeekValue.size() < WEEK_DAYS)) {
            lineWeekValue.add(new BarEntry(currentValue, currIndex));
        }

        LineDataSet lineDataSet = new LineDataSet(lineWeekValue, "Line DataSet");
        lineDataSet.setColor(ContextCompat.getColor(context, R.color.chart_grey_line));
        lineDataSet.setLineWidth(2.5f);

        lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
        lineDataSet.setCircleRadius(circleRadius);
        lineDataSet.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
        lineDataSet.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));

        lineDataSet.setDrawCubic(false);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(textSize);
        lineDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // Point labels use the watt-hour formatter, while the left axis uses the kilowatt-hour one
        // set in setUpChart.
        lineDataSet.setValueFormatter(new WattsHoursValueFormatter());
        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    @Override
    public BarData generateBarData(Context context, List<List<String>> wattData) {
        BarData barData = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();
        float currentValue = 0;
        int currIndex = 0;

        for (int index = 0; index < wattData.size(); index++) {
            currentValue += Float.parseFloat(wattData.get(index).get(1));
            if ((index + 1) % CONCAT_VALUES == 0) {
                entries.add(new BarEntry(currentValue, currIndex++));
                currentValue = 0;
            }
        }

        // Same partial-day rule as the line series, keeping bar and point counts equal.
        if (Medium.POWER == medium && (entries.size() < WEEK_DAYS)) {
            entries.add(new BarEntry(currentValue, currIndex));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "Bar DataSet");
        barDataSet.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));

        barDataSet.setBarSpacePercent(40f);

        barData.addDataSet(barDataSet);
        barData.setDrawValues(false);

        return barData;
    }

    /**
     * The timestamp is in seconds, hence the factor 1000. Calendar.add rolls over month ends, so a
     * start on January 30 gives "30. 1.", "31. 1.", "01. 2." and so on, in the default time zone.
     */
    public String[] generateXLabel(long intervalStartTimestamp) {
        String[] label = new String[WEEK_DAYS];

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(intervalStartTimestamp * 1000L);

        for (int i = 0; i < WEEK_DAYS; i++) {
            label[i] = dateFormat.format(new Date(c.getTimeInMillis()));
            c.add(Calendar.DATE, 1);
        }

        return label;
    }

    /**
     * Sums energy and money in parallel per 96-reading block. The calendar moves forward one day
     * before each entry is made, so the first entry is dated one day after the interval start.
     * With 300 readings there are three full days plus a trailing entry holding the last 12
     * readings. The result is passed to getMinMaxForWeekSummary before being returned.
     */
    public ArrayList<WeekSummaryHelper> generateWeekSummary() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(graphTimeStamps.getStart() * 1000L);

        float sumOfValue = 0, sumOfMoney = 0;
        list = new ArrayList<>();

        boolean wasFirst = false;

        int numberOfAdded = 0;
        // Bounded by the shorter list so both get calls stay in range.
        for (int index = 0; index < Math.min(wattData.size(), moneyData.size()); index++) {
            sumOfValue += Float.parseFloat(wattData.get(index).get(1));
            sumOfMoney += Float.parseFloat(moneyData.get(index).get(1));
            if ((index + 1) % CONCAT_VALUES == 0) {
                // Both branches advance the date by one day.
                if (wasFirst) {
                    c.add(Calendar.DATE, 1);
                } else {
                    wasFirst = true;
                    c.add(Calendar.DATE, 1);
                }

                list.add(new WeekSummaryHelper(c.getTimeInMillis(), sumOfValue, sumOfMoney));

                sumOfValue = 0;
                sumOfMoney = 0;
                numberOfAdded++;
            }
        }

        // Applies to every medium, unlike the chart series. It also makes list non-empty whenever
        // fewer than seven full days exist, including when there are no readings at all.
        if (numberOfAdded < WEEK_DAYS) {
            c.add(Calendar.DATE, 1);

            list.add(new WeekSummaryHelper(c.getTimeInMillis(), sumOfValue, sumOfMoney));
        }

        getMinMaxForWeekSummary(list);
        return list;
    }

    /**
     * Averages over every list entry, partial trailing day included, and stores the watt and money
     * means for getAverageMoney.
     */
    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        float average = 0;
        float averageMoney = 0;

        for (int i = 0; i < list.size(); i++) {
            average += list.get(i).getWattsSum();
            averageMoney += list.get(i).getMoneySum();
        }

        average = average / list.size();
        averageMoney = averageMoney / list.size();
        averageUnits = Config.getUnits(average, context);
        averageWattValueForMoney = average;
        averageMoneyValueForMoney = averageMoney;

        return Config.getFlooredWatts(average, context, isUnitsAllowed);
    }

    /**
     * Starts at 0, so if every daily sum is 0 or below, max and its money stay 0. Strict
     * comparison keeps the earliest of equal days. The money shown is that of the same day.
     */
    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {
        float max = 0;
        float maxMoney = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() > max) {
                max = list.get(i).getWattsSum();
                maxMoney = list.get(i).getMoneySum();
            }
        }

        maxUnits = Config.getUnits(max, context);
        maxWattValueForMoney = max;
        maxMoneyValueForMoney = maxMoney;

        return Config.getFlooredWatts(max, context, isUnitsAllowed);
    }

    /**
     * Starts at Float.MAX_VALUE so any day replaces it. Ties keep the earliest day, and the money
     * comes from the chosen day.
     */
    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {
        float min = Float.MAX_VALUE;
        float minMoney = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() < min) {
                min = list.get(i).getWattsSum();
                minMoney = list.get(i).getMoneySum();
            }
        }

        minUnits = Config.getUnits(min, context);
        minWattValueForMoney = min;
        minMoneyValueForMoney = minMoney;

        return Config.getFlooredWatts(min, context, isUnitsAllowed);
    }

    @Override
    public String getMinMoney(Context context, boolean isUnitsAllowed) {
        // Above 1000 kWh no branch matches and multiplier stays 0, so unitPrice is 0/0, giving
        // NaN. With zero watts, kiloValue is 0 and money also ends as NaN, because infinity times
        // 0 is NaN.
        float multiplier = 0;
        float kiloValue = minWattValueForMoney / 1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        } else if (kiloValue > 100 && kiloValue <= 1000) {
            multiplier = 1000;
        }

        String retVal;

        float money;

        // Within the handled ranges the scale multiplier cancels out and money equals the stored
        // money sum up to float rounding. For example, 2.5 money against 5000 Wh gives kiloValue =
        // 5, multiplier = 10, unitPrice = (25 / 5) / 10 = 0.5, and 0.5 * 5 = 2.5.
        float unitPrice = ((minMoneyValueForMoney * multiplier) / kiloValue) / multiplier;
        money = unitPrice * kiloValue;

        // Any NumberFormatException from formatting turns into the text "NaN".
        try {
            retVal = Config.getFlooredMoney(money);
        } catch (NumberFormatException nfe) {
            retVal = "NaN";
        }

        return retVal;
    }

    /**
     * Same calculation as getMinMoney, applied to the day with the highest energy, so getMaxValue
     * must run first.
     */
    @Override
    public String getMaxMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;
        float kiloValue = maxWattValueForMoney / 1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        } else if (kiloValue > 100 && kiloValue <= 1000) {
            multiplier = 1000;
        }

        String retVal;

        float money;

        float unitPrice = ((maxMoneyValueForMoney * multiplier) / kiloValue) / multiplier;
        money = unitPrice * kiloValue;

        try {
            retVal = Config.getFlooredMoney(money);
        } catch (NumberFormatException nfe) {
            retVal = "NaN";
        }

        return retVal;
    }

    /**
     * Uses the means stored by getAverage. Called before it, both fields are 0, kiloValue is 0,
     * and the result is NaN.
     */
    @Override
    public String getAverageMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;
        float kiloValue = averageWattValueForMoney / 1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        } else if (kiloValue > 100 && kiloValue <= 1000) {
            multiplier = 1000;
        }

        String retVal;

        float money;

        float unitPrice = ((averageMoneyValueForMoney * multiplier) / kiloValue) / multiplier;
        money = unitPrice * kiloValue;


        try {
            retVal = Config.getFlooredMoney(money);
        } catch (NumberFormatException nfe) {
            retVal = "NaN";
        }

        return retVal;
    }

    /**
     * Does nothing when the fragment has no view. Each column is cleared so repeated calls do not
     * stack rows.
     */
    public void showWeekSummary(MainFragment mainFragment,
                                ArrayList<WeekSummaryHelper> weekSummaryHelpers) {

        View v = mainFragment.getView();
        if (v != null) {
            Context context = mainFragment.getContext();

            WeekSummaryHelper weekSummaryItem;
            LinearLayout mWeekListviewLeftLayout = (LinearLayout) v.findViewById(R.id.week_listview_left_layout);
            LinearLayout mWeekListviewMiddleLayout = (LinearLayout) v.findViewById(R.id.week_listview_middle_layout);
            LinearLayout mWeekListviewRightLayout = (LinearLayout) v.findViewById(R.id.week_listview_right_layout);
            LinearLayout tempLayout;

            TextView textView;

            mWeekListviewLeftLayout.removeAllViews();
            mWeekListviewMiddleLayout.removeAllViews();
            mWeekListviewRightLayout.removeAllViews();
            View layout;
            // Iterates from the last entry, so the newest day is shown on top. Banding uses the
            // list index, not the display position.
            for (int i = weekSummaryHelpers.size() - 1; i >= 0; i--) {
                weekSummaryItem = weekSummaryHelpers.get(i);
                // Inflated with attachToRoot false so the row takes the column's layout params
                // without being attached; addView attaches it.
                layout = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewLeftLayout, false);

                textView = (TextView) layout.findViewById(R.id.item_textview);
                textView.setText(weekSummaryItem.getDateString());
                textView.setTextColor(weekSummaryItem.getTextColor(context));

                if (i % 2 == 1) {
                    tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
                    tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                }
                mWeekListviewLeftLayout.addView(layout);

                layout = LayoutInflater.from(context).inflate(R.layout.item_week_middle_column, mWeekListviewMiddleLayout, false);

                textView = (TextView) layout.findViewById(R.id.item_textview);
                textView.setText(weekSummaryItem.getWattsString(context));
                textView.setTextColor(weekSummaryItem.getTextColor(context));

                if (i % 2 == 1) {
                    tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
                    tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                }
                mWeekListviewMiddleLayout.addView(layout);

                layout = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewRightLayout, false);

                textView = (TextView) layout.findViewById(R.id.item_textview);
                textView.setText(weekSummaryItem.getMoneyString());
                textView.setTextColor(weekSummaryItem.getTextColor(context));

                if (i % 2 == 1) {
                    tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
                    tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                }
                mWeekListviewRightLayout.addView(layout);
            }

            // Placeholder entry with zero sums, used only to carry the average strings and the
            // text color.
            WeekSummaryHelper averageWeekSummaryItem = new WeekSummaryHelper(System.currentTimeMillis(), 0, 0);
            // getAverage must run before getAverageMoney, because it sets the fields that
            // getAverageMoney reads.
            averageWeekSummaryItem.setAverage(getAverage(context, true));
            averageWeekSummaryItem.setAverageMoney(getAverageMoney(context, true));
            layout = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewLeftLayout, false);

            textView = (TextView) layout.findViewById(R.id.item_textview);
            textView.setText(context.getString(R.string.average));
            textView.setTextColor(averageWeekSummaryItem.getTextColor(context));

            tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
            tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
            mWeekListviewLeftLayout.addView(layout);

            layout = LayoutInflater.from(context).inflate(R.layout.item_week_middle_column, mWeekListviewMiddleLayout, false);

            textView = (TextView) layout.findViewById(R.id.item_textview);
            textView.setText(averageWeekSummaryItem.getAverage());
            textView.setTextColor(averageWeekSummaryItem.getTextColor(context));

            tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
            tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
            mWeekListviewMiddleLayout.addView(layout);

            layout = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewRightLayout, false);

            textView = (TextView) layout.findViewById(R.id.item_textview);
            textView.setText(averageWeekSummaryItem.getAverageMoney());
            textView.setTextColor(averageWeekSummaryItem.getTextColor(context));

            tempLayout = (LinearLayout) layout.findViewById(R.id.consumption_money_layout);
            tempLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
            mWeekListviewRightLayout.addView(layout);
        }
    }

    @Override
    public void showHideSubViews(MainFragment mainFragment) {
        View v = mainFragment.getView();
        if (v != null) {
            v.findViewById(R.id.power_week_layout).setVisibility(View.VISIBLE);

            v.findViewById(R.id.switch_money_consumption).setVisibility(View.VISIBLE);

            v.findViewById(R.id.switch_text).setVisibility(View.VISIBLE);

            v.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_week).setVisibility(View.VISIBLE);
            v.findViewById(R.id.week_listview_layout).setVisibility(View.VISIBLE);

            v.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
            v.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.GONE);
            v.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);
        }
    }
}
