/*
 * Builds a week view of temperature samples as a combined line-and-bar chart plus a two-column
 * per-day table. setUpChart is the entry point: it stores the sample lists, resets the running
 * statistics, labels seven days from the interval start, and fills the chart from generateLineData
 * and generateBarData, which both average the samples in 96-sample day buckets. It then calls
 * generateWeekSummary, which rebuilds the per-day rows in list, and showWeekCelsiaSummary, which
 * renders them newest first with an average row. The value and money getters read list and those
 * statistics, and each money getter depends on fields that its matching value getter writes.
 */
package com.ixviren.ixviren.model.graphs.graphscelsia;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphSettings;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaXValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.CelsiaYValueFormatter;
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

public class ChartWeekCelsia extends BaseGraph {

    /**
     * Sets the length of the label array and stops a leftover point from being added once seven
     * buckets exist; full buckets past the seventh (more than 672 samples) are still added.
     */
    private static final int WEEK_DAYS = 7;
    /**
     * Samples are grouped into day buckets of this size. A bucket closes on every index where
     * (index + 1) is a multiple of 96, so with 672 samples the closes fall at 95, 191, …, 671 and
     * give exactly 7 buckets. The sample at a closing index is the last one of its bucket, so a
     * full bucket averages 96 values.
     */
    private static final int CONCAT_VALUES = 96;
    /**
     * Static and not final, so every instance shares these chart styling sizes.
     */
    private static float textSize = 9f, labelSize = 11f, circleRadius = 6f;

    /**
     * Its start is in seconds, which is why each use multiplies it by 1000.
     */
    private TimeInterval graphTimeStamps;

    /**
     * Per-day rows, replaced on every setUpChart and generateWeekSummary call; the value getters
     * read the current contents.
     */
    ArrayList<WeekSummaryHelper> list;

    /**
     * Two-digit day and unpadded month, for example "05. 3." for 5 March, in the default locale
     * and time zone.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("dd. M.");

    /**
     * Written only by getMinValue, getMaxValue and getAverage, and read by getMinMoney,
     * getMaxMoney and getAverageMoney; setUpChart does not reset them, so they keep their last
     * values.
     */
    private float minWattValueForMoney = 0, maxWattValueForMoney = 0, averageWattValueForMoney = 0,
                  minMoneyValueForMoney = 0, maxMoneyValueForMoney = 0, averageMoneyValueForMoney = 0;

    @Override
	public void setUpChart(MainFragment mainFragment, CombinedChart chart, List<List<String>> wattD, List<List<String>> moneyD, TimeInterval graphTimeStamps, Medium med) {
		this.context = mainFragment.getContext();
        this.graphTimeStamps = graphTimeStamps;
        this.wattData = wattD;
        this.moneyData = moneyD;
        this.medium = med;
        // These must be reset before generateLineData runs, because it only accumulates into them.
        sumValues = 0f;
        maxValue = 0f;
        // Starting at Float.MAX_VALUE lets the first sample become the minimum; with no samples it
        // stays Float.MAX_VALUE.
        minValue = Float.MAX_VALUE;
        list = new ArrayList<>();
        lowestGraphValue = Float.MAX_VALUE;

        // Element 1 of each row is parsed as a float; a non-numeric entry makes Float.parseFloat
        // throw and aborts setup.
        for (int i = 0; i < wattData.size(); i++) {
            float number = Float.parseFloat(wattData.get(i).get(1));
            if (number < lowestGraphValue) {
                lowestGraphValue = number;
            }
        }

        // For example, a lowest sample of 18.2 gives 17.7. With no samples the value stays
        // Float.MAX_VALUE, since subtracting 0.5 from it does not change the float.
        lowestGraphValue = lowestGraphValue - 0.5f;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new CelsiaYValueFormatter());

        XAxis xAxis = chart.getXAxis();

        xAxis.setTextSize(labelSize);

        // The x labels cover exactly seven days from the interval start, regardless of how many
        // points the data sets produce.
        CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));

        // Receives this graph after lowestGraphValue and the other fields above have been filled
        // in for the current data.
        GraphSettings.getInstance().setWeekSettings(chart, context, medium, this);

        // The line data is generated first because that pass fills maxValue, minValue and
        // sumValues, which getMaxValue and getMinValue later return.
        data.setData(generateLineData(context, graphTimeStamps, wattData));
        data.setData(generateBarData(context, wattData));

        chart.setData(data);

        chart.getData().setHighlightEnabled(false);

        chart.invalidate();

        showHideSubViews(mainFragment);

        // generateWeekSummary runs before the display method, so list is already filled when the
        // average row calls getAverage.
        showWeekCelsiaSummary(mainFragment, generateWeekSummary());
	}

	@Override
    public LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> streamData) {

        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();

        float currentValue = 0;
        int numberOfValues = 0, currIndex = 0;

        for (int index = 0; index < streamData.size(); index++) {
            // Every sample updates the running total and extremes, including samples past the
            // seventh bucket and leftover ones that get no point.
            sumValues += Float.parseFloat(streamData.get(index).get(1));
            float compareValue = Float.parseFloat(streamData.get(index).get(1));

            if (compareValue > maxValue) {
                maxValue = compareValue;
            }

            if (compareValue < minValue) {
                minValue = compareValue;
            }

            currentValue = currentValue + Float.parseFloat(streamData.get(index).get(1));
            numberOfValues++;
            if((index + 1) % CONCAT_VALUES == 0) {
                // The x position is the day index and the y value is the bucket mean; for example,
                // 96 samples alternating 20 and 21 give 20.5.
                entries.add(new BarEntry(currentValue / numberOfValues, currIndex));
				currIndex++;
				currentValue = 0;
				numberOfValues = 0;
			}
		}
		
		// Totals the money column from the moneyData field, not from streamData, into the
		// inherited sumValueMoney; neither this method nor setUpChart sets that total to zero
		// first.
		for (int index = 0; index < moneyData.size(); index++) {
			sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));
		}
		
		// Leftover samples after the last closed bucket become one extra point, but only while
		// there are fewer than seven. For example, 500 samples give 5 full buckets plus a sixth
		// point from indices 480–499. With no leftovers no point is added.
		if(entries.size() < WEEK_DAYS && numberOfValues > 0) {
	        entries.add(new BarEntry(currentValue / numberOfValues, currIndex));
		}

        // The entries are BarEntry objects, which are also Entry objects, so they can go into a
        // line data set.
        LineDataSet set = new LineDataSet(entries, "Line DataSet");

        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_line));
		set.setLineWidth(2.5f);
		set.setCircleColor(ContextCompat.getColor(context, R.color.chart_green_point));
		set.setCircleRadius(circleRadius);
        set.setCircleColorHole(ContextCompat.getColor(context, R.color.chart_green_point));
		set.setFillColor(ContextCompat.getColor(context, R.color.chart_green_point));
		set.setDrawCubic(false);
		set.setDrawValues(true);
		set.setValueTextSize(textSize);
		set.setValueTextColor(ContextCompat.getColor(context, R.color.chart_green_point));
        // Point labels are drawn with the celsia x formatter, in the same green as the points.
        set.setValueFormatter(new CelsiaXValueFormatter());
		
		lineData.addDataSet(set);
		
		return lineData;
	}
	
	@Override
	public BarData generateBarData(Context context, List<List<String>> streamData) {

		BarData barData = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<>();

		float currentValue = 0;
		int numberOfValues = 0, currIndex = 0;
        // Uses the same bucketing as generateLineData, so each bar has the same day index and
        // height as the line point above it.
        for(int index = 0; index < streamData.size(); index++) {

            currentValue = currentValue + Float.parseFloat(streamData.get(index).get(1));
            numberOfValues++;
            if((index + 1) % CONCAT_VALUES == 0) {
                entries.add(new BarEntry(currentValue / numberOfValues, currIndex));
				currIndex++;
				currentValue = 0;
				numberOfValues = 0;
			}
		}
		
		if(entries.size() < WEEK_DAYS && numberOfValues > 0) {
	        entries.add(new BarEntry(currentValue / numberOfValues, currIndex));
		}

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
		// Forty percent of each bar slot is left as gap.
		set.setBarSpacePercent(40f);

        barData.addDataSet(set);
        // The bars show no value text; only the line points are labelled.
        barData.setDrawValues(false);

		return barData;
	}

    public String[] generateXLabel(long intervalStartTimestamp) {

		String[] label = new String[WEEK_DAYS];

		Calendar calendar = Calendar.getInstance();

		// Converts the start time from seconds to the milliseconds Calendar expects.
		calendar.setTimeInMillis(intervalStartTimestamp * 1000);
		
		for (int j = 0; j < WEEK_DAYS; j++) {

            label[j] = dateFormat.format(new Date(calendar.getTimeInMillis()));

			// Calendar.add rolls over months and years, so 31 January is followed by "01. 2.".
			calendar.add(Calendar.DATE, 1);
		}

		return label;
	}

    public ArrayList<WeekSummaryHelper> generateWeekSummary() {

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(graphTimeStamps.getStart() * 1000);

        int numberOfValues = 0, numberOfAdded = 0;
        float wattsSum = 0, moneySum = 0;
        boolean wasFirst = false;

        list = new ArrayList<>();

        // Watt and money samples are paired by index; any extra samples in the longer list are
        // ignored.
        for (int index = 0; index < Math.min(wattData.size(), moneyData.size()); index++) {
            wattsSum = wattsSum + Float.parseFloat(wattData.get(index).get(1));
            moneySum = moneySum + Float.parseFloat(moneyData.get(index).get(1));
            numberOfValues++;
            if((index + 1) % CONCAT_VALUES == 0) {

                // The first closed bucket keeps the start date, and each later one moves a day on.
                // For example, with a start of 1 March, closes at 95 and 191 are dated 1 and 2
                // March.
                if(wasFirst) {
                    calendar.add(Calendar.DATE, 1);
                }
                else {
                wasFirst = true;
                }

                // Each row stores the mean of the watt column but the total of the money column
                // for that bucket.
                list.add(new WeekSummaryHelper(calendar.getTimeInMillis(), wattsSum / numberOfValues, moneySum));
                numberOfAdded++; wattsSum = 0; moneySum = 0; numberOfValues = 0;
            }
        }

        // A trailing partial bucket is dated one day after the last closed one, or keeps the start
        // date when none closed. If nothing is left over, no row is added.
        if(numberOfAdded < WEEK_DAYS && numberOfValues > 0) {
            if(wasFirst) {
                calendar.add(Calendar.DATE, 1);
            }
            list.add(new WeekSummaryHelper(calendar.getTimeInMillis(), wattsSum / numberOfValues, moneySum));
        }

        getMinMaxForWeekSummary(list);

        return list;
    }

    @Override
    public String getAverage(Context context, boolean isUnitsAllowed) {
        float average = 0, averageMoney = 0;

        // Averages the per-day means rather than all samples. Rows of 20, 22 and 24 give 22; an
        // empty list gives 0/0, which is NaN.
        for(int i = 0; i<list.size(); i++) {
            average += list.get(i).getWattsSum();
            averageMoney += list.get(i).getMoneySum();
        }

        average = average/list.size();
        averageMoney = averageMoney/list.size();

        // This string is overwritten a few lines later by the global unit, so only that later
        // value remains.
        averageUnits = context.getString(R.string.celsia_unit);
        // These are the inputs that getAverageMoney reads later.
        averageWattValueForMoney = average;
        averageMoneyValueForMoney = averageMoney;

        averageUnits = App.getInstance().getGlobalUnit();

        return Config.getFlooredCelsias(average);
    }

    @Override
    public String getMaxValue(Context context, boolean isUnitsAllowed) {

        // Because the search starts at 0, only a row above zero is picked. On ties the first row
        // wins, and if no row is picked the money value stays 0.
        float maxValue = 0;
        float maxValueMoney = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() > maxValue) {
                maxValue = list.get(i).getWattsSum();
                maxValueMoney = list.get(i).getMoneySum();
            }
        }

        // maxUnits is replaced by the global unit below, so this result is not kept.
        maxUnits = Config.getUnits(maxValue, context);

        maxWattValueForMoney = maxValue;
        maxMoneyValueForMoney = maxValueMoney;
        // The returned value is the sample-level maximum from generateLineData, not the top daily
        // mean. For example, a 25.3 peak inside a day averaging 23 returns 25.3, while 23 is what
        // is kept for getMaxMoney.
        maxValue = this.maxValue;

        maxUnits = App.getInstance().getGlobalUnit();

        return Config.getFlooredCelsias(maxValue);
    }

    @Override
    public String getMinValue(Context context, boolean isUnitsAllowed) {

        // Starting at Float.MAX_VALUE means any row can become the minimum; on ties the first row
        // wins.
        float minValue = Float.MAX_VALUE;
        float minValueMoney = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWattsSum() < minValue) {
                minValue = list.get(i).getWattsSum();
                minValueMoney = list.get(i).getMoneySum();
            }
        }

        minUnits = Config.getUnits(minValue, context);

        minWattValueForMoney = minValue;
        minMoneyValueForMoney = minValueMoney;
        // As in getMaxValue, the returned value is the sample-level minimum, while the lowest
        // daily mean is kept only for getMinMoney.
        minValue = this.minValue;

        minUnits = App.getInstance().getGlobalUnit();

        return Config.getFlooredCelsias(minValue);
    }

    /**
     * Call getMinValue first, because it is the only writer of the two fields this method reads;
     * before that call both are 0, and a kiloValue of 0 makes the quotient infinite or NaN.
     */
    @Override
    public String getMinMoney(Context context, boolean isUnitsAllowed) {

        float multiplier = 0;

        float kiloValue = minWattValueForMoney/1000;

        // The lower branch also covers zero and negative values; above 100 neither branch runs and
        // multiplier stays 0.
        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // Taken together, these steps come back to minMoneyValueForMoney. For example, money 2.5
        // and kiloValue 5: multiplier 10, unitPrice (25 / 5) / 10 = 0.5, result 2.5. Above 100,
        // multiplier stays 0, so unitPrice is 0/0.
        float unitPrice = ((minMoneyValueForMoney * multiplier) / kiloValue) / multiplier;

        float calculatedMoney = unitPrice * kiloValue;

        return Config.getFlooredMoney(calculatedMoney);
    }

    /**
     * Reads the fields written by getMaxValue, so that method has to run first for the current
     * data.
     */
    @Override
    public String getMaxMoney(Context context, boolean isUnitsAllowed) {

        float multiplier = 0;

        float kiloValue = maxWattValueForMoney/1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // The same round trip as getMinMoney, so the result equals maxMoneyValueForMoney whenever
        // kiloValue is within (0, 100].
        float unitPrice = ((maxMoneyValueForMoney * multiplier) / kiloValue) / multiplier;

        float calculatedMoney = unitPrice * kiloValue;

        return Config.getFlooredMoney(calculatedMoney);
    }

    /**
     * Reads the fields written by getAverage, which showWeekCelsiaSummary calls while building its
     * average row.
     */
    @Override
    public String getAverageMoney(Context context, boolean isUnitsAllowed){

        float multiplier = 0;

        float kiloValue = averageWattValueForMoney/1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // The same round trip as getMinMoney: for a kiloValue in (0, 100] the result equals
        // averageMoneyValueForMoney.
        float unitPrice = ((multiplier * averageMoneyValueForMoney) / kiloValue) / multiplier;

        float calculatedMoney = unitPrice * kiloValue;

        return Config.getFlooredMoney(calculatedMoney);
    }

    public void showWeekCelsiaSummary(MainFragment mainFragment, ArrayList<WeekSummaryHelper> weekSummaryHelpers) {

        View view = mainFragment.getView();
        // Nothing is drawn when the fragment has no view, for example before its layout exists.
        if(view != null) {
            Context context = mainFragment.getContext();

            LinearLayout mWeekListviewCelsiaLeftLayout = (LinearLayout) view.findViewById(R.id.week_listview_celsia_left_layout);
            LinearLayout mWeekListviewCelsiaRightLayout = (LinearLayout) view.findViewById(R.id.week_listview_celsia_right_layout);

            // Clearing both columns first keeps repeated setUpChart calls from stacking old rows
            // under new ones.
            mWeekListviewCelsiaLeftLayout.removeAllViews();
            mWeekListviewCelsiaRightLayout.removeAllViews();

            // Walks the rows in reverse, so the newest day appears at the top of both columns.
            for (int i = weekSummaryHelpers.size() - 1; i >= 0; i--) {

                WeekSummaryHelper weekHelper = weekSummaryHelpers.get(i);

                {
                    View row = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewCelsiaLeftLayout, false);
                    TextView textView = (TextView) row.findViewById(R.id.item_textview);
                    textView.setText(weekHelper.getDateStringCelsia());
                    textView.setTextColor(weekHelper.getTextColorTemperature(context));

                    // Shading depends on the row's index, not its position on screen. With seven
                    // rows, indices 5, 3 and 1 are the second, fourth and sixth shown; with six
                    // rows they are the first, third and fifth.
                    if(i%2 == 1) {
                        LinearLayout moneyLayout = (LinearLayout) row.findViewById(R.id.consumption_money_layout);
                        moneyLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                    }
                    mWeekListviewCelsiaLeftLayout.addView(row);
                }

                {
                    View row = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewCelsiaRightLayout, false);
                    TextView textView = (TextView) row.findViewById(R.id.item_textview);
                    textView.setText(weekHelper.getCelsiaString());
                    textView.setTextColor(weekHelper.getTextColorTemperature(context));

                    if(i%2 == 1) {
                        LinearLayout moneyLayout = (LinearLayout) row.findViewById(R.id.consumption_money_layout);
                        moneyLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
                    }
                    mWeekListviewCelsiaRightLayout.addView(row);
                }
            }

            // This helper carries only the average text; the current time and zeros are
            // placeholders. The getAverage call also refreshes the fields that getAverageMoney
            // reads.
            WeekSummaryHelper wh = new WeekSummaryHelper(System.currentTimeMillis(), 0, 0);
            wh.setAverage(getAverage(context, true));

            {
                View row = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewCelsiaLeftLayout, false);
                TextView textView = (TextView) row.findViewById(R.id.item_textview);
                textView.setText(context.getString(R.string.average));
                textView.setTextColor(wh.getTextColor(context));

                LinearLayout moneyLayout = (LinearLayout) row.findViewById(R.id.consumption_money_layout);
                // The average row always gets its own background, independent of the striping
                // above.
                moneyLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));

                mWeekListviewCelsiaLeftLayout.addView(row);
            }

            {
                View row = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewCelsiaRightLayout, false);
                TextView textView = (TextView) row.findViewById(R.id.item_textview);
                textView.setText(wh.getAverage());
                textView.setTextColor(wh.getTextColor(context));

                LinearLayout moneyLayout = (LinearLayout) row.findViewById(R.id.consumption_money_layout);
                moneyLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
                mWeekListviewCelsiaRightLayout.addView(row);
            }
        }
    }

    /**
     * Switches the shared fragment layout to the celsia week table and hides the power,
     * consumption, money-switch and water views.
     */
    @Override
    public void showHideSubViews(MainFragment mainFragment) {

        View view = mainFragment.getView();

        if(view != null) {

            // findViewById returns the first matching view in the hierarchy, so each id here
            // affects one view only.
            view.findViewById(R.id.power_week_layout).setVisibility(View.GONE);
            view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
            view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);

            view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
            view.findViewById(R.id.switch_text).setVisibility(View.GONE);
            view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);

            // Only the celsia title and list are made visible; showWeekCelsiaSummary fills that
            // list.
            view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.VISIBLE);
            view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.VISIBLE);

            // The water title is hidden, but the water_unit text below is still set to the global
            // unit.
            view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.water_unit)).setText(App.getInstance().getGlobalUnit());
        }
    }
}
