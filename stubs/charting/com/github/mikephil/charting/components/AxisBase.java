/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.components;

/**
 * The stand-in draws neither grid lines nor axis lines; these are kept only as set.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int axisLineColor;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
}
