/*
 * Formats Y-axis labels by handing the raw value to Config.getWattsForDay; the axis argument is
 * not used.
 */
package com.ixviren.ixviren.model.graphs.formatters;

import com.ixviren.ixviren.model.graphs.Config;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class WattsValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return Config.getWattsForDay(value);
    }

}
