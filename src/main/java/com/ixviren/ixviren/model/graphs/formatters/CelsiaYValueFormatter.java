/*
 * Formats Y-axis labels as temperatures truncated toward zero to one decimal, for example 18.96f
 * as "18.9 °C".
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CelsiaYValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // Parsing the float's printed text keeps binary noise out of the digits that are kept.
        BigDecimal number = new BigDecimal(Float.toString(value));
        return String.valueOf(number.setScale(1, RoundingMode.DOWN)) + " °C";
    }

}
