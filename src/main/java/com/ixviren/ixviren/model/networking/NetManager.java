/*
 * Drives the main screen's server calls through Retrofit callbacks and puts the results into App
 * and the MainFragment passed in. Login runs as a chain: getFeeds, then getRelatedStreams, then
 * getStreamCollections, each started from the previous call's success callback. A failure anywhere
 * in that chain shows a toast, hides loading and logs out through freeStackLogout. Graph loads
 * start in onStreamSelected, which picks a method by the stream's medium; the power and water
 * paths make two requests, consumption first and money second, before GraphManager rebuilds the
 * graphs from both. State is shared through App (token, active feed, unit, autologin flag),
 * MainFragment fields and values saved with Prefs.
 */
package com.ixviren.ixviren.model.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.api.RestClient;
import com.ixviren.ixviren.api.model.feeds.Feed;
import com.ixviren.ixviren.api.model.notifications.UnreadedNotifyResponse;
import com.ixviren.ixviren.api.model.streams.releatedstreams.RelatedStream;
import com.ixviren.ixviren.api.model.streams.stream.Stream;
import com.ixviren.ixviren.model.graphs.Config;
import com.ixviren.ixviren.model.graphs.GraphManager;
import com.ixviren.ixviren.model.graphs.TimeInterval;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.persistance.Prefs;
import com.ixviren.ixviren.security.ObscuredSharedPreferences;
import com.ixviren.ixviren.view.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stateless holder for the request methods, reached through the eagerly created instance below;
 * every method takes the fragment it reports to as an argument.
 */
public class NetManager {

    /**
     * Indexes into one inner list of related streams: element 0 is the money stream and element 1
     * the consumption stream, as getGraph and getGraphWater read them.
     */
    public static final int SHOW_MONEY = 0;
    public static final int SHOW_CONSUMPTION = 1;

    private static final NetManager instance = new NetManager();

    /**
     * Protected, so callers outside the package and its subclasses go through getInstance.
     */
    protected NetManager() {
    }

    public static NetManager getInstance() {
        return instance;
    }

    /**
     * First step of the login chain. Loading stays on after success because getRelatedStreams
     * shows it again and carries on, so only the end or a failure of the chain turns it off.
     */
    public void getFeeds(MainFragment mainFragment, App app) {
        mainFragment.getBaseActivity().showLoading(true);
        RestClient.get().getApiService().getFeeds(app.getToken(), app.getUserResponse().getId(), new Callback<List<Feed>>() {
            @Override
            public void success(List<Feed> feeds, Response r) {
                app.setFeedCollection(feeds);
                // With no feeds there is nothing to show, so the user is logged out without a
                // toast, unlike the failure path.
                if (feeds.size() == 0) {
                    mainFragment.getBaseActivity().showLoading(false);
                    mainFragment.getBaseActivity().freeStackLogout();
                } else {
                    // The title comes from the first feed even if getRelatedStreams later picks
                    // another one, which then sets its own title in the autologin branch.
                    mainFragment.getBaseActivity().setTitle(feeds.get(0).getCurrentConfig().getTitle());
                    getRelatedStreams(mainFragment, app, feeds);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_login_failed));
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().freeStackLogout();
            }
        });
    }

    /**
     * Chooses the active feed, stores it in App, then asks for that feed's related stream ids and
     * continues to getStreamCollections. An empty activeFeedList makes no request at all.
     */
    public void getRelatedStreams(MainFragment mainFragment, App app, List<Feed> activeFeedList) {
        mainFragment.getBaseActivity().showLoading(true);
        if (activeFeedList.size() != 0) {
            int actFeedIndex;
            // -1 means no feed has been chosen yet, so the first one is used.
            if (app.getActiveFeedIndex() == -1) {
                actFeedIndex = 0;
            } else {
                actFeedIndex = app.getActiveFeedIndex();
            }

            // Kept as a local so the failure callback below can clear the autologin flag in the
            // same preferences.
            SharedPreferences prefs = new ObscuredSharedPreferences(mainFragment.getBaseActivity(), mainFragment.getBaseActivity().getSharedPreferences(mainFragment.getString(R.string.secret_last_login), Context.MODE_PRIVATE));
            boolean isAutoLogin = prefs.getBoolean(mainFragment.getString(R.string.secret_autologin), false);
            // The saved feed, medium and spinner position are restored only once per autologin;
            // isAutologinFinished is set by the failure callback here and by both callbacks of
            // getStreamCollections.
            if (isAutoLogin && !App.getInstance().isAutologinFinished()) {

                String lastFeedId = prefs.getString(mainFragment.getString(R.string.secret_feed), "");
                int feedIndex = prefs.getInt(mainFragment.getString(R.string.secret_feed_index), 0);
                // A stored index can outlive the feed list. For example, a saved index 3 with only
                // 2 feeds returned falls back to feed 0 instead of throwing, and then feed 0's id
                // is used too, as it is when no id was stored.
                if (feedIndex > activeFeedList.size() - 1) {
                    feedIndex = 0;
                    lastFeedId = "";
                }
                if (lastFeedId.isEmpty()) {
                    lastFeedId = activeFeedList.get(feedIndex).getId();
                }
                // The title always comes from the list entry at feedIndex, even when the id was
                // read from preferences.
                String lastFeedTitle = activeFeedList.get(feedIndex).getCurrentConfig().getTitle();
                mainFragment.getBaseActivity().setTitle(lastFeedTitle);
                // With nothing saved, the medium defaults to POWER's id.
                int mediumId = prefs.getInt(mainFragment.getString(R.string.secret_medium), Medium.POWER.getId());
                mainFragment.currMedium = Medium.fromOrdinal(mediumId);
                // The feed id is taken from preferences, or from activeFeedList when none fits.
                App.getInstance().setActiveFeedId(lastFeedId);
                App.getInstance().setActiveFeedTitle(lastFeedTitle);
                // Spinner position to restore, 0 when none was saved.
                mainFragment.currentSpinnerIndex = prefs.getInt(mainFragment.getString(R.string.secret_stream), 0);

            } else {
                // Only this branch saves the feed id; the autologin branch reads the saved one
                // instead.
                String feedId = activeFeedList.get(actFeedIndex).getId();
                String feedTitle = activeFeedList.get(actFeedIndex).getCurrentConfig().getTitle();
                App.getInstance().setActiveFeedId(feedId);
                App.getInstance().setActiveFeedTitle(feedTitle);
                Prefs.getInstance().saveFeedData(mainFragment.getContext(), feedId);
            }

            // The feed id is read back from App, so the request targets whichever feed the branch
            // above stored.
            RestClient.get().getApiService().getRelatedStreams(app.getToken(), App.getInstance().getActiveFeedId(), new Callback<List<List<String>>>() {
                @Override
                public void success(List<List<String>> streams, Response r) {
                    // Wraps each id in a RelatedStream with only its id set, keeping the nesting
                    // and the order within each group. For example [["a","b"],["c"]] becomes two
                    // groups holding two and one streams.
                    List<List<RelatedStream>> relatedStreams = new ArrayList<>();
                    for (int i = 0; i < streams.size(); i++) {
                        List<RelatedStream> relatedStreamGroup = new ArrayList<>();
                        for (int j = 0; j < streams.get(i).size(); j++) {
                            RelatedStream relatedStream = new RelatedStream();
                            relatedStream.setId(streams.get(i).get(j));
                            relatedStreamGroup.add(relatedStream);
                        }
                        relatedStreams.add(relatedStreamGroup);
                    }
                    app.setRelatedStreams(relatedStreams);
                    // An empty result stores the feed list in App again before the chain goes on.
                    if (relatedStreams.size() == 0) {
                        app.setFeedCollection(activeFeedList);
                    }

                    getStreamCollections(mainFragment, app, App.getInstance().getActiveFeedId());

                }

                @Override
                public void failure(RetrofitError error) {
                    // Marking autologin finished and clearing the saved flag means the next start
                    // does not try the same restore again.
                    App.getInstance().setIsAutologinFinished(true);
                    prefs.edit().putBoolean(mainFragment.getString(R.string.secret_autologin), false).apply();
                    mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_login_failed));
                    mainFragment.getBaseActivity().showLoading(false);
                    mainFragment.getBaseActivity().freeStackLogout();
                }
            });
        }
    }

    /**
     * Last step of the login chain. On success it stores the streams, builds the spinner, and then
     * either simulates a tap on the timeline button or, with no related streams, clears the
     * first-load and lock flags itself.
     */
    public void getStreamCollections(MainFragment mainFragment, App app, String activeFeedId) {
        RestClient.get().getApiService().getStreamsCollection(app.getToken(), activeFeedId, new Callback<List<Stream>>() {
            @Override
            public void success(List<Stream> streams, Response r) {
                App.getInstance().setIsAutologinFinished(true);
                app.setActiveFeedId(activeFeedId);
                app.setCurrentStreamCollection(streams);
                // The spinner is filled from the groups App builds here, not from the id-only
                // groups made in getRelatedStreams.
                List<List<RelatedStream>> relatedStreams = app.buildRelatedStreams();
                mainFragment.setUpSpinner(relatedStreams);

                // The check reads the list stored by getRelatedStreams, so an empty result there
                // leads to the else branch.
                if (app.getRelatedStreams().size() > 0) {
                    mainFragment.actualTimeLineButton.performClick();
                } else {
                    mainFragment.firstTimeLoad = false;
                    mainFragment.isLockOnItemSelected  = false;
                }
                // Set up a second time after the click or flag change above.
                mainFragment.setUpSpinner(relatedStreams);
                mainFragment.showEmptyFeedDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                App.getInstance().setIsAutologinFinished(true);
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_login_failed));
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().freeStackLogout();
            }
        });
    }

    /**
     * Two-pass load for the related-stream pair at position. The first call passes wattData null
     * and isLoadedData false; on a non-empty response it calls itself with that data and true to
     * fetch the money stream. For example, for position 2 the first pass asks for
     * relatedStreams[2][1] and the second for relatedStreams[2][0], then both lists reach
     * reCreateGraphs.
     */
    public void getGraph(MainFragment mainFragment, List<List<RelatedStream>> relatedStreams, final int position, TimeInterval timeInterval, String streamLimit, String aggregate, final List<List<String>> wattData, final boolean isLoadedData) {

        // Offline, no request is made and loading is hidden.
        if (!App.getInstance().isOnline()) {
            mainFragment.getBaseActivity().showToastLong(mainFragment.getString(R.string.not_connected));
            mainFragment.getBaseActivity().showLoading(false);
            return;
        }
        if (relatedStreams.size() == 0) {
            mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
            mainFragment.getBaseActivity().showLoading(false);
            return;
        }

        // Loading is shown only on the first pass; the second pass keeps the indicator from the
        // first.
        if (!isLoadedData) {
            mainFragment.getBaseActivity().showLoading(true);
        }
        // First pass loads the consumption stream, the second pass (with the consumption data) loads the money stream
        final int streamIndex;
        if (isLoadedData) {
            streamIndex = SHOW_MONEY;
        } else {
            streamIndex = SHOW_CONSUMPTION;
        }

        // position must be a valid index into relatedStreams and its inner list must hold at least
        // two entries, or get throws before any request is sent.
        RestClient.get().getApiService().getStreamData(App.getInstance().getToken(), App.getInstance().getActiveFeedId(), relatedStreams.get(position).get(streamIndex).getId(), aggregate, streamLimit, timeInterval.getStart(), timeInterval.getEnd(), new Callback<List<List<String>>>() {
            @Override
            public void success(List<List<String>> streamData, Response response) {
                // Position and medium are saved on both passes, before the data is checked.
                Prefs.getInstance().saveStreamData(mainFragment.getContext(), position);
                Prefs.getInstance().saveMedium(mainFragment.getContext(), mainFragment.currMedium.getId());

                if (isLoadedData) {
                    List<List<String>> moneyData = streamData;
                    // The fragment and its spinner move to position only once both series are
                    // loaded.
                    mainFragment.currentSpinnerIndex = position;
                    if (mainFragment.mSpinner != null) {
                        mainFragment.mSpinner.setSelection(position);
                    }
                    // streamIndex is always SHOW_MONEY inside this branch, so the unit here comes
                    // from element 0 and replaces the one set on the first pass.
                    if (streamIndex == SHOW_MONEY) {
                        String globalUnit = relatedStreams.get(position).get(streamIndex).getStream().getCurrentConfig().getUnit();
                        App.getInstance().setGlobalUnit(globalUnit);
                    }
                    // wattData is the first pass's consumption data carried in the parameter.
                    // POWER is passed for every call, including gas streams that onStreamSelected
                    // routes here; currMedium still holds the selected medium.
                    GraphManager.getInstance().reCreateGraphs(mainFragment, wattData, moneyData, Medium.POWER);

                } else {
                    // First pass: the unit comes from the consumption stream, element 1, and the
                    // second pass replaces it.
                    String globalUnit = relatedStreams.get(position).get(streamIndex).getStream().getCurrentConfig().getUnit();
                    App.getInstance().setGlobalUnit(globalUnit);

                    // An empty consumption response ends the load here, so the money request is
                    // never made.
                    if (streamData.size() == 0) {
                        mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
                        mainFragment.getBaseActivity().showLoading(false);
                    } else {
                        getGraph(mainFragment, relatedStreams, position, timeInterval, streamLimit, aggregate, streamData, true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures on either pass end the same way; no partial graph is drawn.
                error.printStackTrace();
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_load));
            }
        });
    }

    /**
     * Single request for one stream; the same response list is given as both series to
     * reCreateGraphs, and the unit is fixed from a string resource rather than read from the
     * stream config.
     */
    public void getGraphTemperature(final MainFragment mainFragment, Stream stream, final int position, TimeInterval timeInterval, String streamLimit, String aggregate, final List<List<String>> wattData) {

        // Unlike getGraph, the offline path leaves the loading state as it is.
        if (!App.getInstance().isOnline()) {
            mainFragment.getBaseActivity().showToastLong(mainFragment.getString(R.string.not_connected));
            return;
        }
        mainFragment.getBaseActivity().showLoading(true);
        RestClient.get().getApiService().getStreamData(App.getInstance().getToken(), App.getInstance().getActiveFeedId(), stream.getId(), aggregate, streamLimit, timeInterval.getStart(), timeInterval.getEnd(), new Callback<List<List<String>>>() {
            @Override
            public void success(List<List<String>> streamData, Response response) {
                if (streamData.size() == 0) {
                    mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
                    mainFragment.getBaseActivity().showLoading(false);
                } else {
                    // Position and medium are saved only when data arrived.
                    Prefs.getInstance().saveStreamData(mainFragment.getContext(), position);
                    Prefs.getInstance().saveMedium(mainFragment.getContext(), mainFragment.currMedium.getId());
                    List<List<String>> wattData = streamData;
                    List<List<String>> moneyData = streamData;
                    mainFragment.currentSpinnerIndex = position;
                    if (mainFragment.mSpinner != null) {
                        mainFragment.mSpinner.setSelection(position);
                    }
                    App.getInstance().setGlobalUnit(mainFragment.getString(R.string.celsia_unit));
                    GraphManager.getInstance().reCreateGraphs(mainFragment, wattData, moneyData, Medium.TEMPERATURE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_load));
            }
        });
    }

    /**
     * Same single-request flow as getGraphTemperature with a fixed energy unit, except that it
     * saves neither position nor medium to preferences.
     */
    public void getGraphGas(final MainFragment mainFragment, Stream stream, final int position, TimeInterval timeInterval, String streamLimit, String aggregate, final List<List<String>> wattData) {

        if (!App.getInstance().isOnline()) {
            mainFragment.getBaseActivity().showToastLong(mainFragment.getString(R.string.not_connected));
            return;
        }
        mainFragment.getBaseActivity().showLoading(true);
        RestClient.get().getApiService().getStreamData(App.getInstance().getToken(), App.getInstance().getActiveFeedId(), stream.getId(), aggregate, streamLimit, timeInterval.getStart(), timeInterval.getEnd(), new Callback<List<List<String>>>() {
            @Override
            public void success(List<List<String>> streamData, Response response) {
                if (streamData.size() == 0) {
                    mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
                    mainFragment.getBaseActivity().showLoading(false);
                } else {
                    // These locals shadow the wattData parameter; both series are the same
                    // response list.
                    List<List<String>> wattData = streamData;
                    final List<List<String>> moneyData = streamData;
                    mainFragment.currentSpinnerIndex = position;
                    if (mainFragment.mSpinner != null) {
                        mainFragment.mSpinner.setSelection(position);
                    }
                    App.getInstance().setGlobalUnit(mainFragment.getString(R.string.kwh_unit));
                    GraphManager.getInstance().reCreateGraphs(mainFragment, wattData, moneyData, Medium.GAS);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_load));
            }
        });
    }

    /**
     * Two-pass load like getGraph for water streams, differing in where the unit comes from and in
     * passing Medium.WATER to reCreateGraphs.
     */
    public void getGraphWater(final MainFragment mainFragment, List<List<RelatedStream>> relatedStreams, final int position, TimeInterval timeInterval, String streamLimit, String aggregate, final List<List<String>> wattData, final boolean isLoadedData) {

        // As in getGraph: offline, or with no related streams to index into, no request is made.
        if (!App.getInstance().isOnline()) {
            mainFragment.getBaseActivity().showToastLong(mainFragment.getString(R.string.not_connected));
            mainFragment.getBaseActivity().showLoading(false);
            return;
        }
        if (relatedStreams.size() == 0) {
            mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
            mainFragment.getBaseActivity().showLoading(false);
            return;
        }

        if (!isLoadedData) {
            mainFragment.getBaseActivity().showLoading(true);
        }
        final int streamIndex;
        if (isLoadedData) {
            streamIndex = SHOW_MONEY;
        } else {
            streamIndex = SHOW_CONSUMPTION;
        }

        // As in getGraph, position and both inner entries must exist, or the call throws before
        // any request.
        RestClient.get().getApiService().getStreamData(App.getInstance().getToken(), App.getInstance().getActiveFeedId(), relatedStreams.get(position).get(streamIndex).getId(), aggregate, streamLimit, timeInterval.getStart(), timeInterval.getEnd(), new Callback<List<List<String>>>() {
            @Override
            public void success(List<List<String>> streamData, Response response) {
                Prefs.getInstance().saveStreamData(mainFragment.getContext(), position);
                Prefs.getInstance().saveMedium(mainFragment.getContext(), mainFragment.currMedium.getId());
                if (isLoadedData) {
                    final List<List<String>> moneyData = streamData;
                    mainFragment.currentSpinnerIndex = position;
                    if (mainFragment.mSpinner != null) {
                        mainFragment.mSpinner.setSelection(position);
                    }
                    if (streamIndex == SHOW_MONEY) {
                        // The second pass sets the unit from element 1, so after both passes the
                        // unit kept is the consumption stream's, even though the first pass set it
                        // from element 0 (1 - 1).
                        String globalUnit = relatedStreams.get(position).get(SHOW_CONSUMPTION).getStream().getCurrentConfig().getUnit();
                        App.getInstance().setGlobalUnit(globalUnit);
                    }
                    // wattData is the consumption data from the first pass; moneyData is this
                    // response.
                    GraphManager.getInstance().reCreateGraphs(mainFragment, wattData, moneyData, Medium.WATER);
                } else {
                    // Water takes its unit from the opposite stream of the pair
                    String globalUnit = relatedStreams.get(position).get(1 - streamIndex).getStream().getCurrentConfig().getUnit();
                    App.getInstance().setGlobalUnit(globalUnit);

                    // An empty consumption response stops before the money request.
                    if (streamData.size() == 0) {
                        mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_no_data));
                        mainFragment.getBaseActivity().showLoading(false);
                    } else {
                        getGraphWater(mainFragment, relatedStreams, position, timeInterval, streamLimit, aggregate, streamData, true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                mainFragment.getBaseActivity().showLoading(false);
                mainFragment.getBaseActivity().showToast(mainFragment.getString(R.string.dialog_failed_graph_load));
            }
        });
    }

    /**
     * Routes a spinner choice by the medium string of streams[position]. Matching is exact and
     * case-sensitive, and a medium other than the four listed does nothing, leaving currMedium
     * unchanged. The same position indexes streams and relatedStreams, so both lists must be in
     * the same order.
     */
    public void onStreamSelected(MainFragment mainFragment, List<Stream> streams, int position, List<List<RelatedStream>> relatedStreams, Button actualTimeLineButton) {

        // Each comparison calls equals on the config's medium, so a stream whose medium is null
        // throws here.
        boolean isPower = streams.get(position).getCurrentConfig().getMedium().equals("power");
        boolean isGas = streams.get(position).getCurrentConfig().getMedium().equals("gas");
        boolean isTemperature = streams.get(position).getCurrentConfig().getMedium().equals("temperature");
        boolean isWater = streams.get(position).getCurrentConfig().getMedium().equals("water");

        if (isPower) {
            mainFragment.currMedium = Medium.POWER;
            // Time window, point limit and aggregate all come from the timeline button passed in;
            // null data and false start the first pass.
            getGraph(mainFragment, relatedStreams, position, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        } else if (isTemperature) {
            mainFragment.currMedium = Medium.TEMPERATURE;
            getGraphTemperature(mainFragment, streams.get(position), position, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null);
        } else if (isGas) {
            // Gas goes through the two-pass getGraph path, not getGraphGas.
            mainFragment.currMedium = Medium.GAS;
            getGraph(mainFragment, relatedStreams, position, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        } else if (isWater) {
            mainFragment.currMedium = Medium.WATER;
            getGraphWater(mainFragment, relatedStreams, position, Config.getGraphTimeStamps(actualTimeLineButton), Config.getGraphLimits(actualTimeLineButton), Config.getGraphAggregate(actualTimeLineButton), null, false);
        }
    }

    /**
     * Shows the unread count on the messages badge: zero hides it, any other value is written as
     * its text.
     */
    private void getNumberOfUnread(MainFragment mainFragment) {
        RestClient.get().getApiService().getNumberOfUnread(App.getInstance().getToken(), App.getInstance().getUserResponse().getId(), new Callback<UnreadedNotifyResponse>() {
            @Override
            public void success(UnreadedNotifyResponse unreadedNotifyResponse, Response response) {
                int unreadCount = unreadedNotifyResponse.getUnread();
                if (unreadCount == 0) {
                    mainFragment.messagesBadge.setVisibility(View.GONE);
                } else {
                    // The else branch only sets the text and does not change the badge's
                    // visibility.
                    mainFragment.messagesBadge.setText("" + unreadedNotifyResponse.getUnread());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure leaves the badge as it was and only hides loading.
                error.printStackTrace();
                mainFragment.getBaseActivity().showLoading(false);
            }

        });
    }

}
