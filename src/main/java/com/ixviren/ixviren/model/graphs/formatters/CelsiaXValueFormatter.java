/*
 * Formats chart point values as bare numbers cut to one decimal place, with no unit.
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CelsiaXValueFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Built from Float.toString, so 21.37f gives "21.3"; DOWN truncates toward zero, so -1.27f
        // gives "-1.2".
        BigDecimal number = new BigDecimal(Float.toString(value));
        return String.valueOf(number.setScale(1, RoundingMode.DOWN));
    }

}
