/*
 * Draws a seven-day water chart and a per-day table from two parallel sample streams, one of
 * amounts and one of money, each row holding its value as a float string in its second column.
 * setUpChart is the entry point: it stores the streams and interval in inherited fields and builds
 * date labels. It also builds a line set and a bar set, each summing every 96 consecutive samples
 * into one point, then fills the table through generateWeekSummary and showWeekSummary.
 * generateWeekSummary leaves the day buckets in list, which getAverage, getMaxValue and
 * getMinValue read. Those three store an amount and money pair that getAverageMoney, getMaxMoney
 * and getMinMoney read, so each value getter must run before its money twin.
 */
package com.ixviren.ixviren.model.graphs.graphwater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.formatters.LitersValueFormatter;
import com.ixviren.ixviren.model.graphs.formatters.WaterXValueFormatter;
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

public class ChartWeekWater extends BaseGraph {

	/**
	 * Number of date labels, and the count of closed buckets below which a trailing partial bucket
	 * is still appended.
	 */
	private static final int WEEK_DAYS = 7;
	/**
	 * Samples summed into one bucket; bucket k covers sample indexes 96k to 96k+95.
	 */
	private static final int CONCAT_VALUES = 96;
	/**
	 * Shared by generateXLabel; the pattern pads the day but not the month, so 5 March prints as
	 * "05. 3.".
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("dd. M.");

	private static float textSize = 9;
	private static float labelSize = 11;
	private static float circleRadius = 6;

	/**
	 * Interval whose getStart is read as seconds since the epoch and multiplied by 1000 before it
	 * goes into a Calendar.
	 */
	private TimeInterval graphTimeStamps;
	/**
	 * Day buckets from the last generateWeekSummary call; setUpChart sets it empty first.
	 */
	ArrayList<WeekSummaryHelper> list;
	/**
	 * The three amount and money pairs below are written by getMinValue, getMaxValue and
	 * getAverage and read by the matching money getters; until those run they stay 0.
	 */
	private float minWattValueForMoney = 0;
	private float maxWattValueForMoney = 0;
	private float averageWattValueForMoney = 0;

	private float minMoneyValueForMoney = 0;
	private float maxMoneyValueForMoney = 0;
	private float averageMoneyValueForMoney = 0;

	/**
	 * Resets sumValues, maxValue and minValue before generateLineData adds to them; minValue
	 * starts at Float.MAX_VALUE so the first sample always replaces it. The chart gets its data
	 * before invalidate so the redraw uses it, and the table is filled after the chart.
	 */
	@Override
	public void setUpChart(
		MainFragment mainFragment,
		CombinedChart chart,
		List<List<String>> wattD,
		List<List<String>> moneyD,
		TimeInterval graphTimeStamps,
		Medium med) {

		context = mainFragment.getContext();
		this.graphTimeStamps = graphTimeStamps;

		wattData = wattD;
		moneyData = moneyD;
		medium = med;
		sumValues = 0;
		maxValue = 0;
		minValue = Float.MAX_VALUE;
		list = new ArrayList<WeekSummaryHelper>();
		lowestGraphValue = 0;

		chart.setDrawMarkerViews(false);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setValueFormatter(new LitersValueFormatter());
		// The true flag forces exactly ten evenly spaced labels on the left axis.
		leftAxis.setLabelCount(10, true);
		// A transparent axis line hides the line itself while its labels stay.
		leftAxis.setAxisLineColor(ContextCompat.getColor(context, android.R.color.transparent));

		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(labelSize);

		// The seven date labels define x positions 0 to 6, one per day from the interval start,
		// which the bucket indexes of both data sets land on.
		CombinedData data = new CombinedData(generateXLabel(graphTimeStamps.getStart()));
		data.setData(generateLineData(context, graphTimeStamps, wattData));
		data.setData(generateBarData(context, wattData));
		chart.setData(data);
		chart.getData().setHighlightEnabled(false);

		chart.invalidate();

		showHideSubViews(mainFragment);
		showTotalValues(this, mainFragment);

		showWeekSummary(mainFragment, generateWeekSummary());

	}

	/**
	 * Besides building the line points, this is the pass that accumulates sumValues, maxValue and
	 * minValue over every single sample rather than over buckets, and sumValueMoney over the
	 * moneyData field rather than the parameter. An unparseable second column throws
	 * NumberFormatException from Float.parseFloat.
	 */
	@Override
	public LineData generateLineData(
		Context context,
		TimeInterval timeInterval,
		List<List<String>> streamData) {

		LineData lineData = new LineData();

		ArrayList<Entry> entries = new ArrayList<>();

		float currentValue = 0;
		int currIndex = 0;
		int index = 0;

		for (index = 0; index < streamData.size(); index++) {

			sumValues += Float.parseFloat(streamData.get(index).get(1));
			float compareValue = Float.parseFloat(streamData.get(index).get(1));
			if  (compareValue > maxValue) { maxValue = compareValue; }
			if (compareValue < minValue) { minValue = compareValue; }

			// Every 96 consecutive samples form one bucket, and each bucket becomes one x position
			// under one of the seven day labels. The sample at the closing index (95, 191, …) is
			// the last one added to its bucket. Example: 200 samples close buckets 0 and 1 at
			// indexes 95 and 191; indexes 192–199 are left for the trailing bucket.
			currentValue += Float.parseFloat(streamData.get(index).get(1));
			if ((index + 1) % CONCAT_VALUES == 0) {
				entries.add(new BarEntry(currentValue, currIndex++));
				currentValue = 0;
			}
		}

		for (index = 0; index < moneyData.size(); index++) {

			sumValueMoney += Float.parseFloat(moneyData.get(index).get(1));

		}

		// Exactly 288 samples close three buckets, and a fourth point of 0 is added at x 3; with
		// 672 samples the seven closed buckets stay as they are, and leftover samples after seven
		// or more closed buckets are not drawn.
		if (entries.size() < WEEK_DAYS) {
			entries.add(new BarEntry(currentValue, currIndex));
		}

		// Uses the same bucket sums as the bar set, so each point sits on top of its bar; values
		// are drawn beside the points through WaterXValueFormatter.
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
		set.setValueFormatter(new WaterXValueFormatter());
		lineData.addDataSet(set);

		return lineData;
	}

	/**
	 * Repeats the bucket pass of generateLineData without touching the running totals, so bars and
	 * line points share x positions and heights; bar values are hidden because the line set
	 * already draws them.
	 */
	@Override
	public BarData generateBarData(Context context, List<List<String>> streamData) {

		BarData barData = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<>();

		float currentValue = 0;
		int currIndex = 0;

		for (int index = 0; index < streamData.size(); index++) {

			currentValue += Float.parseFloat(streamData.get(index).get(1));
			if ((index + 1) % CONCAT_VALUES == 0) {
				entries.add(new BarEntry(currentValue, currIndex++));
				currentValue = 0;
			}
		}

		if (entries.size() < WEEK_DAYS) {
			entries.add(new BarEntry(currentValue, currIndex));
		}

		BarDataSet set = new BarDataSet(entries, "Bar DataSet");
		set.setColor(ContextCompat.getColor(context, R.color.chart_grey_y_rectangle));
		set.setBarSpacePercent(40f);
		barData.addDataSet(set);
		barData.setDrawValues(false);

		return barData;
	}

	/**
	 * Takes seconds, not milliseconds, and uses the default Calendar. Calendar.add rolls the month
	 * and year over, so a start on 30 January gives labels ending with "05. 2.".
	 */
	public String[] generateXLabel(long intervalStartTimestamp) {
		String[] label = new String[WEEK_DAYS];

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(intervalStartTimestamp * 1000);

		for (int i = 0; i < WEEK_DAYS; i++) {

			label[i] = dateFormat.format(new Date(c.getTimeInMillis()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}

		return label;
	}

	/**
	 * Sets units to "l" as a side effect and formats the sum that generateLineData accumulated.
	 */
	@Override
	public String getTotalSum(Context context, boolean isAllowedUnits) {
		units = "l";
		return Config.getFlooredWatts(getSumValues(), context, isAllowedUnits);
	}

	/**
	 * Walks only the first min(wattData, moneyData) rows, so a longer stream is cut to the shorter
	 * one's length. Each WeekSummaryHelper gets one bucket's amount sum, money sum and day
	 * timestamp in milliseconds. Replaces list, then passes it to getMinMaxForWeekSummary.
	 */
	public ArrayList<WeekSummaryHelper> generateWeekSummary() {

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(graphTimeStamps.getStart() * 1000);
		float moneySum = 0;
		float wattsSum = 0;
		list = new ArrayList<WeekSummaryHelper>();
		boolean wasFirst = false;
		int numberOfAdded = 0;

		for (int index = 0; index < Math.min(wattData.size(), moneyData.size()); index++) {

			wattsSum += Float.parseFloat(wattData.get(index).get(1));
			moneySum += Float.parseFloat(moneyData.get(index).get(1));
			if ((index + 1) % CONCAT_VALUES == 0) {
				if (wasFirst) {
					// The first entry keeps the interval start, and each later entry is dated
					// one day after the one before.
					c.add(Calendar.DAY_OF_MONTH, 1);
				} else {
					wasFirst = true;
				}
				list.add(new WeekSummaryHelper(c.getTimeInMillis(), wattsSum, moneySum));
				wattsSum = 0;
				moneySum = 0;
				numberOfAdded++;
			}
		}
		// The trailing partial bucket is added while fewer than seven days are recorded, dated
		// like a closed one. As a result, list is never empty after this method returns.
		if (numberOfAdded < WEEK_DAYS) {
			if (wasFirst) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			list.add(new WeekSummaryHelper(c.getTimeInMillis(), wattsSum, moneySum));
		}
		getMinMaxForWeekSummary(list);
		return list;
	}

	/**
	 * Mean over the entries of list, a trailing partial bucket included: day sums 300, 500 and 100
	 * give 300. Stores the amount and money means for getAverageMoney.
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
		averageUnits = App.getInstance().getGlobalUnit();
		averageWattValueForMoney = average;
		averageMoneyValueForMoney = averageMoney;
		return Config.getFlooredWatts(average, context, isUnitsAllowed);
	}

	/**
	 * Starts at 0 with a strict comparison, so the first of equal maxima wins, and if no day sum
	 * is above 0 both stored values stay 0. The local maxValue hides the field of the same name
	 * that setUpChart resets, which this method leaves untouched.
	 */
	@Override
	public String getMaxValue(Context context, boolean isUnitsAllowed) {


		float maxValue = 0;
		float maxValueMoney = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getWattsSum() > maxValue) {
				maxValue = list.get(i).getWattsSum();
				maxValueMoney = list.get(i).getMoneySum();
			}
		}

		maxUnits = App.getInstance().getGlobalUnit();
		maxWattValueForMoney = maxValue;
		maxMoneyValueForMoney = maxValueMoney;
		return Config.getFlooredWatts(maxValue, context, isUnitsAllowed);

	}

	/**
	 * Starts at Float.MAX_VALUE with a strict comparison, so the first of equal minima wins; a
	 * trailing partial bucket counts as a day here, so a bucket of only 8 samples can become the
	 * minimum.
	 */
	@Override
	public String getMinValue(Context context, boolean isUnitsAllowed) {

		float minValue = Float.MAX_VALUE;
		float minValueMoney = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getWattsSum() < minValue) {
				minValue = list.get(i).getWattsSum();
				minValueMoney = list.get(i).getMoneySum();
			}
		}

		minUnits = App.getInstance().getGlobalUnit();
		minWattValueForMoney = minValue;
		minMoneyValueForMoney = minValueMoney;
		return Config.getFlooredWatts(minValue, context, isUnitsAllowed);
	}

	/**
	 * Reads the pair stored by getMinValue; if that has not run, both are 0, the quotient is 0/0
	 * and the result falls back to 0.
	 */
	@Override
	public String getMinMoney(Context context, boolean isUnitsAllowed) {

		float minMoney = minMoneyValueForMoney;
		float minWatts = minWattValueForMoney;
		float multiplier = 0;
		float kiloValue = minWatts / 1000;
		if (kiloValue <= 10) {
			multiplier = 10;
		} else if (kiloValue > 10 && kiloValue <= 100) {
			multiplier = 100;
		}

		// multiplier cancels out, and unitPrice times kiloValue returns the stored money up to
		// float rounding. Example: 5000 l gives kiloValue 5 and multiplier 10; with money 20,
		// unitPrice is 4 and the result is 20. A day of 0 l, or of more than 100000 l, gives 0/0,
		// and the stored money is shown then.
		float unitPrice = (minMoney * multiplier / kiloValue / multiplier);
		float calculatedMoney = unitPrice * kiloValue;
		if (Float.isNaN(calculatedMoney)) {
			calculatedMoney = minMoney;
		}

		return Config.getFlooredMoney(calculatedMoney);

	}

	/**
	 * Same rule as getMinMoney applied to the pair stored by getMaxValue: the result equals the
	 * stored money up to rounding, and falls back to it when the amount is 0 or above 100000 l.
	 */
	@Override
	public String getMaxMoney(Context context, boolean isUnitsAllowed) {

		float maxMoney = maxMoneyValueForMoney;
		float maxWatts = maxWattValueForMoney;
		float kiloValue = maxWatts / 1000;
		float multiplier = 0;
		if (kiloValue <= 10) {
			multiplier = 10;
		} else if (kiloValue > 10 && kiloValue <= 100) {
			multiplier = 100;
		}

		float unitPrice = (maxMoney * multiplier / kiloValue / multiplier);
		float calculatedMoney = unitPrice * kiloValue;
		if (Float.isNaN(calculatedMoney)) {
			calculatedMoney = maxMoney;
		}

		return Config.getFlooredMoney(calculatedMoney);

	}

	/**
	 * Same rule applied to the pair from getAverage. Example: a mean of 20000 l gives kiloValue 20
	 * and multiplier 100, and a mean money of 30 comes back as 30.
	 */
	@Override
	public String getAverageMoney(Context context, boolean isUnitsAllowed) {

		float avMoney = averageMoneyValueForMoney;
		float avWatts = averageWattValueForMoney;
		float kiloValue = avWatts / 1000;
		float multiplier = 0;
		if (kiloValue <= 10) {
			multiplier = 10;
		} else if (kiloValue > 10 && kiloValue <= 100) {
			multiplier = 100;
		}

		float unitPrice = (avMoney * multiplier / kiloValue / multiplier);
		float calculatedMoney = unitPrice * kiloValue;
		if (Float.isNaN(calculatedMoney)) {
			calculatedMoney = avMoney;
		}

		return Config.getFlooredMoney(calculatedMoney);
	}


	/**
	 * Does nothing when the fragment has no view. Both columns are cleared first so repeated calls
	 * don't stack rows, and the loop runs from the last index so the newest day is at the top.
	 */
	public void showWeekSummary(MainFragment mainFragment, ArrayList<WeekSummaryHelper> weekSummaryHelpers) {

		View view = mainFragment.getView();

		if (view != null) {
			Context context = mainFragment.getContext();

			LinearLayout mWeekListviewCelsiaLeftLayout = (LinearLayout) view.findViewById(R.id.week_listview_celsia_left_layout);
			LinearLayout mWeekListviewCelsiaRightLayout = (LinearLayout) view.findViewById(R.id.week_listview_celsia_right_layout);

			mWeekListviewCelsiaLeftLayout.removeAllViews();
			mWeekListviewCelsiaRightLayout.removeAllViews();

			for (int i = weekSummaryHelpers.size() - 1; i >= 0; i--) {
				WeekSummaryHelper weekHelper = weekSummaryHelpers.get(i);
				View leftView = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewCelsiaLeftLayout, false);
				TextView leftText = (TextView) leftView.findViewById(R.id.item_textview);
				leftText.setText(weekHelper.getDateStringCelsia());
				leftText.setTextColor(weekHelper.getTextColor(context));
				// Shading follows the list index, not the row position: with five entries the rows
				// for indexes 3 and 1, second and fourth from the top, get table_bg.
				if (i % 2 == 1) {
					LinearLayout leftLayout = (LinearLayout) leftView.findViewById(R.id.consumption_money_layout);
					leftLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
				}
				mWeekListviewCelsiaLeftLayout.addView(leftView);

				View rightView = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewCelsiaRightLayout, false);
				TextView rightText = (TextView) rightView.findViewById(R.id.item_textview);
				rightText.setText(weekHelper.getCelsiaString());
				rightText.setTextColor(weekHelper.getTextColor(context));
				if (i % 2 == 1) {
					LinearLayout rightLayout = (LinearLayout) rightView.findViewById(R.id.consumption_money_layout);
					rightLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.table_bg));
				}
				mWeekListviewCelsiaRightLayout.addView(rightView);
			}

			// The average row uses a helper dated now with zero sums only to carry the average
			// text and its text colour; calling getAverage here also refreshes the stored average
			// pair.
			WeekSummaryHelper weekHelper = new WeekSummaryHelper(System.currentTimeMillis(), 0, 0);
			weekHelper.setAverage(getAverage(context, true));
			View leftView = LayoutInflater.from(context).inflate(R.layout.item_week_left_column, mWeekListviewCelsiaLeftLayout, false);
			TextView leftText = (TextView) leftView.findViewById(R.id.item_textview);
			leftText.setText(context.getString(R.string.average));
			leftText.setTextColor(weekHelper.getTextColor(context));

			LinearLayout leftLayout = (LinearLayout) leftView.findViewById(R.id.consumption_money_layout);
			leftLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
			mWeekListviewCelsiaLeftLayout.addView(leftView);

			View rightView = LayoutInflater.from(context).inflate(R.layout.item_week_right_column, mWeekListviewCelsiaRightLayout, false);
			TextView rightText = (TextView) rightView.findViewById(R.id.item_textview);
			rightText.setText(weekHelper.getAverage());
			rightText.setTextColor(weekHelper.getTextColor(context));

			LinearLayout rightLayout = (LinearLayout) rightView.findViewById(R.id.consumption_money_layout);
			rightLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.average_bg));
			mWeekListviewCelsiaRightLayout.addView(rightView);
		}
	}

	/**
	 * Shows the week chart area, the celsia week list and the water title, hides the consumption
	 * and money switch, its text and the other week titles, and sets the unit label to "l";
	 * without a view nothing changes.
	 */
	@Override
	public void showHideSubViews(MainFragment mainFragment) {

		View view = mainFragment.getView();

		if (view != null) {

			view.findViewById(R.id.power_week_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.comsumotion_title_week).setVisibility(View.GONE);
			view.findViewById(R.id.week_listview_layout).setVisibility(View.GONE);
			view.findViewById(R.id.switch_money_consumption).setVisibility(View.GONE);
			view.findViewById(R.id.switch_text).setVisibility(View.GONE);
			view.findViewById(R.id.consumption_money_layout).setVisibility(View.GONE);
			view.findViewById(R.id.comsumotion_title_celsia_week).setVisibility(View.GONE);
			view.findViewById(R.id.week_listview_celsia_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.comsumotion_title_water_week).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.water_unit)).setText("l");

		}

	}
}
