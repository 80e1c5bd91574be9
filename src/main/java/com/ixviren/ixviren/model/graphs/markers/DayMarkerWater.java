/*
 * Shows the highlighted chart value as a popup label with one decimal, followed by the app's
 * global unit from App. MarkerView calls refreshContent with the selected entry. The two offset
 * methods center the label over that point and lift it clear of the point.
 */
package com.ixviren.ixviren.model.graphs.markers;

import android.content.Context;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DayMarkerWater extends MarkerView {

    /**
     * Gap in pixels, the same unit as getHeight, kept between the label's bottom edge and the
     * highlighted point.
     */
    private final int ABOVE_CROSS = 10;
    private TextView markerText;

    public DayMarkerWater(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getVal();
        // Building from the float's shortest decimal text avoids binary-fraction digits;
        // RoundingMode.DOWN then truncates toward zero, so 3.47 shows 3.4 and -3.47 shows -3.4.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        String text = String.valueOf(bd.setScale(1, RoundingMode.DOWN)) + " " + App.getInstance().getGlobalUnit();
        markerText.setText(text);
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
