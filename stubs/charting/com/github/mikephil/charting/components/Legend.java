/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.components;

/**
 * The stand-in draws no legend.
 */
public class Legend extends ComponentBase {
}
