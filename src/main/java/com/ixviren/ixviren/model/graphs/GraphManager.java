/*
 * Builds the main chart and its statistics text for the time range chosen by the fragment's
 * current timeline button and for one measured medium. reCreateGraphs reads the button's String
 * tag, creates a chart object for that range and medium, and stores it in one of four public
 * fields. The showStatistics methods later read those fields back to fill the min, max and average
 * text views. Those text views show either money or consumption, depending on the fragment's
 * showMoneyConsumptionIndex. The fields live on one eagerly created shared instance, so the last
 * call to reCreateGraphs decides what the summary methods read.
 */
package com.ixviren.ixviren.model.graphs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.model.animations.AnimManager;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.graphgas.ChartCurrMonthGas;
import com.ixviren.ixviren.model.graphs.graphgas.ChartDayGas;
import com.ixviren.ixviren.model.graphs.graphgas.ChartMonthLastThirtyGas;
import com.ixviren.ixviren.model.graphs.graphgas.ChartWeekGas;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartCurrMonthCelsia;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartDayCelsia;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartMonthLastThirtyCelsia;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartWeekCelsia;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartCurrMonth;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartDay;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartMonthLastThirty;
import com.ixviren.ixviren.model.graphs.graphswatts.ChartWeek;
import com.ixviren.ixviren.model.graphs.graphwater.ChartCurrMonthWater;
import com.ixviren.ixviren.model.graphs.graphwater.ChartDayWater;
import com.ixviren.ixviren.model.graphs.graphwater.ChartMonthLastThirtyWater;
import com.ixviren.ixviren.model.graphs.graphwater.ChartWeekWater;
import com.ixviren.ixviren.model.graphs.model.BaseGraph;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.List;

public class GraphManager {

    /**
     * Created once when the class loads and returned by getInstance, so every caller shares the
     * same chart fields.
     */
    private static final GraphManager instance = new GraphManager();

    public static GraphManager getInstance() {
        return instance;
    }

    /**
     * The constructor is protected rather than private, so the class can still be subclassed or
     * instantiated from its own package besides the shared instance.
     */
    protected GraphManager() {

    }

    /**
     * These strings are compared with String.equals by the switch statements, so they must match
     * the tags set on the timeline buttons exactly, including case.
     */
    private static final String NOW = "NOW";
    private static final String DAY = "DAY";
    private static final String CURR_MONTH = "CURR_MONTH";
    private static final String WEEK = "WEEK";
    private static final String MONTH = "MONTH";
    private static final String YESTERDAY = "YESTERDAY";
    private static final String LAST_WEEK = "LAST_WEEK";

    /**
     * These are passed as the boolean argument of the graph and Config formatting methods.
     * NOT_ALLOWED_UNITS is used wherever the unit is written into a separate text view.
     */
    private static final boolean ALLOWED_UNITS = true;
    private static final boolean NOT_ALLOWED_UNITS = false;

    /**
     * Each field holds the chart most recently built for its range. DAY and YESTERDAY both write
     * chartDay, and WEEK and LAST_WEEK both write chartWeek. A field stays null until its first
     * matching build.
     */
    public BaseGraph chartDay = null;
    public BaseGraph chartCurrMonth = null;
    public BaseGraph chartWeek = null;
    public BaseGraph chartLastThirty = null;

    /**
     * Rebuilds the chart for the range named by the button tag and for the given medium, then
     * fills the statistics views and ends the loading state. values and money_values are handed
     * unchanged to the chart's setUpChart. If the fragment has no view yet, nothing changes,
     * including the loading indicator.
     */
    public void reCreateGraphs(MainFragment mainFragment, List<List<String>> values, List<List<String>> money_values, Medium medium) {
        View view = mainFragment.getView();
        if (view == null)
            return;
        Button button = mainFragment.actualTimeLineButton;
        // The tag must be a String, or the cast throws. A null tag makes the String switch below
        // throw NullPointerException.
        String buttonType = (String)button.getTag();
        final CombinedChart mChart = mainFragment.mMainChart;
        View mListView;

        // These visibility changes happen for every tag, including NOW and tags no case matches,
        // before the switch decides whether anything is drawn.
        view.findViewById(R.id.power_now_layout).setVisibility(View.GONE);
        view.findViewById(R.id.power_week_layout).setVisibility(View.VISIBLE);
        View nowChartLayout = view.findViewById(R.id.combined_chart_now_layout);
        nowChartLayout.setVisibility(View.GONE);

        // A tag that matches no case leaves the chart fields and loading state untouched.
        switch (buttonType) {
            case DAY:
                mainFragment.mMainChart.setVisibility(View.VISIBLE);
                // The POWER branch does not set showMoneyConsumptionIndex, so the summary shows
                // money or consumption according to whatever value the fragment already holds.
                if (Medium.POWER == medium) {
                    chartDay = new ChartDay();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatisticsSummary(mainFragment);
                } else if (Medium.TEMPERATURE == medium) {
                    chartDay = new ChartDayCelsia();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    // The index is fixed per medium here: 0 makes showStatisticsSummary show money
                    // figures, 1 shows consumption. The other media set 0, and gas sets 1.
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.GAS == medium) {
                    chartDay = new ChartDayGas();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 1;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.WATER == medium) {
                    chartDay = new ChartDayWater();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                }
                // Runs after whichever medium branch ran. If medium matches none of the four, no
                // chart is built, but loading still ends and the fade-in still plays.
                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            // Handled exactly like DAY, replacing chartDay. showStatisticsSummary also maps
            // YESTERDAY to chartDay, so both stay consistent.
            case YESTERDAY:
                mainFragment.mMainChart.setVisibility(View.VISIBLE);
                if (Medium.POWER == medium) {
                    chartDay = new ChartDay();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatisticsSummary(mainFragment);
                } else if (Medium.TEMPERATURE == medium) {
                    chartDay = new ChartDayCelsia();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.GAS == medium) {
                    chartDay = new ChartDayGas();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 1;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.WATER == medium) {
                    chartDay = new ChartDayWater();
                    chartDay.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                }

                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            case CURR_MONTH:
                mChart.setVisibility(View.VISIBLE);
                // For the current month and last-thirty ranges, the week list layout is hidden.
                // Other ranges leave its visibility as it was.
                mListView = view.findViewById(R.id.week_listview_layout);
                mListView.setVisibility(View.GONE);
                if (Medium.POWER == medium) {
                    chartCurrMonth = new ChartCurrMonth();
                    chartCurrMonth.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    // Order matters because both calls write the same min, max and average views.
                    // If showMoneyConsumptionIndex is 0, the summary overwrites the consumption
                    // figures just written with money figures. If it is 1, the same consumption
                    // figures are written twice.
                    showStatistics(chartCurrMonth, mainFragment);
                    showStatisticsSummary(mainFragment);
                } else if (Medium.TEMPERATURE == medium) {
                    chartCurrMonth = new ChartCurrMonthCelsia();
                    chartCurrMonth.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.GAS == medium) {
                    chartCurrMonth = new ChartCurrMonthGas();
                    chartCurrMonth.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 1;
                    showStatisticsSummary(mainFragment);
                    // Here the order is reversed, but with the index just set to 1, both calls
                    // write consumption figures from chartCurrMonth, so the result is the same.
                    showStatistics(chartCurrMonth, mainFragment);
                } else if (Medium.WATER == medium) {
                    chartCurrMonth = new ChartCurrMonthWater();
                    chartCurrMonth.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                }
                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            // Only the POWER branch calls showStatisticsSummary for this range. Temperature, gas
            // and water show consumption statistics directly and leave showMoneyConsumptionIndex
            // as it was.
            case WEEK:
                mChart.setVisibility(View.VISIBLE);
                if (Medium.POWER == medium) {
                    chartWeek = new ChartWeek();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                    showStatisticsSummary(mainFragment);
                    TextView txt = (TextView) view.findViewById(R.id.past4weeksValueUnits);
                    // The four-week units label is set to the app's global unit only when the
                    // medium is POWER. Other media leave the previous text in place.
                    txt.setText(App.getInstance().getGlobalUnit());
                } else if (Medium.TEMPERATURE == medium) {
                    chartWeek = new ChartWeekCelsia();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                } else if (Medium.GAS == medium) {
                    chartWeek = new ChartWeekGas();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                } else if (Medium.WATER == medium) {
                    chartWeek = new ChartWeekWater();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                }
                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            // Same steps as WEEK, and the result also goes into chartWeek, so a later WEEK summary
            // reads this chart.
            case LAST_WEEK:
                mChart.setVisibility(View.VISIBLE);
                if (Medium.POWER == medium) {
                    chartWeek = new ChartWeek();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                    showStatisticsSummary(mainFragment);
                    TextView txt = (TextView) view.findViewById(R.id.past4weeksValueUnits);
                    txt.setText(App.getInstance().getGlobalUnit());
                } else if (Medium.TEMPERATURE == medium) {
                    chartWeek = new ChartWeekCelsia();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                } else if (Medium.GAS == medium) {
                    chartWeek = new ChartWeekGas();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                } else if (Medium.WATER == medium) {
                    chartWeek = new ChartWeekWater();
                    chartWeek.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    showStatistics(chartWeek, mainFragment);
                }
                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            case MONTH:
                mChart.setVisibility(View.VISIBLE);
                mListView = view.findViewById(R.id.week_listview_layout);
                mListView.setVisibility(View.GONE);
                // The last-thirty-days chart needs at least 30 rows in values. With fewer rows, a
                // toast is shown and the method leaves the switch early. In that case
                // chartLastThirty keeps its previous instance and the fade-in is skipped, while
                // the chart view itself has already been made visible.
                if (values.size() < 30) {
                    // The loading indicator is ended before the early break, so the screen does
                    // not stay in the loading state when the data is too short.
                    mainFragment.getBaseActivity().showLoading(false);
                    mainFragment.getBaseActivity().showToastLong(mainFragment.getString(R.string.dialog_bad_last_thirty_data));
                    break;
                }
                // Reached only with at least 30 rows. For example, 30 rows builds the chart, while
                // 29 rows takes the toast path above.
                if (Medium.POWER == medium) {
                    chartLastThirty = new ChartMonthLastThirty();
                    chartLastThirty.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    // For POWER, the summary runs after showStatistics. With index 0, money
                    // figures replace the consumption figures in the min, max and average views.
                    showStatistics(chartLastThirty, mainFragment);
                    showStatisticsSummary(mainFragment);
                } else if (Medium.TEMPERATURE == medium) {
                    chartLastThirty = new ChartMonthLastThirtyCelsia();
                    chartLastThirty.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.GAS == medium) {
                    chartLastThirty = new ChartMonthLastThirtyGas();
                    chartLastThirty.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 1;
                    showStatisticsSummary(mainFragment);
                } else if (Medium.WATER == medium) {
                    chartLastThirty = new ChartMonthLastThirtyWater();
                    chartLastThirty.setUpChart(mainFragment, mChart, values, money_values, Config.getGraphTimeStamps(button), medium);
                    mainFragment.showMoneyConsumptionIndex = 0;
                    showStatisticsSummary(mainFragment);
                }
                mainFragment.getBaseActivity().showLoading(false);
                AnimManager.getInstance().setFadeInAnimation(mainFragment.mAnimationLayout);
                break;
            // NOW builds nothing and keeps loading untouched. Only the layout changes made before
            // the switch take effect.
            case NOW:
                break;
        }
    }

    /**
     * Writes the chart's min, max and average consumption values and their units into six text
     * views. The values are formatted without units because each unit goes into its own view.
     * graph must be non-null, or the first getter call throws.
     */
    public void showStatistics(BaseGraph graph, MainFragment mainFragment) {
        View view = mainFragment.getView();
        if (view == null)
            return;
        TextView minV = (TextView) view.findViewById(R.id.minValue);
        minV.setText(graph.getMinValue(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView minU = (TextView) view.findViewById(R.id.minValueUnits);
        minU.setText(graph.getMinUnits());
        TextView maxV = (TextView) view.findViewById(R.id.maxValue);
        maxV.setText(graph.getMaxValue(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView maxU = (TextView) view.findViewById(R.id.maxValueUnits);
        maxU.setText(graph.getMaxUnits());
        TextView averV = (TextView) view.findViewById(R.id.averageValue);
        averV.setText(graph.getAverage(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView averU = (TextView) view.findViewById(R.id.averageValueUnits);
        averU.setText(graph.getAverageUnits());
    }

    /**
     * The money counterpart of showStatistics. It fills the same six views, so whichever of the
     * two runs last decides what the user sees.
     */
    public void showStatisticsMoney(BaseGraph graph, MainFragment mainFragment) {
        View view = mainFragment.getView();
        if (view == null)
            return;
        // A single global unit string is read once and used for all three unit views, unlike
        // showStatistics, which asks the graph for each unit separately.
        String money = App.getInstance().getGlobalUnit();
        TextView minV = (TextView) view.findViewById(R.id.minValue);
        minV.setText(graph.getMinMoney(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView minU = (TextView) view.findViewById(R.id.minValueUnits);
        minU.setText(money);
        TextView maxV = (TextView) view.findViewById(R.id.maxValue);
        maxV.setText(graph.getMaxMoney(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView maxU = (TextView) view.findViewById(R.id.maxValueUnits);
        maxU.setText(money);
        TextView averV = (TextView) view.findViewById(R.id.averageValue);
        averV.setText(graph.getAverageMoney(mainFragment.getContext(), NOT_ALLOWED_UNITS));
        TextView averU = (TextView) view.findViewById(R.id.averageValueUnits);
        averU.setText(money);
    }

    /**
     * Fills the statistics fields from the chart that matches the current button tag.
     * showMoneyConsumptionIndex 0 selects money; any other value selects consumption. This method
     * depends on the matching chart field having been built. For example, if the tag is MONTH and
     * chartLastThirty is still null because the 30-row check failed on the first load, this method
     * is not reached, because reCreateGraphs breaks out of the switch before calling it.
     */
    public void showStatisticsSummary(MainFragment mainFragment) {
        // With no view attached, the method does nothing. No chart field is read, so a null field
        // cannot cause a failure in that case.
        View view = mainFragment.getView();
        if (view != null) {
            Button button = mainFragment.actualTimeLineButton;
            String buttonType = (String) button.getTag();
            if (mainFragment.showMoneyConsumptionIndex == 0) {
                switch (buttonType) {
                    case NOW:
                        break;
                    case DAY:
                        showStatisticsMoney(chartDay, mainFragment);
                        break;
                    case CURR_MONTH:
                        showStatisticsMoney(chartCurrMonth, mainFragment);
                        break;
                    case WEEK:
                        showStatisticsMoney(chartWeek, mainFragment);
                        break;
                    case MONTH:
                        // Only the MONTH range also fills the past 24 hours, 7 days and 4 weeks
                        // summary fields, all read from chartLastThirty.
                        showStatisticsMoney(chartLastThirty, mainFragment);
                        String money = App.getInstance().getGlobalUnit();
                        TextView day = (TextView) view.findViewById(R.id.past24hoursValue);
                        // Each text is the floored money figure, a space, then the global unit.
                        // For example, if getFlooredMoney returns "12" and the unit is "X", the
                        // view shows "12 X". The 24-hour value is converted with floatValue, while
                        // the 7-day and 4-week values are passed as they are.
                        day.setText(Config.getFlooredMoney(chartLastThirty.getPast24hoursMoney().floatValue()) + " " + money);
                        TextView week = (TextView) view.findViewById(R.id.past7daysValue);
                        week.setText(Config.getFlooredMoney(chartLastThirty.getPast7daysMoney()) + " " + money);
                        TextView month = (TextView) view.findViewById(R.id.past4weeksValue);
                        month.setText(Config.getFlooredMoney(chartLastThirty.getPast4weeksMoney()) + " " + money);
                        break;
                    case YESTERDAY:
                        showStatisticsMoney(chartDay, mainFragment);
                        break;
                    case LAST_WEEK:
                        showStatisticsMoney(chartWeek, mainFragment);
                        break;
                }
            } else {
                switch (buttonType) {
                    case NOW:
                        break;
                    case DAY:
                        showStatistics(chartDay, mainFragment);
                        break;
                    case CURR_MONTH:
                        showStatistics(chartCurrMonth, mainFragment);
                        break;
                    case WEEK:
                        showStatistics(chartWeek, mainFragment);
                        break;
                    // The consumption path reads the same three summary fields through the watts
                    // getters instead of the money getters.
                    case MONTH:
                        showStatistics(chartLastThirty, mainFragment);
                        TextView day = (TextView) view.findViewById(R.id.past24hoursValue);
                        // ALLOWED_UNITS is passed here because these summary views have no
                        // separate unit view, unlike the min, max and average fields.
                        day.setText(Config.getFlooredWatts(chartLastThirty.getPast24hoursWatts(), mainFragment.getContext(), ALLOWED_UNITS));
                        TextView week = (TextView) view.findViewById(R.id.past7daysValue);
                        week.setText(Config.getFlooredWatts(chartLastThirty.getPast7daysWatts(), mainFragment.getContext(), ALLOWED_UNITS));
                        TextView month = (TextView) view.findViewById(R.id.past4weeksValue);
                        month.setText(Config.getFlooredWatts(chartLastThirty.getPast4weeksWatts(), mainFragment.getContext(), ALLOWED_UNITS));
                        break;
                    case YESTERDAY:
                        showStatistics(chartDay, mainFragment);
                        break;
                    case LAST_WEEK:
                        showStatistics(chartWeek, mainFragment);
                        break;
                }
            }
        }
    }
}
