/*
 * Builds chart objects directly, without a screen, and fills their wattData and moneyData with
 * rows of [time stamp, value] strings made here, then checks the sums, dates and labels the charts
 * compute. Rows are 900 seconds (15 minutes) apart, so 96 rows make a day, and rows(n) holds the
 * values 1 to n, so each sum has a closed form. Week charts get their time range by reflection.
 * Before reading money, the tests call generateWeekSummary and getMinValue or getMaxValue.
 */
package com.ixviren.ixviren.model.graphs.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.graphgas.ChartWeekGas;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartMonthLastThirtyCelsia;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartMonthLastThirty;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartWeek;
import com.ixviren.ixviren.model.graphs.graphwater.ChartWeekWater;
import com.ixviren.ixviren.model.graphs.markers.DayMarkerCelsia;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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

    /**
     * Row i is [i × 900, i + 1]. A full day of 96 rows therefore sums to 96 × 97 / 2 = 4656.
     */
    private static List<List<String>> rows(int count) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(Arrays.asList(String.valueOf(i * 900), String.valueOf(i + 1)));
        }
        return rows;
    }

    /**
     * Same 15-minute stamps as rows, with every value the given string.
     */
    private static List<List<String>> constant(int count, String value) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(Arrays.asList(String.valueOf(i * 900), value));
        }
        return rows;
    }

    /**
     * A week chart as its setUpChart leaves it, without a screen: data, medium and time range.
     */
    private <T extends BaseGraph> T week(T chart, List<List<String>> watts, List<List<String>> money, long start)
            throws Exception {
        // Sets every field the chart code reads, always with the GAS medium whatever the chart
        // type.
        chart.context = context;
        chart.wattData = watts;
        chart.moneyData = money;
        chart.medium = Medium.GAS;
        // getDeclaredField looks only at the chart's own class, so this works only for chart
        // classes that declare graphTimeStamps themselves; otherwise it throws
        // NoSuchFieldException.
        Field range = chart.getClass().getDeclaredField("graphTimeStamps");
        range.setAccessible(true);
        range.set(chart, new TimeInterval(start, start + 7 * 86400));
        return chart;
    }

    /**
     * Returns the entries' values in order, so lists of floats can be compared directly.
     */
    private static List<Float> values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry e : entries) {
            values.add(e.getVal());
        }
        return values;
    }

    /**
     * A plain ChartWeek with the same rows as watts and money, and no context or time range set.
     */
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
        // Rows 97 to 192 make the second day: (97 + 192) × 96 / 2 = 13872.
        float secondDay = (97 + 192) * 96 / 2f;
        // With 194 rows, only rows 193 and 194 fall into the third, unfinished day, giving 387.
        float partial = 193 + 194;

        ChartWeek power = week(Medium.POWER, 194);
        assertEquals(Arrays.asList(firstDay, secondDay, partial),
                values(power.generateLineData(context, null, power.wattData).getDataSets().get(0).getEntries()));

        ChartWeek gas = week(Medium.GAS, 194);
        assertEquals(Arrays.asList(firstDay, secondDay),
                values(gas.generateLineData(context, null, gas.wattData).getDataSets().get(0).getEntries()));
    }

    @Test
    public void gasWeekClosesADayEvery96RowsShowsThePartialDayAndDatesRowsFromTheStart() throws Exception {
        // The current time in seconds; the summary's first row must carry this start's date in d.
        // M. form.
        long start = new Date().getTime() / 1000;
        ChartWeekGas gas = week(new ChartWeekGas(), rows(194), rows(194), start);
        // ChartWeekGas keeps the partial day in both line and bar data, unlike a ChartWeek with
        // the GAS medium.
        List<Float> days = Arrays.asList(96 * 97 / 2f, (97 + 192) * 96 / 2f, 193f + 194f);

        assertEquals(days, values(gas.generateLineData(context, null, gas.wattData).getDataSets().get(0).getEntries()));
        assertEquals(days, values(gas.generateBarData(context, gas.wattData).getDataSets().get(0).getEntries()));
        List<WeekSummaryHelper> summary = gas.generateWeekSummary();
        assertEquals(days.get(0), summary.get(0).getWattsSum(), 0);
        assertEquals(new SimpleDateFormat("d. M.").format(new Date(start * 1000)), summary.get(0).getDateStringCelsia());
    }

    @Test
    public void weekTableDatesARowStampedJustAfterMidnightByTheDayBefore() {
        Calendar oneAm = Calendar.getInstance();
        oneAm.set(2026, Calendar.DECEMBER, 14, 1, 0, 0);

        // WeekSummaryHelper takes milliseconds, unlike the second stamps in rows. 01:00 on 14
        // December is labelled 13. 12.
        assertEquals("13. 12.", new WeekSummaryHelper(oneAm.getTimeInMillis(), 0, 0).getDateString());
    }

    @Test
    public void lastThirtyDaysSumsItsLastRows() {
        ChartMonthLastThirty chart = new ChartMonthLastThirty();
        // Here each of the 30 rows stands for one day.
        chart.wattData = rows(30);
        chart.moneyData = rows(30);

        // Past 24 hours is the last row, 30. Past 7 days is rows 24 to 30, which sum to 189. Past
        // 4 weeks is the last 28 rows, 3 to 30, which sum to 462.
        assertEquals(30f, chart.getPast24hoursWatts(), 0);
        assertEquals(24 + 25 + 26 + 27 + 28 + 29 + 30, chart.getPast7daysWatts(), 0);
        assertEquals((3 + 30) * 28 / 2, chart.getPast4weeksWatts(), 0);
        assertEquals(30f, chart.getPast24hoursMoney(), 0);

        ChartMonthLastThirtyCelsia celsia = new ChartMonthLastThirtyCelsia();
        celsia.wattData = rows(30);
        // The Celsia chart must give the same sums from wattData alone.
        assertEquals(chart.getPast7daysWatts(), celsia.getPast7daysWatts(), 0);
        assertEquals(chart.getPast4weeksWatts(), celsia.getPast4weeksWatts(), 0);
    }

    @Test
    public void moneyWithoutDataShowsZeroOrNaN() {
        ChartMonthLastThirty base = new ChartMonthLastThirty();
        base.minValue = 0;
        base.minValueMoney = 0;
        assertEquals("0.00", base.getMinMoney(context, false));

        // A ChartWeek with nothing set gives NaN, not 0.00.
        assertEquals("NaN", new ChartWeek().getMinMoney(context, false));
    }

    @Test
    public void moneyOfNoOrVeryHighConsumptionIsTheStoredMoney() throws Exception {
        ChartMonthLastThirty base = new ChartMonthLastThirty();
        base.minValue = 0;
        base.minValueMoney = 2.5f;
        // Even with 150000 consumption, the max money shown is the stored 750, not a figure
        // derived from consumption.
        base.maxValue = 150000;
        base.maxValueMoney = 750;
        assertEquals("2.50", base.getMinMoney(context, false));
        assertEquals("750.00", base.getMaxMoney(context, false));

        // two days without water, each 48 in fees
        ChartWeekWater water = week(new ChartWeekWater(), constant(192, "0"), constant(192, "0.5"), 0);
        water.generateWeekSummary();
        water.getMinValue(context, false);
        assertEquals("48.00", water.getMinMoney(context, false));

        // 672 rows make seven full days of zero consumption and zero money.
        ChartWeekGas gas = week(new ChartWeekGas(), constant(672, "0"), constant(672, "0"), 0);
        gas.generateWeekSummary();
        gas.getMinValue(context, false);
        gas.getMaxValue(context, false);
        assertEquals("0.00", gas.getMinMoney(context, false));
        assertEquals("0.00", gas.getMaxMoney(context, false));
    }

    @Test
    public void temperatureMarkerShowsTheTenthAsWritten() {
        DayMarkerCelsia marker = new DayMarkerCelsia(context, R.layout.item_graph_marker);
        // 22.3f is stored as a float slightly below 22.3, so truncating to one decimal would give
        // 22.2; the marker must still show 22.3.
        marker.refreshContent(new Entry(22.3f, 0), null);

        assertEquals("22.3 °C", ((TextView) marker.findViewById(R.id.marker_text)).getText().toString());
    }
}
