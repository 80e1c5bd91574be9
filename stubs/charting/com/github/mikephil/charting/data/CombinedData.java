/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.data;

/**
 * The x labels, one per slot, with the line and bar data drawn over them.
 */
public class CombinedData {

    private final String[] xVals;
    private LineData lineData;
    private BarData barData;

    public CombinedData(String[] xVals) {
        this.xVals = xVals;
    }

    /**
     * Gives the array itself, where the library returns a List.
     */
    public String[] getXVals() {
        return xVals;
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public void setData(BarData barData) {
        this.barData = barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    /**
     * Nothing is highlighted in the stand-in.
     */
    public void setHighlightEnabled(boolean enabled) {
    }
}
