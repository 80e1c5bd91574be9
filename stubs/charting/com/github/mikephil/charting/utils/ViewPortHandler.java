/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.utils;

/**
 * The drawing area handed to value formatters; the stand-in passes null.
 */
public class ViewPortHandler {
}
