package com.ixviren.ixviren.model.graphs;

import android.content.Context;
import android.widget.Button;

import com.ixviren.ixviren.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Time ranges, limits and aggregates asked for each time-line button, and the number formats of
 * the statistics. Every number is truncated, never rounded up.
 */
public class Config {

    /**
     * The tags the time-line buttons carry.
     */
    private static final String DAY = "DAY";
    private static final String YESTERDAY = "YESTERDAY";
    private static final String WEEK = "WEEK";
    private static final String LAST_WEEK = "LAST_WEEK";
    private static final String CURR_MONTH = "CURR_MONTH";
    private static final String MONTH = "MONTH";

    /**
     * Day and week charts read 15-minute rows (96 a day), month charts one row a day.
     */
    private static final String AGGREGATE_QUARTER_HOUR = "15m";
    private static final String AGGREGATE_DAY = "1d";
    private static final String LIMIT_DAY = "96";
    private static final String LIMIT_WEEK = "672";
    private static final String LIMIT_CURR_MONTH = "31";
    private static final String LIMIT_LAST_THIRTY_DAYS = "30";
    private static final int LAST_THIRTY_DAYS = 30;

    private static final String KILO_WATTS = " kW";
    private static final String WATTS = " W";

    /**
     * Day and week ranges start at midnight. The month charts label their first day as start + 1
     * day, so their start is the last second before the first day shown.
     */
    public static TimeInterval getGraphTimeStamps(Button button) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 1);
        int daysSinceMonday = (from.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        switch ((String) button.getTag()) {
            case YESTERDAY:
                from.add(Calendar.DATE, -1);
                to.add(Calendar.DATE, -1);
                break;
            case WEEK:
                from.add(Calendar.DATE, -daysSinceMonday);
                to = (Calendar) from.clone();
                to.add(Calendar.DATE, 7);
                break;
            case LAST_WEEK:
                from.add(Calendar.DATE, -daysSinceMonday - 7);
                to = (Calendar) from.clone();
                to.add(Calendar.DATE, 7);
                break;
            case CURR_MONTH:
                from.set(Calendar.DAY_OF_MONTH, 1);
                to = (Calendar) from.clone();
                to.add(Calendar.MONTH, 1);
                return new TimeInterval(seconds(from) - 1, seconds(to));
            case MONTH:
                from.add(Calendar.DATE, 1 - LAST_THIRTY_DAYS);
                return new TimeInterval(seconds(from) - 1, seconds(to));
        }
        return new TimeInterval(seconds(from), seconds(to));
    }

    public static String getGraphLimits(Button button) {
        switch ((String) button.getTag()) {
            case WEEK:
            case LAST_WEEK:
                return LIMIT_WEEK;
            case CURR_MONTH:
                return LIMIT_CURR_MONTH;
            case MONTH:
                return LIMIT_LAST_THIRTY_DAYS;
            default:
                return LIMIT_DAY;
        }
    }

    public static String getGraphAggregate(Button button) {
        switch ((String) button.getTag()) {
            case CURR_MONTH:
            case MONTH:
                return AGGREGATE_DAY;
            default:
                return AGGREGATE_QUARTER_HOUR;
        }
    }

    /**
     * Watt-hours as kWh with two decimals. The context is read only when the unit is wanted.
     */
    public static String getFlooredWatts(float watts, Context context, boolean withUnit) {
        String value = floor(watts / 1000, 2);
        return withUnit ? value + " " + getUnits(watts, context) : value;
    }

    /**
     * The unit of getFlooredWatts.
     */
    public static String getUnits(float watts, Context context) {
        return context.getString(R.string.kwh_unit);
    }

    /**
     * Watt-hours of a day chart: whole Wh below 1000 (log10 below 3), kWh with two decimals above.
     * unitOnly gives just the unit, withUnit adds it to the number.
     */
    public static String getUnitsByLogarithmForDay(float watts, Context context, boolean withUnit, boolean unitOnly) {
        boolean isKilo = Math.log10(Math.abs(watts)) >= 3;
        String unit = context.getString(isKilo ? R.string.kwh_unit : R.string.wh_unit);
        if (unitOnly) {
            return unit;
        }
        String value = isKilo ? floor(watts / 1000, 2) : floor(watts, 0);
        return withUnit ? value + " " + unit : value;
    }

    /**
     * Power of the day chart with its unit: "850 W", "1.2 kW".
     */
    public static String getWattsForDay(float watts) {
        if (Math.log10(Math.abs(watts)) >= 3) {
            return floor(watts / 1000, 1) + KILO_WATTS;
        }
        return floor(watts, 0) + WATTS;
    }

    public static String getFlooredMoney(float money) {
        return floor(money, 2);
    }

    public static String getFlooredCelsias(float celsias) {
        return floor(celsias, 1);
    }

    /**
     * Truncates the value as it prints; NaN and infinity throw NumberFormatException.
     */
    private static String floor(float value, int decimals) {
        return String.valueOf(new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.DOWN));
    }

    private static long seconds(Calendar calendar) {
        return calendar.getTimeInMillis() / 1000;
    }
}
