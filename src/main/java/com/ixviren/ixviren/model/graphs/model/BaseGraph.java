/*
 * Abstract base for chart models. Subclasses implement setUpChart and generateLineData, and this
 * class holds running energy and money statistics plus the raw wattData and moneyData rows,
 * turning them into display strings through Config. Each value getter also stores a unit string in
 * a field, so the paired units getter is only correct after it. showTotalValues and showStatistics
 * call each pair in that order and write into the fragment's TextViews. Methods returning 0 or
 * null are defaults a subclass may override.
 */
package com.ixviren.ixviren.model.graphs.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGraph {

    /**
     * Public and seeded with Float.MAX_VALUE; this class only initializes it.
     */
    public float lowestGraphValue;
    protected float maxValue;
    protected float minValue;

    protected float minValueMoney;
    protected float maxValueMoney;
    protected float sumValueMoney;

    protected float sumValues;

    protected String units;
    protected String moneyUnits;

    protected String minUnits;
    protected String maxUnits;
    protected String averageUnits;

    protected Context context;

    /**
     * Rows of string columns. getTotalMoney parses column 1 of each money row, and the averages
     * divide by the row counts of these lists.
     */
    protected List<List<String>> wattData;
    protected List<List<String>> moneyData;

    protected Medium medium;

    private static final boolean ALLOWED_UNITS = true;
    private static final boolean NOT_ALLOWED_UNITS = false;

    /**
     * Minimums start at Float.MAX_VALUE, and maximums and sums start at 0, the neutral seeds for
     * running min, max and sum. Nothing in this class updates them afterwards.
     */
    public BaseGraph() {
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        minValueMoney = Float.MAX_VALUE;
        maxValueMoney = 0;
        sumValueMoney = 0;

        sumValues = 0;
        lowestGraphValue = Float.MAX_VALUE;

        units = "";
        moneyUnits = "";

        minUnits = "";
        maxUnits = "";
        averageUnits = "";
    }

    public abstract void setUpChart(MainFragment mainFragment, CombinedChart streamChart, List<List<String>> wattData, List<List<String>> moneyData,
                                    TimeInterval interval, Medium medium);

    public abstract LineData generateLineData(Context context, TimeInterval timeInterval, List<List<String>> watts);

    /**
     * Default returns null, so a subclass that draws bars must override it.
     */
    protected BarData generateBarData(Context context, List<List<String>> watts) {

        return null;
    }

    protected float getSumValues() {
        return sumValues;
    }

    protected float getSumValuesMoney() {
        return sumValueMoney;
    }

    /**
     * Sets units from the same sum before formatting, so getUnits matches this result only when
     * read after this call.
     */
    public String getTotalSum(Context context, boolean isAllowedUnits) {
        units = Config.getUnits(getSumValues(), context);

        return Config.getFlooredWatts(getSumValues(), context, isAllowedUnits);
    }


    /**
     * Sums column 1 of moneyData directly rather than reading sumValueMoney. For example, rows
     * holding 12.5 and 7.5 give 20, and empty moneyData gives 0. A non-numeric cell makes
     * Float.parseFloat throw NumberFormatException. moneyUnits is refreshed to the global unit as
     * a side effect.
     */
    public String getTotalMoney(Context context) {
        float sumMoney = 0.0f;

        for (int i = 0; i < moneyData.size(); i++) {
            sumMoney += Float.parseFloat(moneyData.get(i).get(1));
        }
        moneyUnits = App.getInstance().getGlobalUnit();

        return String.valueOf(Config.getFlooredMoney(sumMoney));
    }

    public String getUnits() {
        return units;
    }

    public String getMoneyUnits() {
        return moneyUnits;
    }


    public String getAverage(Context context, boolean isUnitsAllowed) {
        // Float division raises no exception on empty wattData: a zero sum gives NaN and a
        // non-zero sum gives infinity.
        float average = getSumValues() / wattData.size();
        averageUnits = Config.getUnits(average, context);

        return Config.getFlooredWatts(average, context, isUnitsAllowed);
    }

    /**
     * Stores maxUnits first, like getTotalSum. If nothing has raised it, maxValue is still the
     * constructor's 0.
     */
    public String getMaxValue(Context context, boolean isUnitsAllowed) {
        maxUnits = Config.getUnits(maxValue, context);

        return Config.getFlooredWatts(maxValue, context, isUnitsAllowed);
    }

    /**
     * Stores minUnits first. If nothing has lowered it, minValue is still Float.MAX_VALUE.
     */
    public String getMinValue(Context context, boolean isUnitsAllowed) {
        minUnits = Config.getUnits(minValue, context);

        return Config.getFlooredWatts(minValue, context, isUnitsAllowed);
    }

    public float getPast24hoursWatts() {
        return 0;
    }

    public float getPast7daysWatts() {
        return 0;
    }

    public float getPast4weeksWatts() {
        return 0;
    }

    /**
     * Scales the money minimum using the energy minimum in thousands; for a kiloValue above 100
     * multiplier stays 0, and the stored money minimum is shown.
     */
    public String getMinMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;

        // For example minValue 5000 gives kiloValue 5, so multiplier 10.
        float kiloValue = minValue / 1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        // With kiloValue 5 and minValueMoney 20: (20*10/5)/10 = 4, and finalResult = 4*5 = 20.
        float unitPrice = ((minValueMoney * multiplier) / kiloValue) / multiplier;

        float finalResult = unitPrice * kiloValue;

        // 0/0 cases, such as a zero multiplier or zero kiloValue, give NaN and show the stored
        // money minimum.
        if (Float.isNaN(finalResult)) {
            finalResult = minValueMoney;
        }

        return Config.getFlooredMoney(finalResult);
    }


    /**
     * Same scaling as getMinMoney, applied to the maximums. For example, maxValue 50000 gives
     * kiloValue 50 and multiplier 100. Above 100 the multiplier stays 0, the division by it yields
     * NaN, and maxValueMoney is returned.
     */
    public String getMaxMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;

        float kiloValue = maxValue / 1000;

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        float unitPrice = ((maxValueMoney * multiplier) / kiloValue) / multiplier;

        float finalResult = unitPrice * kiloValue;

        if (Float.isNaN(finalResult)) {
            finalResult = maxValueMoney;
        }

        return Config.getFlooredMoney(finalResult);
    }

    public Float getPast24hoursMoney() {
        return 0.0f;
    }

    public float getPast7daysMoney() {
        return 0;
    }

    public float getPast4weeksMoney() {
        return 0;
    }

    public String getAverageMoney(Context context, boolean isUnitsAllowed) {
        float multiplier = 0;

        // kiloValue is the mean energy per watt row in thousands. resultMoney is sumValueMoney
        // over the money row count, and the two lists can differ in length.
        float kiloValue = (getSumValues() / wattData.size()) / 1000;

        float resultMoney = getSumValuesMoney() / moneyData.size();

        if (kiloValue <= 10) {
            multiplier = 10;
        } else if (kiloValue > 10 && kiloValue <= 100) {
            multiplier = 100;
        }

        float unitPrice = ((resultMoney * multiplier) / kiloValue) / multiplier;

        float finalResult = unitPrice * kiloValue;

        // 0/0 cases show the average money, or 0 when there are no money rows to average.
        if (Float.isNaN(finalResult)) {
            finalResult = Float.isNaN(resultMoney) ? 0 : resultMoney;
        }

        return Config.getFlooredMoney(finalResult);
    }

    public String getMinUnits() {
        return minUnits;
    }

    public String getMaxUnits() {
        return maxUnits;
    }

    public String getAverageUnits() {
        return averageUnits;
    }


    /**
     * Ignores valueWatts and always returns the kW unit string.
     */
    public String getWattsOrKiloWattsString(Context context, float valueWatts) {
        return context.getString(R.string.kw_unit);
    }


    /**
     * Flags the rows with the smallest and largest wattsSum. Strict comparisons keep the first
     * index on ties, so sums 3, 1, 5 flag index 1 as min and index 2 as max. A single row becomes
     * both. An empty list makes get(0) throw IndexOutOfBoundsException. Flags are only set to true
     * and never cleared.
     */
    public void getMinMaxForWeekSummary(ArrayList<WeekSummaryHelper> myHelper) {
        int minIndex = 0;
        int maxIndex = 0;
        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;

        for (int i = 0; i < myHelper.size(); i++) {
            if (myHelper.get(i).getWattsSum() < min) {
                min = myHelper.get(i).getWattsSum();
                minIndex = i;
            }

            if (myHelper.get(i).getWattsSum() > max) {
                max = myHelper.get(i).getWattsSum();
                maxIndex = i;
            }
        }

        myHelper.get(maxIndex).setIsMax(true);
        myHelper.get(minIndex).setIsMin(true);
    }

    public void showHideSubViews(MainFragment fragment) {
    }

    /**
     * Uses resultGraph's getters but this graph's context. fragment.getView is null before the
     * view exists or after it is destroyed, and then nothing is written.
     */
    public void showTotalValues(BaseGraph resultGraph, MainFragment fragment) {
        View view = fragment.getView();

        if (view != null) {
            ((TextView) view.findViewById(R.id.value_watts_week)).setText(resultGraph.getTotalSum(context, NOT_ALLOWED_UNITS));
            ((TextView) view.findViewById(R.id.units_watts_week)).setText(resultGraph.getUnits());

            ((TextView) view.findViewById(R.id.value_money_week)).setText(resultGraph.getTotalMoney(context));
            ((TextView) view.findViewById(R.id.units_money_week)).setText(resultGraph.getMoneyUnits());
        }
    }

    /**
     * Each value is read before its units getter because the value getter is what sets that units
     * field.
     */
    public void showStatistics(BaseGraph resultGraph, MainFragment fragment) {
        View view = fragment.getView();

        if (view != null) {
            ((TextView) view.findViewById(R.id.minValue)).setText(resultGraph.getMinValue(context, NOT_ALLOWED_UNITS));
            ((TextView) view.findViewById(R.id.minValueUnits)).setText(resultGraph.getMinUnits());
            ((TextView) view.findViewById(R.id.maxValue)).setText(resultGraph.getMaxValue(context, NOT_ALLOWED_UNITS));
            ((TextView) view.findViewById(R.id.maxValueUnits)).setText(resultGraph.getMaxUnits());
            ((TextView) view.findViewById(R.id.averageValue)).setText(resultGraph.getAverage(context, NOT_ALLOWED_UNITS));
            ((TextView) view.findViewById(R.id.averageValueUnits)).setText(resultGraph.getAverageUnits());
        }
    }

}
