/*
 * Fragment that shows charts and a statistics summary for one stream at a time, chosen by a
 * spinner and a row of time-range buttons. When its view is created it reads shared state from App
 * to decide whether to fetch the feeds, re-fetch the related streams for a changed feed, or replay
 * the selected range button against cached data. The button listener, spinner listener,
 * swipe-to-refresh and money/consumption switch all lead back to NetManager or GraphManager,
 * passing this fragment along with actualTimeLineButton, currentSpinnerIndex and currMedium.
 * setUpButtons has to run before any performClick, because it is what assigns
 * actualTimeLineButton.
 */
package com.ixviren.ixviren.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.api.model.feeds.Feed;
import com.ixviren.ixviren.api.model.streams.releatedstreams.RelatedStream;
import com.ixviren.ixviren.api.model.streams.stream.Stream;
import com.ixviren.ixviren.model.animations.AnimManager;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphManager;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.networking.NetManager;
import com.ixviren.ixviren.persistance.Prefs;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to NetManager and GraphManager, so its public fields such as mSpinner, mMainChart
 * and currMedium, and its public methods, are reachable through that reference.
 */
public class MainFragment extends BaseFragment {

    @InjectView(R.id.maxValue)
    TextView mMaxValueText;
    @InjectView(R.id.minValue)
    TextView mMinValueText;
    @InjectView(R.id.averageValue)
    TextView mAverageValueText;
    @InjectView(R.id.averageValueUnits)
    TextView mAverageValueUnits;
    @InjectView(R.id.past24hoursValue)
    TextView mPast24HoursText;
    @InjectView(R.id.past7daysValue)
    TextView mPast7DaysText;
    @InjectView(R.id.past4weeksValue)
    TextView mPast4WeeksText;
    @InjectView(R.id.past4weeksValueUnits)
    TextView mPast4WeeksUnits;
    @InjectView(R.id.comsumotion_title_week)
    LinearLayout mWeekListviewTitle;
    @InjectView(R.id.comsumotion_title_water_week)
    LinearLayout mWeekListviewWaterTitle;
    @InjectView(R.id.units_watts_week)
    TextView unitsWattsText;
    @InjectView(R.id.value_watts_week)
    TextView valueWattsText;
    @InjectView(R.id.units_money_week)
    TextView unitsMoneyText;
    @InjectView(R.id.value_money_week)
    TextView valueMoneyText;
    @InjectView(R.id.week_listview_layout)
    LinearLayout mWeekListviewLayout;
    @InjectView(R.id.week_listview_left_layout)
    LinearLayout mWeekListviewLeftLayout;
    @InjectView(R.id.week_listview_middle_layout)
    LinearLayout mWeekListviewMiddleLayout;
    @InjectView(R.id.week_listview_right_layout)
    LinearLayout mWeekListviewRightLayout;
    @InjectView(R.id.comsumotion_title_celsia_week)
    LinearLayout mWeekListviewCelsiaTitle;
    @InjectView(R.id.week_listview_celsia_layout)
    LinearLayout mWeekListviewCelsiaLayout;
    @InjectView(R.id.week_listview_celsia_left_layout)
    LinearLayout mWeekListviewCelsiaLeftLayout;
    @InjectView(R.id.week_listview_celsia_right_layout)
    LinearLayout mWeekListviewCelsiaRightLayout;
    @InjectView(R.id.switch_text)
    TextView mSwitchText;
    @InjectView(R.id.water_unit)
    TextView mWaterUnitText;
    @InjectView(R.id.statistics_layout)
    LinearLayout mStatisticsLayout;
    @InjectView(R.id.switch_layout)
    LinearLayout mSwitchLayout;
    @InjectView(R.id.consumption_money_layout)
    LinearLayout mConsumptionMoneyLayout;

    @InjectView(R.id.minValueUnits)
    TextView mMinValueUnits;
    @InjectView(R.id.maxValueUnits)
    TextView mMaxValueUnits;

    /**
     * Hidden in onViewCreated and faded out before most reloads.
     */
    @InjectView(R.id.animationLayout)
    public LinearLayout mAnimationLayout;

    @InjectView(R.id.button_day)
    Button mButtonDay;
    @InjectView(R.id.button_week)
    Button mButtonWeek;
    @InjectView(R.id.button_month)
    Button mButtonMonth;
    @InjectView(R.id.button_last_30_days)
    Button mButtonLastThirtyDays;
    @InjectView(R.id.button_last_week)
    Button mButtonLastWeek;
    @InjectView(R.id.button_yesterday)
    Button mButtonYesterday;

    @InjectView(R.id.spinner)
    public Spinner mSpinner;

    /**
     * Checked means money mode (showMoneyConsumptionIndex 0); unchecked means consumption mode
     * (index 1).
     */
    @InjectView(R.id.switch_money_consumption)
    SwitchCompat mSwitchMoneyConsumption;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.power_now_layout)
    RelativeLayout powerNowLayout;
    @InjectView(R.id.power_week_layout)
    LinearLayout powerWeekLayout;
    @InjectView(R.id.combined_chart_now_layout)
    RelativeLayout combinedChartNowLayout;

    @InjectView(R.id.combined_chart_week)
    public CombinedChart mMainChart;
    @InjectView(R.id.combined_chart_now)
    CombinedChart mChartNow;

    /**
     * Currently selected range button; its tag drives the Config.getGraph* parameters. It is null
     * until setUpButtons runs.
     */
    public Button actualTimeLineButton;
    /**
     * Stays true until the spinner's first onItemSelected callback, so the callback produced by
     * setting the adapter does not start a second load.
     */
    public boolean firstTimeLoad = true;
    /**
     * Index into the spinner entries and the related-stream lists. setUpSpinner resets it to 0
     * when it is past the end of the list.
     */
    public int currentSpinnerIndex;

    public TextView messagesBadge;

    public View v;

    /**
     * Set before opening settings or messages so that the next spinner selection callback only
     * clears this flag instead of reloading.
     */
    public boolean isLockOnItemSelected = false;
    /**
     * Selects which fetch getGraph issues. It is stored in preferences on every getGraph call.
     */
    public Medium currMedium = Medium.POWER;
    /**
     * Computed in setUpSpinner and read by showEmptyFeedDialog.
     */
    private boolean showEmptyDialog = false;

    /**
     * Tag keys for the range buttons. No button here is tagged NOW. The month button carries
     * CURR_MONTH, and the last-30-days button carries MONTH.
     */
    private static final String NOW = "NOW";
    private static final String DAY = "DAY";
    private static final String WEEK = "WEEK";
    private static final String MONTH = "MONTH";
    private static final String CURR_MONTH = "CURR_MONTH";
    private static final String YESTERDAY = "YESTERDAY";
    private static final String LAST_WEEK = "LAST_WEEK";

    /**
     * Used only in the Day branch: the first Day click after the initial load hides the animation
     * layout at once, and later Day clicks fade it. It is reset when the feed changes.
     */
    private boolean isFirstAnimationAllowed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in the public field v. The titles are cleared here and set again
        // in onViewCreated.
        v = super.onCreateView(inflater, container, savedInstanceState);
        getBaseActivity().setTitle("");
        getBaseActivity().setToolbarTitle("");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // An unchecked switch forces consumption mode. When it is checked, the index keeps its
        // current value, which is 0 on a new instance.
        if(!mSwitchMoneyConsumption.isChecked()) {
            showMoneyConsumptionIndex = 1;
            mSwitchText.setText(getString(R.string.consumption));
        }

        mAnimationLayout.setVisibility(View.INVISIBLE);
        mWeekListviewLayout.setVisibility(View.GONE);
        mWeekListviewTitle.setVisibility(View.GONE);

        // Reset so that the spinner callback triggered by the next setUpSpinner is absorbed as the
        // initial one.
        firstTimeLoad = true;

        getBaseActivity().setBackButton(false);
        getBaseActivity().setTitle(getString(R.string.app_name));
        App app = App.getInstance();

        // Must come before the branch below: performClick uses actualTimeLineButton, which this
        // call sets to the Day button.
        setUpButtons();


        // While logging out, nothing is loaded and no switch or refresh listeners are attached.
        if(!app.isLogouting()) {
            // With no feeds cached, the feeds are fetched. After a feed change, medium, index and
            // animation state are reset and the related streams are re-fetched. Otherwise the Day
            // button is clicked programmatically, which reaches case 1 with firstTimeLoad true, so
            // getGraph runs without a fade.
            if(app.getFeedCollection() == null) {
                loadData(app);
            } else if(app.isFeedChanged()) {
                currMedium = Medium.POWER;
                currentSpinnerIndex = 0;
                isFirstAnimationAllowed = false;
                app.setIsFeedChanged(false);
                NetManager.getInstance().getRelatedStreams(this, app, app.getFeedCollection());
            } else {
                actualTimeLineButton.performClick();
            }

            // With related streams already cached, the spinner is rebuilt at once and the loading
            // indicator is hidden.
            if(app.getRelatedStreams() != null) {
                setUpSpinner(app.getRelatedStreams());
                getBaseActivity().showLoading(false);
            }

            // -1 means no active feed. Otherwise the title comes from the active feed's current
            // config.
            if(app.getActiveFeedIndex() != -1) {
                getBaseActivity().setTitle(app.getFeedCollection().get(app.getActiveFeedIndex()).getCurrentConfig().getTitle());
            }

            setUpSwitch();

            setUpSwipeToRefresh();
        }
    }

    private void loadData(App app) {
        // When offline, only a toast is shown: no request is made and the loading state is left as
        // it is.
        if (!App.getInstance().isOnline()) {
            getBaseActivity().showToastLong(getString(R.string.not_connected));
        } else {
            NetManager.getInstance().getFeeds(this, app);
        }
    }

    private void setUpSwitch() {
        mSwitchMoneyConsumption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSwitchMoneyConsumption.setChecked(isChecked);
                // Both branches set the index and then ask GraphManager to redraw the summary from
                // this fragment: 0 for money, 1 for consumption.
                if(isChecked) {
                    mSwitchText.setText(getText(R.string.money));
                    showMoneyConsumptionIndex = 0;
                    GraphManager.getInstance().showStatisticsSummary(MainFragment.this);
                } else {
                    mSwitchText.setText(getText(R.string.consumption));
                    showMoneyConsumptionIndex = 1;
                    GraphManager.getInstance().showStatisticsSummary(MainFragment.this);
                }
            }
        });
    }

    /**
     * 0 shows money, 1 shows consumption. It is written here in onViewCreated and by the switch
     * listener.
     */
    public int showMoneyConsumptionIndex;

    /**
     * Attaches the shared listener to the timeline buttons and tags each with its range key.
     */
    private void setUpButtons() {
        // Day is the selection every time the view is created. The saved preference is written on
        // clicks but is not read here.
        actualTimeLineButton = mButtonDay;
        actualTimeLineButton.setSelected(true);
        mButtonDay.setOnClickListener(buttonTimeLineListener);
        mButtonWeek.setOnClickListener(buttonTimeLineListener);
        mButtonMonth.setOnClickListener(buttonTimeLineListener);
        mButtonLastThirtyDays.setOnClickListener(buttonTimeLineListener);
        mButtonYesterday.setOnClickListener(buttonTimeLineListener);
        mButtonLastWeek.setOnClickListener(buttonTimeLineListener);

        mButtonDay.setTag(DAY);
        mButtonWeek.setTag(WEEK);
        mButtonMonth.setTag(CURR_MONTH);
        mButtonLastThirtyDays.setTag(MONTH);
        mButtonYesterday.setTag(YESTERDAY);
        mButtonLastWeek.setTag(LAST_WEEK);
    }

    /**
     * Moves the selection highlight to the clicked button, saves its tag, maps the tag to an index
     * and reloads the graph for that range.
     */
    View.OnClickListener buttonTimeLineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actualTimeLineButton.setSelected(false);
            actualTimeLineButton = (Button) v;
            actualTimeLineButton.setSelected(true);

            String buttonTag = (String)actualTimeLineButton.getTag();
            // Saved on every click, including the programmatic performClick from onViewCreated.
            Prefs.getInstance().saveButtonData(getContext(), buttonTag);

            int searchIndex;

            // Maps the tag to 0–6. An unknown tag gives -1, and both 0 (NOW) and -1 fall through
            // without loading anything.
            switch (buttonTag) {
                case NOW:
                    searchIndex = 0;
                    break;
                case DAY:
                    searchIndex = 1;
                    break;
                case WEEK:
                    searchIndex = 2;
                    break;
                case MONTH:
                    searchIndex = 3;
                    break;
                case CURR_MONTH:
                    searchIndex = 4;
                    break;
                case YESTERDAY:
                    searchIndex = 5;
                    break;
                case LAST_WEEK:
                    searchIndex = 6;
                    break;
                default:
                    searchIndex = -1;
                    break;
            }

            switch (searchIndex) {
                case 0:
                    break;
                case 1:
                    // During the first load there is no fade. The first Day click after that hides
                    // the layout immediately, and later clicks fade it out.
                    if(!firstTimeLoad) {
                        if(isFirstAnimationAllowed) {
                            AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                        } else {
                            isFirstAnimationAllowed = true;
                            mAnimationLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    getGraph();
                    break;
                case 2:
                    // Every other range fades the layout out and then loads.
                    AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                    getGraph();
                    break;
                case 3:
                    AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                    getGraph();
                    break;
                case 4:
                    AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                    getGraph();
                    break;
                case 5:
                    AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                    getGraph();
                    break;
                case 6:
                    AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                    getGraph();
                    break;
            }
        }
    };

    /**
     * Builds the spinner entries: one title per related-stream group, taken from that group's
     * first element, followed by every temperature stream. Each inner list must be non-empty, or
     * rs.get(0) throws.
     */
    public void setUpSpinner(final List<List<RelatedStream>> relatedStreams) {

        List<String> streamsList = new ArrayList<>();
        List<Stream> streams = new ArrayList<>();

        for(int i = 0; i < relatedStreams.size(); i++) {
            List<RelatedStream> rs = relatedStreams.get(i);
            Stream stream = rs.get(0).getStream();
            streamsList.add(stream.getCurrentConfig().getTitle());
            streams.add(stream);
        }

        // setActiveStreams receives this list before the temperature streams are appended to it
        // below.
        App.getInstance().setActiveStreams(streams);

        List<Stream> currStreamCollection = App.getInstance().getCurrentStreamCollection();

        for(int i = 0; i < currStreamCollection.size(); i++) {
            Stream currStream = currStreamCollection.get(i);
            // Streams with no configs or no medium are skipped. Only a medium exactly equal to
            // "temperature" is appended.
            if(currStream.getConfigs() == null) {
                continue;
            }
            if(currStream.getCurrentConfig().getMedium() == null) {
                continue;
            }
            boolean isTemperature = currStream.getCurrentConfig().getMedium().equals("temperature");
            if(isTemperature) {
                streamsList.add(currStream.getCurrentConfig().getTitle());
                streams.add(currStream);
            }
        }

        // True only when both App's related streams and the built title list are empty.
        showEmptyDialog = App.getInstance().getRelatedStreams().size() == 0 && streamsList.size() == 0;

        // Clamps a stale index. For example, index 3 with 2 streams becomes 0. With no streams,
        // size - 1 is -1, so any index resets to 0.
        if(currentSpinnerIndex > streams.size() - 1) {
            currentSpinnerIndex = 0;
        }

        String[] streamsArray = streamsList.toArray(new String[streamsList.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseActivity(), R.layout.item_spinner_devices, streamsArray);

        mSpinner.setAdapter(adapter);
        // This selection leads to an onItemSelected callback, which firstTimeLoad or
        // isLockOnItemSelected absorbs.
        mSpinner.setSelection(currentSpinnerIndex);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reloads only after the initial callback and when no lock is pending. A pending
                // lock is consumed once.
                if(!firstTimeLoad) {
                    if (!isLockOnItemSelected) {
                        AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                        // Loads the chosen position using the related streams captured when this
                        // spinner was built and the current range button.
                        NetManager.getInstance().onStreamSelected(MainFragment.this, App.getInstance().getActiveStreams(), position, relatedStreams, actualTimeLineButton);
                    } else {
                        isLockOnItemSelected = false;
                    }
                }

                // Cleared after any callback, so later Day clicks and spinner changes behave
                // normally.
                firstTimeLoad = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setUpSwipeToRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current spinner index and range. The refreshing indicator is cleared
                // immediately, without waiting for the load to finish.
                AnimManager.getInstance().setFadeOutAnimation(mAnimationLayout);
                NetManager.getInstance().onStreamSelected(MainFragment.this, App.getInstance().getActiveStreams(), currentSpinnerIndex, App.getInstance().getRelatedStreams(), actualTimeLineButton);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

       if (id == R.id.settings) {
           // Locks the next spinner callback so that coming back from settings does not trigger a
           // reload.
           isLockOnItemSelected = true;
           getBaseActivity().showFragment(ProfileFragment.newInstance(), true);
        }

        if (id == R.id.messages) {
            isLockOnItemSelected = true;
            getBaseActivity().showFragment(MessagesFragment.newInstance(), true);
        }

        // The toolbar home button acts as back.
        if(id == android.R.id.home) {
            getBaseActivity().onBackPressed();
        }

        // Always returns the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Saves the medium id, then dispatches on currMedium. Power and gas issue the same getGraph
     * call, temperature passes the active stream at currentSpinnerIndex, and water uses
     * getGraphWater. The range arguments come from Config and the current button. Any other medium
     * fetches nothing.
     */
    private void getGraph() {
        Prefs.getInstance().saveMedium(getContext(), currMedium.getId());

        if(Medium.POWER == currMedium) {
            NetManager.getInstance().getGraph(this, App.getInstance().getRelatedStreams(), currentSpinnerIndex, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        } else if(Medium.TEMPERATURE == currMedium) {
            NetManager.getInstance().getGraphTemperature(this, App.getInstance().getActiveStreams().get(currentSpinnerIndex) , currentSpinnerIndex, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null);
        } else if(Medium.GAS == currMedium) {
            NetManager.getInstance().getGraph(this, App.getInstance().getRelatedStreams(), currentSpinnerIndex, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        } else if(Medium.WATER == currMedium) {
            NetManager.getInstance().getGraphWater(this, App.getInstance().getRelatedStreams(), currentSpinnerIndex, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        }
    }


    public void showEmptyFeedDialog() {
        // Does nothing unless setUpSpinner found no streams at all.
        if(showEmptyDialog) {
            getBaseActivity().showLoading(false);

            final Dialog dialog = new Dialog(getBaseActivity());
            // The window feature must be requested before setContentView, or Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.dialog_empty_feed);

            // OK dismisses the dialog and opens the profile fragment.
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getBaseActivity().showLoading(false);
                    getBaseActivity().showFragment(ProfileFragment.newInstance(), true);
                }
            });
            dialog.show();
        }
    }

}
