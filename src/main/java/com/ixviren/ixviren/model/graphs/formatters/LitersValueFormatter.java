package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LitersValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // BigDecimal(float) keeps the exact binary value, so 0.29f (0.2899…) truncates to "0.28
        // l".
        BigDecimal number = new BigDecimal(value);
        return String.valueOf(number.setScale(2, RoundingMode.DOWN)) + " l";
    }

}
