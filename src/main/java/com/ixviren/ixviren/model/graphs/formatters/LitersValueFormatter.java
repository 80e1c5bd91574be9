package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LitersValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // BigDecimal of the float's printed decimal, so 0.29f gives "0.29 l" and 0.297f "0.29 l".
        BigDecimal number = new BigDecimal(Float.toString(value));
        return String.valueOf(number.setScale(2, RoundingMode.DOWN)) + " l";
    }

}
