package com.ixviren.ixviren.model.graphs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * The chart look shared by the day, week and current-month charts. Each chart sets its own value
 * formatter first; the axes start at the chart's lowestGraphValue. Nothing here reads chart data,
 * so it may run before setData.
 */
public class GraphSettings {

    private static final GraphSettings instance = new GraphSettings();

    private static final float DAY_LABEL_SIZE = 8f;
    private static final float Y_LABEL_SIZE = 9f;
    private static final int Y_LABEL_COUNT = 10;

    protected GraphSettings() {
    }

    public static GraphSettings getInstance() {
        return instance;
    }

    public void setDaySettings(CombinedChart chart, Context context, Medium medium, BaseGraph graph) {
        setChartSettings(chart, context, graph);
        chart.getXAxis().setTextSize(DAY_LABEL_SIZE);
    }

    public void setWeekSettings(CombinedChart chart, Context context, Medium medium, BaseGraph graph) {
        setChartSettings(chart, context, graph);
    }

    public void setCurrMonthSettings(CombinedChart chart, Context context, Medium medium, BaseGraph graph) {
        setChartSettings(chart, context, graph);
    }

    private void setChartSettings(CombinedChart chart, Context context, BaseGraph graph) {
        chart.setDescription("");
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setDrawMarkerViews(false);

        // draw bars behind the line
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(graph.lowestGraphValue);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(graph.lowestGraphValue);
        leftAxis.setLabelCount(Y_LABEL_COUNT, true);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.grey_text_main));
        leftAxis.setTextSize(Y_LABEL_SIZE);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.grey_text_main));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);
    }
}
