/*
 * Holds one week-list row, a date plus energy and money sums, and formats it for display. Value
 * getters format through Config. The isMin and isMax flags, set by
 * BaseGraph.getMinMaxForWeekSummary, choose text colors. getView inflates a row layout and fills
 * it with energy, money and a shifted date.
 */
package com.ixviren.ixviren.model.graphs.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeekSummaryHelper {

    long date;
    float wattsSum;
    float moneySum;
    DateFormat dateFormat;

    private boolean isMin;
    private boolean isMax;
    private String average;
    private String averageMoney;
    String unitsMoney;

    /**
     * Two hours, in seconds, are subtracted from the stored date; getDateString treats date as
     * milliseconds, getView as seconds.
     */
    private static final int TWO_HOURS = 7200;

    public WeekSummaryHelper(long date, float wattsSum, float moneySum) {
        // Pattern "d. M." gives unpadded day and month, such as 5. 3. for the fifth of March, in
        // the default locale and time zone.
        dateFormat = new SimpleDateFormat("d. M.");
        isMin = false;
        isMax = false;
        this.date = date;
        this.wattsSum = wattsSum;
        this.moneySum = moneySum;
    }

    public float getWattsSum() {
        return wattsSum;
    }

    public float getMoneySum() {
        return moneySum;
    }

    public String getDateString() {
        // Here two hours are subtracted in milliseconds from date read as milliseconds.
        return dateFormat.format(new Date(date - TWO_HOURS * 1000L));
    }

    /**
     * Formats date as milliseconds with no offset, unlike getDateString and getView.
     */
    public String getDateStringCelsia() {
        return dateFormat.format(new Date(date));
    }


    public String getMoneyString() {
        return Config.getFlooredMoney(moneySum);
    }

    public String getCelsiaString() {
        return Config.getFlooredCelsias(wattsSum);
    }

    public String getWattsString(Context context) {
        return Config.getFlooredWatts(wattsSum, context, true);
    }

    public long getDate() {
        return date;
    }

    public boolean isMin() {
        return isMin;
    }

    public void setIsMin(boolean isMin) {
        this.isMin = isMin;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setIsMax(boolean isMax) {
        this.isMax = isMax;
    }


    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getAverageMoney() {
        return averageMoney;
    }

    public void setAverageMoney(String averageMoney) {
        this.averageMoney = averageMoney;
    }

    /**
     * Max is checked first, so a row flagged both min and max, as a single-row list is, shows red.
     * Min rows show green, and all others black.
     */
    public int getTextColor(Context context) {
        int color = ContextCompat.getColor(context, R.color.black);

        if (isMax()) {
            color = ContextCompat.getColor(context, R.color.red_max);
        } else if (isMin()) {
            color = ContextCompat.getColor(context, R.color.green_min);
        }

        return color;
    }

    /**
     * Swaps the colors of getTextColor, showing max green and min red, with the same max-first
     * precedence.
     */
    public int getTextColorTemperature(Context context) {
        int color = ContextCompat.getColor(context, R.color.black);

        if (isMax()) {
            color = ContextCompat.getColor(context, R.color.green_min);
        } else if (isMin()) {
            color = ContextCompat.getColor(context, R.color.red_max);
        }

        return color;
    }


    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters and the
     * caller must add the returned view. Energy is formatted with units allowed, and money without
     * a unit.
     */
    public View getView(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_week_time_line, parent, false);

        TextView dayText = (TextView) v.findViewById(R.id.item_week_day);
        TextView energyText = (TextView) v.findViewById(R.id.item_week_energy);
        TextView moneyText = (TextView) v.findViewById(R.id.item_week_cost);

        energyText.setText(Config.getFlooredWatts(wattsSum, context, true));

        unitsMoney = context.getString(R.string.czk_unit);

        moneyText.setText(Config.getFlooredMoney(moneySum));

        // Subtracts 7200 while date is still in seconds, then scales the result to milliseconds
        // for Date.
        dayText.setText(dateFormat.format(new Date((date - TWO_HOURS) * 1000L)));

        return v;
    }


}
