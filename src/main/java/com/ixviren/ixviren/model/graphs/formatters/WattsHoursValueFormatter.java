/*
 * Formats point value labels entirely through Config.getFlooredWatts, passing the value with null
 * as the second argument and false as the third; the entry, data set index and view port are
 * ignored.
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.ixviren.ixviren.model.graphs.Config;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WattsHoursValueFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return Config.getFlooredWatts(value, null, false);
    }
}
