/*
 * Formats Y-axis labels as flow rates truncated to two decimals with an "l/min" suffix, so 0.456f
 * shows "0.45 l/min".
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WaterYValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // DOWN cuts the extra digits toward zero instead of rounding them.
        BigDecimal number = new BigDecimal(Float.toString(value));
        return String.valueOf(number.setScale(2, RoundingMode.DOWN)) + " l/min";
    }

}
