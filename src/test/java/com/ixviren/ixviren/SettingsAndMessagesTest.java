/*
 * Covers the profile screen, the messages list and the per-feed store of message visits. Profile
 * tests open settings through the options menu, read the user's fields and pick a feed in the
 * spinner that shares its id with the main screen's stream spinner. Message tests open the list,
 * force a layout so its rows exist as child views, and compare titles and group headers, which
 * depend on the visit stored for the feed. Two tests leave the messages screen before its work
 * ends, one with AsyncTasks held on a paused executor, and pass if the main screen comes back.
 */
package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixviren.ixviren.api.RestClient;
import com.ixviren.ixviren.api.model.authentication.AuthResponse;
import com.ixviren.ixviren.api.model.notifications.UnreadedNotifyResponse;
import com.ixviren.ixviren.persistance.Prefs;
import com.ixviren.ixviren.sql.MessagesSqlHelper;
import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.ixviren.ixviren.view.fragment.MessagesFragment;
import com.ixviren.ixviren.view.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsAndMessagesTest extends AppHarness {

    private MainActivity activity;

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * R.id.spinner is the feed spinner on the profile screen and the stream spinner on the main
     * screen, so the same lookup serves both.
     */
    private Spinner spinner() {
        return (Spinner) activity.findViewById(R.id.spinner);
    }

    private List<Object> entries(Spinner spinner) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            entries.add(spinner.getAdapter().getItem(i));
        }
        return entries;
    }

    @Test
    public void settingsShowTheUserAndPickingAFeedReloadsTheMainScreen() throws Exception {
        activity = launch();
        signIn(activity, USER);
        clickMenu(activity, R.id.settings);

        assertTrue(shown(activity) instanceof ProfileFragment);
        assertEquals("jana", text(activity.getWindow().getDecorView(), R.id.nickname));
        assertEquals("jana@example.com", text(activity.getWindow().getDecorView(), R.id.email));
        // The default user has two feeds, listed in the spinner as "Home" and "Cottage".
        assertEquals("2 places", text(activity.getWindow().getDecorView(), R.id.number_of_feeds));
        assertEquals(Arrays.asList("Home", "Cottage"), entries(spinner()));

        // Picking index 1 sets the active feed id to "f2" and saves its title under the key held
        // in R.string.secret_feed_title.
        spinner().setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("f2", App.getInstance().getActiveFeedId());
        assertEquals("Cottage", Prefs.get(activity).getString(activity.getString(R.string.secret_feed_title), null));

        // The wait also compares the stream spinner's entries, because the main screen can be
        // drawn while still listing the previous feed's streams.
        activity.findViewById(R.id.feed_go_button).performClick();
        final List<Object> cottage = Arrays.<Object>asList("Cottage electricity", "Cottage room");
        waitUntil("the cottage's streams", () -> shown(activity) instanceof MainFragment && loaded(activity)
                && cottage.equals(entries(spinner())));
        // The title follows the newly picked feed.
        assertEquals("Cottage", activity.getTitle().toString());
    }

    @Test
    public void offlinePickOnlyWarns() throws Exception {
        activity = launch();
        signIn(activity, USER);
        clickMenu(activity, R.id.settings);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after the profile screen is open, so just the feed pick is
        // refused.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        spinner().setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // The active feed stays "f1" when the pick is refused.
        assertEquals("f1", App.getInstance().getActiveFeedId());
    }

    private RecyclerView openMessages() throws Exception {
        clickMenu(activity, R.id.messages);
        assertTrue(shown(activity) instanceof MessagesFragment);
        // The list exists once the fragment is shown, but its adapter is set only when the
        // messages have loaded, which is what the wait checks.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.messages_layout);
        waitUntil("the messages", () -> list.getAdapter() != null && loaded(activity));
        // Without a measure and layout pass, the RecyclerView has no child views for getChildAt;
        // the tall 4000-pixel height lets all four rows be laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private int unread() throws Exception {
        // A one-element array holds the callback's result, because the anonymous class can only
        // capture an effectively final variable.
        final Integer[] unread = new Integer[1];
        App app = App.getInstance();
        RestClient.get().getApiService().getNumberOfUnread(app.getToken(), app.getUserResponse().getId(), new Callback<UnreadedNotifyResponse>() {
            @Override
            public void success(UnreadedNotifyResponse response, Response r) {
                unread[0] = response.getUnread();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the count is set to -1, so the wait ends either way and the failure
                // shows up as a wrong count.
                unread[0] = -1;
            }
        });
        // waitUntil runs the main looper, which lets the Retrofit callback arrive.
        waitUntil("the unread count", () -> unread[0] != null);
        return unread[0];
    }

    @Test
    public void messagesAreNewOnTheFirstVisitAndOlderOnTheNext() throws Exception {
        activity = launch();
        signIn(activity, USER);

        RecyclerView list = openMessages();
        // Four notifications are listed, with the newest first.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("High consumption", text(first, R.id.long_post_title));
        assertEquals(activity.getString(R.string.new_notifications), text(first, R.id.message_group_title));
        TextView date = (TextView) first.findViewById(R.id.long_post_date);
        // The date text must fit in the room the view has for it, so it is not cut off.
        assertTrue(date.getWidth() - date.getTotalPaddingLeft() - date.getTotalPaddingRight()
                >= date.getPaint().measureText(date.getText().toString()));
        assertEquals("Welcome", text(list.getChildAt(3), R.id.long_post_title));
        // The last row shows the bottom no-data text.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.no_data_text_bottom).getVisibility());
        // Opening the list stores exactly one visit row for "Home".
        assertEquals(1, new MessagesSqlHelper(activity).getCount("Home"));
        // After the visit, the API reports no unread notifications.
        assertEquals(0, unread());

        // On the second visit, nothing is newer than the stored visit, so the top shows the no-new
        // text and the first message moves under the older header.
        activity.onBackPressed();
        waitUntil("the main screen", () -> shown(activity) instanceof MainFragment && loaded(activity));
        list = openMessages();
        first = list.getChildAt(0);
        assertEquals(activity.getString(R.string.no_new_notifications_text), text(first, R.id.no_data_text_top));
        assertEquals(activity.getString(R.string.older_notifications), text(first, R.id.message_group_title));
        assertEquals("High consumption", text(first, R.id.long_post_title));
    }

    @Test
    public void messagesShownAgainListEachNotificationOnce() throws Exception {
        activity = launch();
        signIn(activity, USER);
        openMessages();

        Fragment messages = shown(activity);
        // Detaching and attaching rebuild the fragment's view, so the list is loaded a second
        // time.
        activity.getSupportFragmentManager().beginTransaction().detach(messages).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(messages).commitNow();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.messages_layout);
        waitUntil("the messages again", () -> list.getAdapter() != null && loaded(activity));

        // There are still four rows after the reload, so the second load did not add the
        // notifications again.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * Opens messages and presses back straight away, before their answer arrives.
     * executePendingTransactions makes the fragment really added before it is left, and settle
     * lets the late answers land while this test is still running.
     */
    private void leaveMessagesAtOnce() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.messages);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        waitUntil("the main screen", () -> shown(activity) instanceof MainFragment && loaded(activity));
        settle();
    }

    @Test
    public void leavingMessagesBeforeTheirAnswerOrSortEnds() throws Exception {
        activity = launch();
        signIn(activity, USER);
        leaveMessagesAtOnce();

        // AsyncTasks now go to a paused executor, so the sort is held until runAll.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(activity).clickMenuItem(R.id.messages);
        // The wait ends once the sort has been queued; back is pressed before it runs, so it
        // finishes after the messages screen is gone.
        waitUntil("the sort", background::hasQueuedTasks);
        activity.onBackPressed();
        background.runAll();
        waitUntil("the main screen", () -> shown(activity) instanceof MainFragment && loaded(activity));
        settle();

        // the answer to an unknown token is a failure
        App.getInstance().setAuthResponse(new AuthResponse());
        // Leaving at once with the changed auth response must still return to the main screen.
        leaveMessagesAtOnce();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void messagesSplitAtTheStoredVisitEachNewestFirstUnderItsHeader() throws Exception {
        activity = launch();
        signIn(activity, USER);
        MessagesSqlHelper visits = new MessagesSqlHelper(activity);
        // Notifications dated after this stored visit count as new, and older ones go under the
        // older header.
        visits.insert(new DateTime("2026-02-01T00:00:00Z").toDate(), "Home");

        RecyclerView list = openMessages();

        List<String> titles = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.long_post_title));
            View header = list.getChildAt(i).findViewById(R.id.message_group_title);
            // Only the first row of each group shows a header, so hidden headers are recorded as
            // empty strings.
            headers.add(header.getVisibility() == View.VISIBLE ? ((TextView) header).getText().toString() : "");
        }
        // Both groups are sorted newest first, and "High consumption" and "Invoice ready" fall
        // after the visit.
        assertEquals(Arrays.asList("High consumption", "Invoice ready", "Maintenance", "Welcome"), titles);
        assertEquals(Arrays.asList(activity.getString(R.string.new_notifications), "",
                activity.getString(R.string.older_notifications), ""), headers);
    }

    @Test
    public void visitsAreStoredPerFeed() {
        MessagesSqlHelper visits = new MessagesSqlHelper(RuntimeEnvironment.getApplication());
        // With no visit stored, the last time is 0.
        assertEquals(0, visits.getLastDateTime("Home"));
        assertEquals("1970-01-01T00:00:00Z", visits.get1970DateString());

        visits.insert(new Date(1000), "Home");
        // update replaces the existing "Home" row rather than adding one, so the count stays 1 and
        // the time becomes 2000.
        visits.update(new Date(2000), "Home");
        // The "Cottage" visit is kept apart from the "Home" one.
        visits.insert(new Date(3000), "Cottage");

        assertEquals(1, visits.getCount("Home"));
        assertEquals(2000, visits.getLastDateTime("Home"));
        assertEquals(3000, visits.getLastDateTime("Cottage"));
        // A feed name containing quotes matches no row and counts 0.
        assertEquals(0, visits.getCount("Home' OR '1'='1"));
    }
}
