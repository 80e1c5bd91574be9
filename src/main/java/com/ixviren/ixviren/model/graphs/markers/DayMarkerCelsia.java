package com.ixviren.ixviren.model.graphs.markers;

import android.content.Context;
import android.widget.TextView;

import com.ixviren.ixviren.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Chart marker that shows the highlighted value in degrees Celsius, centered just above the
 * touched point.
 */
public class DayMarkerCelsia extends MarkerView {

    /**
     * Gap in pixels kept between the marker's bottom edge and the highlighted point.
     */
    private final int ABOVE_CROSS = 10;
    private TextView markerText;

    public DayMarkerCelsia(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getVal();
        // BigDecimal of the float's printed decimal, so 22.3 stays 22.3 and not 22.29999...
        BigDecimal bd = new BigDecimal(Float.toString(value));
        // RoundingMode.DOWN truncates toward zero: 21.97 shows as "21.9 °C" and -3.46 as "-3.4
        // °C".
        String text = String.valueOf(bd.setScale(1, RoundingMode.DOWN)) + " °C";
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
