/*
 * Shows the highlighted chart value as a popup label whose text comes entirely from
 * Config.getWattsForDay. The offset methods center the label horizontally over the point and place
 * it ABOVE_CROSS pixels above it.
 */
package com.ixviren.ixviren.model.graphs.markers;

import android.content.Context;
import android.widget.TextView;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.Config;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class DayMarkerWatts extends MarkerView {

    private final int ABOVE_CROSS = 10;
    private TextView markerText;

    public DayMarkerWatts(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getVal();
        // Passes the raw float unchanged; all rounding and unit choice happen inside
        // Config.getWattsForDay.
        markerText.setText(Config.getWattsForDay(value));
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);  // this will center the marker-view horizontally
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight() - ABOVE_CROSS;  // this will cause the marker-view to be above the selected value
    }
}
