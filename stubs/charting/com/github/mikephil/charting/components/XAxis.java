/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.components;

/**
 * The slot axis; the stand-in draws its labels at the bottom, every (labelsToSkip + 1)th one.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {BOTTOM}

    private int labelsToSkip;

    /**
     * Ignored; labels always go at the bottom.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelsToSkip(int labelsToSkip) {
        this.labelsToSkip = labelsToSkip;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
