/*
 * Formats chart point values as unitless numbers truncated toward zero to one decimal place.
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WaterXValueFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The decimal comes from Float.toString, so 3.99f shows "3.9" rather than rounding up to
        // "4.0".
        BigDecimal number = new BigDecimal(Float.toString(value));
        return String.valueOf(number.setScale(1, RoundingMode.DOWN));
    }

}
