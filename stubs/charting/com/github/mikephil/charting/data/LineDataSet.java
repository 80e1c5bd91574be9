/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private int circleColor;
    private float circleRadius = 4f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Stored as given, where the library clamps it to 0.2–10 and converts it from dp.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /**
     * The hole is drawn in the circle colour.
     */
    public void setCircleColorHole(int color) {
    }

    /**
     * Lines are not filled.
     */
    public void setFillColor(int color) {
    }

    /**
     * Lines are straight.
     */
    public void setDrawCubic(boolean drawCubic) {
    }
}
