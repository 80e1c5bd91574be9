/*
 * Formats Y-axis labels by reading the value as watt-hours and showing kilowatt-hours truncated to
 * one decimal.
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class KiloWattsHoursValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // For example, 2599f divides to 2.599 and is shown as "2.5 kWh".
        BigDecimal number = new BigDecimal(Float.toString(value / 1000));
        return String.valueOf(number.setScale(1, RoundingMode.DOWN)) + " kWh";

    }

}
