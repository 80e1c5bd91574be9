/*
 * Stand-in for the MPAndroidChart 2.x chart library, which no package registry here serves: only
 * the members the app calls, with plain drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars and lines over one row of x slots, one slot per x label. Draws a bar per BarEntry, a dot
 * per line Entry (joined when the line has a width), value labels through the data set's
 * ValueFormatter where drawValues is on, and left-axis labels through the YAxis' formatter. Bars
 * come first, so lines lie over them.
 */
public class CombinedChart extends View {

    public enum DrawOrder {BAR, BUBBLE, CANDLE, LINE, SCATTER}

    private static final float AXIS_WIDTH_DP = 48f;
    private static final float X_LABELS_HEIGHT_DP = 16f;
    private static final float TOP_SPACE_DP = 12f;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    /**
     * The stand-in never highlights a point, so the marker is not shown.
     */
    public void setMarkerView(MarkerView markerView) {
    }

    /**
     * The stand-in draws no description, grid background, bar shadow or marker, takes no touch
     * and does not animate: these keep the chart as it is.
     */
    public void setDescription(String description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data, MPAndroidChart draws its no-data text; this stub leaves the view blank.
        if (data == null || data.getXVals().length == 0) {
            return;
        }
        List<BarDataSet> bars = data.getBarData() == null ? new ArrayList<BarDataSet>() : data.getBarData().getDataSets();
        List<LineDataSet> lines = data.getLineData() == null ? new ArrayList<LineDataSet>() : data.getLineData().getDataSets();

        // The scale spans exactly the lowest and highest entry. MPAndroidChart's YAxis adds 10 %
        // space above and below the data by default, which this stub leaves out.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        sets.addAll(bars);
        sets.addAll(lines);
        for (DataSet<? extends Entry> set : sets) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
            }
        }
        if (axisLeft.getAxisMinValue() != null) {
            min = axisLeft.getAxisMinValue();
        }
        if (max <= min) {
            max = min + 1;
        }

        float left = axisLeft.isEnabled() ? dp(AXIS_WIDTH_DP) : 0;
        float top = dp(TOP_SPACE_DP);
        float bottom = getHeight() - dp(X_LABELS_HEIGHT_DP);
        float slot = (getWidth() - left) / data.getXVals().length;
        float scale = (bottom - top) / (max - min);

        if (axisLeft.isEnabled()) {
            text(axisLeft.getTextColor(), axisLeft.getTextSize());
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = min + (max - min) * i / (count - 1);
                String label = axisLeft.getValueFormatter() == null ? String.valueOf(value)
                        : axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
                canvas.drawText(label, 0, bottom - (value - min) * scale, paint);
            }
        }

        text(xAxis.getTextColor(), xAxis.getTextSize());
        for (int i = 0; i < data.getXVals().length; i += xAxis.getLabelsToSkip() + 1) {
            canvas.drawText(data.getXVals()[i], left + i * slot, getHeight(), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : bars) {
            float space = slot * set.getBarSpacePercent() / 200;
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float x = left + e.getXIndex() * slot;
                canvas.drawRect(x + space, bottom - (e.getVal() - min) * scale, x + slot - space, bottom, paint);
            }
            drawValues(canvas, set, bars.indexOf(set), left, slot, bottom, min, scale);
        }

        for (LineDataSet set : lines) {
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + (e.getXIndex() + 0.5f) * slot;
                float y = bottom - (e.getVal() - min) * scale;
                if (i > 0 && set.getLineWidth() > 0) {
                    paint.setColor(set.getColor());
                    paint.setStrokeWidth(dp(set.getLineWidth()));
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                }
                lastX = x;
                lastY = y;
            }
            drawValues(canvas, set, lines.indexOf(set), left, slot, bottom, min, scale);
        }
    }

    private void drawValues(Canvas canvas, DataSet<? extends Entry> set, int index, float left, float slot, float bottom, float min, float scale) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        text(set.getValueTextColor(), set.getValueTextSize());
        for (Entry e : set.getEntries()) {
            String label = set.getValueFormatter() == null ? String.valueOf(e.getVal())
                    : set.getValueFormatter().getFormattedValue(e.getVal(), e, index, null);
            canvas.drawText(label, left + e.getXIndex() * slot, bottom - (e.getVal() - min) * scale - dp(4), paint);
        }
    }

    private void text(int color, float sizeDp) {
        paint.setColor(color);
        paint.setTextSize(dp(sizeDp));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
