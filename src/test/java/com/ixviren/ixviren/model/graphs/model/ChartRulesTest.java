package com.ixviren.ixviren.model.graphs.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartMonthLastThirty;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartWeek;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the week and last-30-days charts rest on, over rows made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<List<String>> rows(int count) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(Arrays.asList(String.valueOf(i * 900), String.valueOf(i + 1)));
        }
        return rows;
    }

    private static List<Float> values(List<Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry e : entries) {
            values.add(e.getVal());
        }
        return values;
    }

    private ChartWeek week(Medium medium, int rows) {
        ChartWeek chart = new ChartWeek();
        chart.wattData = rows(rows);
        chart.moneyData = rows(rows);
        chart.medium = medium;
        return chart;
    }

    @Test
    public void weekClosesADayEvery96RowsAndOnlyPowerShowsThePartialDay() {
        // rows hold 1, 2, 3, ...: day one sums rows 1..96, row 96 closing it
        float firstDay = 96 * 97 / 2f;
        float secondDay = (97 + 192) * 96 / 2f;
        float partial = 193 + 194;

        ChartWeek power = week(Medium.POWER, 194);
        assertEquals(Arrays.asList(firstDay, secondDay, partial),
                values(power.generateLineData(context, null, power.wattData).getDataSets().get(0).getEntries()));

        ChartWeek gas = week(Medium.GAS, 194);
        assertEquals(Arrays.asList(firstDay, secondDay),
                values(gas.generateLineData(context, null, gas.wattData).getDataSets().get(0).getEntries()));
    }

    @Test
    public void lastThirtyDaysSumsItsLastRows() {
        ChartMonthLastThirty chart = new ChartMonthLastThirty();
        chart.wattData = rows(30);
        chart.moneyData = rows(30);

        assertEquals(30f, chart.getPast24hoursWatts(), 0);
        assertEquals(24 + 25 + 26 + 27 + 28 + 29 + 30, chart.getPast7daysWatts(), 0);
        assertEquals((3 + 30) * 28 / 2, chart.getPast4weeksWatts(), 0);
        assertEquals(30f, chart.getPast24hoursMoney(), 0);
    }

    @Test
    public void moneyWithoutDataShowsZeroOrNaN() {
        ChartMonthLastThirty base = new ChartMonthLastThirty();
        base.minValue = 0;
        base.minValueMoney = 0;
        assertEquals("0.00", base.getMinMoney(context, false));

        assertEquals("NaN", new ChartWeek().getMinMoney(context, false));
    }
}
