/*
 * Drives the signed-in main screen and checks what each graph button, spinner pick, switch,
 * refresh and offline state puts on screen. Before a click or a pick, the helpers null the
 * GraphManager chart fields and then poll until the loading view is hidden and a chart is set
 * again, so a chart left from sign-in cannot end the wait early. Offline cases make the
 * ConnectivityManager shadow report no active network and read the latest toast. Some tests skip
 * the form: they launch with saved preferences or an empty feed and check the dialog or toast
 * shown instead.
 */
package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.ixviren.ixviren.model.animations.AnimManager;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphManager;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartDayCelsia;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartDay;
import com.ixviren.ixviren.model.graphs.graphwater.ChartDayWater;
import com.ixviren.ixviren.model.graphs.graphwater.ChartMonthLastThirtyWater;
import com.ixviren.ixviren.persistance.Prefs;
import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.ixviren.ixviren.view.fragment.ProfileFragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the stand-in's data: a full day of electricity is 96 quarter-hours summing
 * to 8880 Wh (smallest 40, largest 200) and 44.40 CZK.
 */
public class MainScreenTest extends AppHarness {

    /**
     * One full day's total in Wh; it is the expected value of any chart point that covers a whole
     * day.
     */
    private static final float DAY_WH = 8880;

    /**
     * Set by signInAsJana; tests that do not sign in through the form assign these themselves.
     */
    private MainActivity activity;
    private MainFragment main;

    /**
     * Launches a fresh activity, signs in with the harness's default user and keeps the
     * MainFragment that signIn returns after the first graph is drawn.
     */
    private void signInAsJana() throws Exception {
        activity = launch();
        main = signIn(activity, USER);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clearing all four chart fields first means the wait passes only after the click has built a
     * new chart and loading has finished; any of the four counts, because each button fills a
     * different field.
     */
    private void click(int buttonId) throws Exception {
        GraphManager graphs = GraphManager.getInstance();
        // The chained assignment sets all four fields to null in one statement.
        graphs.chartDay = graphs.chartWeek = graphs.chartCurrMonth = graphs.chartLastThirty = null;
        activity.findViewById(buttonId).performClick();
        waitUntil("the graph", () -> loaded(activity) && (graphs.chartDay != null || graphs.chartWeek != null
                || graphs.chartCurrMonth != null || graphs.chartLastThirty != null));
    }

    /**
     * Only chartDay is cleared, because the wait expects a new stream to draw its day graph first.
     */
    private void select(int position) throws Exception {
        GraphManager.getInstance().chartDay = null;
        main.mSpinner.setSelection(position);
        waitUntil("the stream's graph", () -> loaded(activity) && GraphManager.getInstance().chartDay != null);
    }

    /**
     * Reads the first line data set of the main combined chart, so it only suits graphs drawn as
     * lines; the month test reads bar data instead.
     */
    private List<Entry> line() {
        return main.mMainChart.getData().getLineData().getDataSets().get(0).getEntries();
    }

    @Test
    public void spinnerListsTheRelatedGroupsThenTheTemperatureStreams() throws Exception {
        signInAsJana();

        // The adapter's items are collected in order so the whole list, including its order, is
        // compared at once.
        SpinnerAdapter adapter = main.mSpinner.getAdapter();
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(adapter.getItem(i));
        }
        // the "Old meter" group holds an unpublished stream and is dropped
        assertEquals(Arrays.asList("Electricity", "Gas", "Water", "Living room"), entries);
        // The activity title is the name of the active feed.
        assertEquals("Home", activity.getTitle().toString());
        // Right after sign-in, the first stream shows the power day chart.
        assertTrue(GraphManager.getInstance().chartDay instanceof ChartDay);
    }

    @Test
    public void yesterdayShowsTheDaysTotalsAndAQuarterHourPerSlot() throws Exception {
        signInAsJana();

        click(R.id.button_yesterday);

        // 8880 Wh divided by 1000 gives 8.88 kWh.
        assertEquals("8.88", text(R.id.value_watts_week));
        assertEquals("kWh", text(R.id.units_watts_week));
        // float sums of the quarter-hour prices, truncated
        assertEquals("44.39", text(R.id.value_money_week));
        assertEquals("CZK", text(R.id.units_money_week));
        assertEquals("40", text(R.id.minValue));
        assertEquals("200", text(R.id.maxValue));
        // 8880 Wh over 96 quarter-hours is 92.5 Wh, shown truncated as "92".
        assertEquals("92", text(R.id.averageValue));
        assertEquals("Wh", text(R.id.averageValueUnits));
        // A set of x indexes with 96 members proves that no two quarter-hours share a slot.
        Set<Integer> slots = new HashSet<>();
        for (Entry e : line()) {
            slots.add(e.getXIndex());
        }
        assertEquals(96, line().size());
        assertEquals(96, slots.size());
        // The first quarter-hour sits at index 0 with 160 Wh.
        assertEquals(160f, line().get(0).getVal(), 0);
        assertEquals(0, line().get(0).getXIndex());
    }

    @Test
    public void lastWeekShowsADayPer96RowsAndTheWeekTable() throws Exception {
        signInAsJana();

        click(R.id.button_last_week);

        // Seven full days of 8.88 kWh give 62.16 kWh.
        assertEquals("62.16", text(R.id.value_watts_week));
        assertEquals(7, line().size());
        // The seventh point, yesterday, holds a full 96-row day.
        assertEquals(DAY_WH, line().get(6).getVal(), 0.01);
        LinearLayout middle = (LinearLayout) activity.findViewById(R.id.week_listview_middle_layout);
        // The middle column of the week table has eight rows, and the last one reads 8.88 kWh.
        assertEquals(8, middle.getChildCount());
        assertEquals("8.88 kWh", ((TextView) middle.getChildAt(7).findViewById(R.id.item_textview)).getText().toString());
        Calendar sunday = Calendar.getInstance();
        // (DAY_OF_WEEK + 5) % 7 counts the days since Monday (Monday 0 … Sunday 6), so going back
        // that many days plus one lands on the Sunday that closed the previous Monday-to-Sunday
        // week; on a Wednesday, for example, (4 + 5) % 7 = 2, and 2 + 1 = 3 days back.
        sunday.add(Calendar.DATE, -((sunday.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 1);
        LinearLayout left = (LinearLayout) activity.findViewById(R.id.week_listview_left_layout);
        assertEquals(new SimpleDateFormat("d. M.").format(sunday.getTime()),
                ((TextView) left.getChildAt(0).findViewById(R.id.item_textview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.week_listview_layout).getVisibility());
    }

    @Test
    public void waterWeekTableStartsWithToday() throws Exception {
        signInAsJana();
        // Position 2 of the stream spinner is the "Water" group.
        select(2);

        click(R.id.button_week);

        LinearLayout left = (LinearLayout) activity.findViewById(R.id.week_listview_celsia_left_layout);
        // Unlike the power week table, the first row of the water week table is today's date, in
        // the same "d. M." format.
        assertEquals(new SimpleDateFormat("d. M.").format(new Date()),
                ((TextView) left.getChildAt(0).findViewById(R.id.item_textview)).getText().toString());
    }

    @Test
    public void waterLastThirtyDaysLabelsItsAxisInGrey() throws Exception {
        signInAsJana();
        select(2);

        click(R.id.button_last_30_days);

        // A water stream's thirty-day button fills chartLastThirty with the water variant.
        assertTrue(GraphManager.getInstance().chartLastThirty instanceof ChartMonthLastThirtyWater);
        // The left axis text color must equal the grey resource resolved through ContextCompat.
        assertEquals(ContextCompat.getColor(activity, R.color.chart_grey_y_rectangle),
                main.mMainChart.getAxisLeft().getTextColor());
    }

    @Test
    public void monthShowsADayPerSlotUpToToday() throws Exception {
        signInAsJana();

        click(R.id.button_month);

        Calendar today = Calendar.getInstance();
        // There is one x label for every day of the current month.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), main.mMainChart.getData().getXVals().length);
        List<BarEntry> bars = main.mMainChart.getData().getBarData().getDataSets().get(0).getEntries();
        // There are bars only for days up to and including today, so early in a month there are
        // far fewer bars than labels.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), bars.size());
        // The month graph hides the week table.
        assertEquals(View.GONE, activity.findViewById(R.id.week_listview_layout).getVisibility());
    }

    @Test
    public void lastThirtyDaysShowsThePast24Hours7DaysAnd4Weeks() throws Exception {
        signInAsJana();

        click(R.id.button_last_30_days);

        List<Entry> days = line();
        // There are thirty daily points, with the oldest first, so the last one is today.
        assertEquals(30, days.size());
        // The oldest point is a full day.
        assertEquals(DAY_WH, days.get(0).getVal(), 0.01);
        float today = days.get(29).getVal();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.consumption_money_layout).getVisibility());
        // The past 24 hours equal today's point. The past 7 days are six full days plus today, and
        // the past 4 weeks are 27 full days plus today. Each expected text is formatted through
        // Config.getFlooredWatts, as the screen's text is.
        assertEquals(Config.getFlooredWatts(today, activity, true), text(R.id.past24hoursValue));
        assertEquals(Config.getFlooredWatts(6 * DAY_WH + today, activity, true), text(R.id.past7daysValue));
        assertEquals(Config.getFlooredWatts(27 * DAY_WH + today, activity, true), text(R.id.past4weeksValue));
    }

    @Test
    public void lastThirtyDaysOfAMeterWithFewerDaysShowsATooShortWarning() throws Exception {
        // Credentials, the auto-login flag and the second feed ("f2" at index 1) are saved before
        // launch, so the activity opens on that feed without the form being filled in.
        Context context = RuntimeEnvironment.getApplication();
        Prefs.getInstance().saveLogin(context, USER, PASSWORD);
        Prefs.getInstance().setIsAutoLogin(context, true);
        Prefs.getInstance().saveFeedData(context, "f2");
        Prefs.getInstance().saveFeedIndex(context, 1);
        activity = launch();
        waitUntil("the cottage", () -> shown(activity) instanceof MainFragment && loaded(activity));
        main = (MainFragment) shown(activity);

        // the cottage's meter has readings of the last 29 days only
        activity.findViewById(R.id.button_last_30_days).performClick();
        // The wait ends only when a toast exists and loading has also finished.
        waitUntil("the warning", () -> ShadowToast.getLatestToast() != null && loaded(activity));

        assertEquals(activity.getString(R.string.dialog_bad_last_thirty_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnerPicksEachMediumsCharts() throws Exception {
        signInAsJana();

        select(2);
        // Position 2 switches the fragment's current medium to water and loads the water day
        // chart.
        assertEquals(Medium.WATER, main.currMedium);
        assertTrue(GraphManager.getInstance().chartDay instanceof ChartDayWater);
        // Water's global unit is "l"; after the gas pick below, it becomes "CZK".
        assertEquals("l", App.getInstance().getGlobalUnit());

        select(3);
        assertEquals(Medium.TEMPERATURE, main.currMedium);
        assertTrue(GraphManager.getInstance().chartDay instanceof ChartDayCelsia);

        select(1);
        assertEquals(Medium.GAS, main.currMedium);
        // gas goes through the power path on purpose
        assertTrue(GraphManager.getInstance().chartDay instanceof ChartDay);
        assertEquals("CZK", App.getInstance().getGlobalUnit());
    }

    @Test
    public void offlineWaterPickShowsNotConnected() throws Exception {
        signInAsJana();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes every later load see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Earlier toasts are cleared, so only the one raised by this pick can match.
        ShadowToast.reset();

        main.mSpinner.setSelection(2);
        // There is no polling wait here; a single idle of the main looper must be enough for the
        // warning.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // The loading view must not be left visible after the refused load, and the earlier
        // collection must remain.
        assertTrue(loaded(activity));
    }

    @Test
    public void fadesChangeTheVisibilityOfEachViewFaded() throws Exception {
        // No sign-in is needed; the two plain views only have to be inside the activity's
        // container.
        activity = launch();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        View one = new View(activity);
        View two = new View(activity);
        container.addView(one);
        container.addView(two);

        AnimManager.getInstance().setFadeOutAnimation(one);
        AnimManager.getInstance().setFadeOutAnimation(two);
        // Idling the looper for one second lets both fade animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fade-out leaves a view INVISIBLE, not GONE, so it still takes up its space.
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE), Arrays.asList(one.getVisibility(), two.getVisibility()));

        AnimManager.getInstance().setFadeInAnimation(one);
        AnimManager.getInstance().setFadeInAnimation(two);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(one.getVisibility(), two.getVisibility()));
    }

    @Test
    public void switchShowsMoneyOrConsumption() throws Exception {
        signInAsJana();
        // The yesterday graph is loaded first, so the min, average and unit texts have values
        // before the switch changes them.
        click(R.id.button_yesterday);

        ((android.widget.CompoundButton) activity.findViewById(R.id.switch_money_consumption)).setChecked(true);
        // When checked, the switch label and the min and average units turn to money in CZK.
        assertEquals(activity.getString(R.string.money), text(R.id.switch_text));
        assertEquals("CZK", text(R.id.minValueUnits));
        assertEquals("CZK", text(R.id.averageValueUnits));

        ((android.widget.CompoundButton) activity.findViewById(R.id.switch_money_consumption)).setChecked(false);
        assertEquals(activity.getString(R.string.consumption), text(R.id.switch_text));
        assertEquals("Wh", text(R.id.minValueUnits));
        // When unchecked, the units go back to Wh and the minimum value returns to 40.
        assertEquals("40", text(R.id.minValue));
    }

    @Test
    public void swipeToRefreshReloadsTheSelectedStream() throws Exception {
        signInAsJana();
        select(2);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read through reflection from SwipeRefreshLayout's private
        // mListener field, so onRefresh can be called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        GraphManager.getInstance().chartDay = null;
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil("the reloaded graph", () -> loaded(activity) && GraphManager.getInstance().chartDay != null);

        // The reload keeps the selected water stream rather than going back to the first one.
        assertTrue(GraphManager.getInstance().chartDay instanceof ChartDayWater);
        // Once the reload is done, the refresh indicator is turned off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void emptyFeedShowsTheDialogWhoseOkOpensTheSettings() throws Exception {
        activity = launch();
        // This user's feed has no streams, so signing in raises a dialog instead of loading
        // graphs.
        typeAndSignIn(activity, "petr", PASSWORD);
        waitUntil("the empty-feed dialog", () -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's OK button closes it and swaps the container to the profile screen.
        dialog.findViewById(R.id.dialog_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof ProfileFragment);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFeedGraphClickShowsNoData() throws Exception {
        activity = launch();
        typeAndSignIn(activity, "petr", PASSWORD);
        waitUntil("the empty-feed dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The dialog is dismissed so the graph button underneath can be clicked.
        ShadowDialog.getLatestDialog().dismiss();

        // The click is checked with no wait, so the no-data toast must be raised while the click
        // is handled.
        activity.findViewById(R.id.button_week).performClick();

        assertEquals(activity.getString(R.string.dialog_failed_graph_no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoadsShowNotConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before launch, so the sign-in's own loads are refused too.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = launch();
        typeAndSignIn(activity, USER, PASSWORD);
        // The wait asks only for the MainFragment, because nothing can load while offline.
        waitUntil("the main screen", () -> shown(activity) instanceof MainFragment);
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // The feed collection stays null after the refused load.
        assertEquals(null, App.getInstance().getFeedCollection());

        ShadowToast.reset();
        // A graph button warns again instead of trying to load.
        activity.findViewById(R.id.button_week).performClick();
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }
}
