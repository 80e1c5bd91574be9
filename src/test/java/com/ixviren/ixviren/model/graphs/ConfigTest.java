/*
 * Checks Config's helpers that turn a range button's tag into a time interval, a row limit and an
 * aggregate, and those that format numbers with units. Time stamps are Unix seconds in the
 * device's time zone, compared with local midnights built here. Number formatting is expected to
 * truncate rather than round, and non-finite input to throw NumberFormatException.
 */
package com.ixviren.ixviren.model.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.Button;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Config reads only the button's tag, so a bare Button carrying the range name stands in for
     * the real range buttons.
     */
    private Button button(String tag) {
        Button button = new Button(context);
        button.setTag(tag);
        return button;
    }

    /**
     * Returns the Unix seconds of local 00:00, daysFromToday days from today. For example, -1
     * gives yesterday's midnight and 1 gives tomorrow's.
     */
    private static long midnight(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, daysFromToday);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void rangesLimitsAndAggregatesFitTheCharts() {
        TimeInterval day = Config.getGraphTimeStamps(button("DAY"));
        assertEquals(midnight(0), day.getStart());
        assertEquals(midnight(1), day.getEnd());
        assertEquals(midnight(-1), Config.getGraphTimeStamps(button("YESTERDAY")).getStart());

        TimeInterval week = Config.getGraphTimeStamps(button("WEEK"));
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(week.getStart() * 1000);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(week.getStart() - 7 * 86400, Config.getGraphTimeStamps(button("LAST_WEEK")).getStart());
        // 672 rows is 7 days of 96 fifteen-minute rows (24 × 4), matching the 15m aggregate.
        assertEquals("672", Config.getGraphLimits(button("LAST_WEEK")));
        assertEquals("15m", Config.getGraphAggregate(button("WEEK")));

        // the month charts label their first day as start + 1 day
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis((Config.getGraphTimeStamps(button("CURR_MONTH")).getStart() + 86400) * 1000);
        assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
        // The last-30-days range starts one second before the midnight 29 days ago, that is, at
        // 23:59:59 of the day before.
        assertEquals(midnight(-29) - 1, Config.getGraphTimeStamps(button("MONTH")).getStart());
        // One row per day, matching the 1d aggregate.
        assertEquals("30", Config.getGraphLimits(button("MONTH")));
        assertEquals("1d", Config.getGraphAggregate(button("CURR_MONTH")));
    }

    @Test
    public void unitsChangeAtAThousandAndEveryNumberIsTruncated() {
        // With both flags false only the number is returned, truncated from 999.9 to 999; with
        // both true only the unit comes back; with the first true and the second false, 1239 Wh
        // becomes 1.239 kWh, truncated to 1.23.
        assertEquals("999", Config.getUnitsByLogarithmForDay(999.9f, context, false, false));
        assertEquals("Wh", Config.getUnitsByLogarithmForDay(999.9f, context, true, true));
        assertEquals("1.23 kWh", Config.getUnitsByLogarithmForDay(1239f, context, true, false));
        assertEquals("0", Config.getUnitsByLogarithmForDay(0f, context, false, false));
        // Below 1000 whole watts are shown; from 1000 up it switches to kW with one decimal, so
        // 1299 W gives 1.2 kW, not 1.3.
        assertEquals("850 W", Config.getWattsForDay(850.9f));
        assertEquals("1.2 kW", Config.getWattsForDay(1299f));
        // 12399 becomes 12.399, truncated to two decimals; a null context is accepted when no unit
        // is asked for.
        assertEquals("12.39", Config.getFlooredWatts(12399f, null, false));
        assertEquals("12.39 kWh", Config.getFlooredWatts(12399f, context, true));
        assertEquals("1.99", Config.getFlooredMoney(1.999f));
        // Truncation goes toward zero, so -1.999 becomes -1.99 rather than -2.00.
        assertEquals("-1.99", Config.getFlooredMoney(-1.999f));
        assertEquals("21.9", Config.getFlooredCelsias(21.97f));
    }

    @Test
    public void notANumberIsRefused() {
        try {
            Config.getFlooredMoney(Float.NaN);
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            Config.getFlooredWatts(Float.POSITIVE_INFINITY, null, false);
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
