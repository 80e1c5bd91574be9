/*
 * Displays a feed's notifications in a RecyclerView, split into entries newer than the feed's last
 * recorded visit and older ones. onViewCreated calls fetchMessages, whose success callback hands
 * the list to SortMessagesTask and then calls markAsRead. The task splits and sorts the list in
 * the background against the last-seen time kept in MessagesSqlHelper. Then, on the main thread,
 * it stores the current time for the active feed and attaches a MessagesAdapter. newNotifications
 * and oldNotifications are fragment state shared between that background step and the adapter.
 */
package com.ixviren.ixviren.view.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.adapters.MessagesAdapter;
import com.ixviren.ixviren.api.Api;
import com.ixviren.ixviren.api.RestClient;
import com.ixviren.ixviren.api.model.notifications.MarkAsReadBody;
import com.ixviren.ixviren.api.model.notifications.Notification;
import com.ixviren.ixviren.sql.MessagesSqlHelper;
import com.ixviren.ixviren.view.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessagesFragment extends BaseFragment {

    /**
     * Bound by MessagesFragment$$ViewInjector; the success callback and the sort task treat null
     * here as the screen having been left.
     */
    @InjectView(R.id.messages_layout)
    RecyclerView mMessagesMainLayout;
    public View v;
    /**
     * Created in onCreate from the activity, so it exists before onViewCreated starts the first
     * fetch.
     */
    MessagesSqlHelper db;

    List<Notification> notifications;
    /**
     * These lists are cleared and filled in place on each fetch.
     */
    List<Notification> newNotifications = new ArrayList<>();
    List<Notification> oldNotifications = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_messages;
    }

    public static MessagesFragment newInstance(){
        return new MessagesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        db = new MessagesSqlHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = super.onCreateView(inflater, container, savedInstanceState);
        getBaseActivity().setTitle(getString(R.string.messages));
        getBaseActivity().setToolbarTitle("");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getBaseActivity().setBackButton(true);

        // Runs on every view creation, so returning to this screen fetches and sorts again.
        fetchMessages();
    }

    private void fetchMessages() {

        // Turned off again by the failure callback below, by either markAsRead callback, or when
        // the sort task finishes.
        getBaseActivity().showLoading(true);

        // The request carries the app's token, the user id and the string from
        // db.get1970DateString(); Retrofit delivers the callback on the main thread.
        RestClient.get().getApiService().getNotifications(App.getInstance().getToken(),
                App.getInstance().getUserResponse().getId(),
                db.get1970DateString(),
                new Callback<List<Notification>>() {
                    @Override
                    public void success(List<Notification> notificationList, Response response) {
                            // The screen was left before the answer came: nothing is shown,
                            // recorded or marked read.
                            if (mMessagesMainLayout == null) {
                                return;
                            }

                            // Sorting runs in the background and reads the feed's stored last-seen
                            // time there; the visit time is written once it is done.
                            createViews(notificationList);

                        // Sent right after the sort task is queued, without waiting for it, so the
                        // read flag goes out while sorting may still run.
                        markAsRead();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // On failure only the spinner is hidden, if the screen is still attached;
                        // no views are built and nothing is marked read.
                        BaseActivity activity = getBaseActivity();
                        if (activity != null) {
                            activity.showLoading(false);
                        }
                    }
                }
        );


    }

    // mark all notifications as read
    private void markAsRead(){
        // The body carries only the flag true and the call only the user id, so no single
        // notification is named.
        MarkAsReadBody markAsReadBody = new MarkAsReadBody(true);

        Api api = RestClient.get().getPostNotifyService();

        api.notifyMarkAsRead(App.getInstance().getUserResponse().getId(), markAsReadBody,
                new Callback<Void>() {
                    @Override
                    public void success(Void markAsReadResponse, Response response) {
                        // Both outcomes hide the loading indicator; the null check covers a
                        // fragment no longer attached to an activity.
                        BaseActivity activity = getBaseActivity();
                        if (activity != null) {
                            activity.showLoading(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        BaseActivity activity = getBaseActivity();
                        if (activity != null) {
                            activity.showLoading(false);
                        }
                    }
                }
        );

    }


    private void createViews(List<Notification> notificationList) {
        SortMessagesTask task = new SortMessagesTask(mMessagesMainLayout.getContext(), notificationList);
        task.execute();
    }

    /**
     * A non-static inner class: it reads and fills the fragment's db, newNotifications and
     * oldNotifications.
     */
    private class SortMessagesTask extends AsyncTask<Void, Void, List<Notification>>{

        private WeakReference<Context> mWeakContext;
        private List<Notification> notificationList;

        public SortMessagesTask(Context context, List<Notification> notificationList){
            mWeakContext = new WeakReference<>(context);
            this.notificationList = notificationList;
        }

        @Override
        protected List<Notification> doInBackground(Void... params) {
            // Runs off the main thread, reading the database and refilling the shared lists that
            // the adapter later receives as they are.
            separateNewOldNotifications(notificationList);

            // New entries come first; for example, two new and three old give a five-item list
            // whose first two items are the new ones.
            List<Notification> concatedList = new ArrayList<>();
            concatedList.addAll(newNotifications);
            concatedList.addAll(oldNotifications);

            return concatedList;
        }

        @Override
        protected void onPostExecute(List<Notification> concatedList) {
            // remember when the messages of this feed were last seen
            String feedName = App.getInstance().getActiveFeedTitle();
            Date now = DateTime.now().toDate();
            // One row per feed title: an existing row gets the new time, otherwise one is
            // inserted, so the next fetch counts only later notifications as new.
            if (db.getCount(feedName) >= 1) {
                db.update(now, feedName);
            } else {
                db.insert(now, feedName);
            }

            // A collected context or a left screen skips the adapter setup, and the loading
            // indicator is hidden below only while the screen is attached.
            if (mWeakContext.get() != null && mMessagesMainLayout != null) {
                mMessagesMainLayout.setLayoutManager(new LinearLayoutManager(mWeakContext.get()));
                // The adapter gets the combined list plus both partial lists, the same objects
                // that separateNewOldNotifications filled.
                mMessagesMainLayout.setAdapter(new MessagesAdapter(mWeakContext.get(), concatedList, newNotifications, oldNotifications));
            }

            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showLoading(false);
            }
        }
    }


    private void separateNewOldNotifications(List<Notification> notificationList) {
        // The pattern gives a two-digit day, the full month name in the default locale, a
        // four-digit year and 24-hour time; the result is stored on each notification through
        // setFormatedDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm");

        String currentFeed = App.getInstance().getActiveFeedTitle();

        // The feed's last-seen value from the database, converted through Joda so it can be
        // compared with each creation time.
        Date lastDateTime = new DateTime(db.getLastDateTime(currentFeed)).toDate();

        // Cleared first so entries from an earlier fetch do not remain.
        newNotifications.clear();
        oldNotifications.clear();

        for (int i = 0; i < notificationList.size(); i++) {
            Notification notification = notificationList.get(i);
            String notifyTime = notification.getCreatedAt();
            // createdAt is parsed by Joda's DateTime(Object) constructor; a string it cannot parse
            // throws IllegalArgumentException inside the background task.
            Date notifyDate = new DateTime(notifyTime).toDate();

            String formatedDate = dateFormat.format(notifyDate);
            notification.setFormatedDate(formatedDate);

            // Only a time strictly later than the last-seen time counts as new; a notification
            // created exactly at the last-seen time, or before it, goes to the old list.
            if (notifyDate.after(lastDateTime)) {
                newNotifications.add(notification);
            } else {
                oldNotifications.add(notification);
            }
        }

        // Each list is sorted, and its first entry is flagged so the adapter can mark where the
        // list starts; with both lists empty nothing is flagged.
        if (newNotifications.size() > 0) {
            sortNotifications(newNotifications);
            newNotifications.get(0).setIsFirst(true);
            newNotifications.get(0).setIsNew(true);
        }
        if (oldNotifications.size() > 0) {
            sortNotifications(oldNotifications);
            oldNotifications.get(0).setIsFirst(true);
            oldNotifications.get(0).setIsNew(false);
        }

    }

    // newest first
    private void sortNotifications(List<Notification> list){
        // Sorts by creation time, descending: if n1 is earlier than n2, dateTime2's compareTo
        // gives a positive value, so n2 sorts ahead. Equal times return 0 and keep their order,
        // since Collections.sort is stable.
        Collections.sort(list, new Comparator<Notification>() {
            @Override
            public int compare(Notification n1, Notification n2) {
                DateTime dateTime1 = new DateTime(n1.getCreatedAt());
                DateTime dateTime2 = new DateTime(n2.getCreatedAt());

                return dateTime2.toDate().compareTo(dateTime1.toDate());
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item acts as the back button; the super result is still returned either way.
        if (item.getItemId() == android.R.id.home) {
            getBaseActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
