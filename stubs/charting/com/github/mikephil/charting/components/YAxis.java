/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A value axis: labelCount labels from the axis minimum (or the data's) to the data's maximum.
 */
public class YAxis extends AxisBase {

    private YAxisValueFormatter valueFormatter;
    private Float axisMinValue;
    private int labelCount = 6;

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    /**
     * Null until set.
     */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    /**
     * force is ignored here, while MPAndroidChart uses it to draw exactly that many evenly spaced
     * labels.
     */
    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
