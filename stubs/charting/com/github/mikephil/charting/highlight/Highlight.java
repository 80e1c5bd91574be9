/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.highlight;

/**
 * A highlighted point; the stand-in never highlights, so it holds nothing.
 */
public class Highlight {
}
