/*
 * Shows the signed-in user's name and email and a spinner of feed titles, letting the user choose
 * the active feed, go back, or log out. onViewCreated fills the injected views from data cached in
 * App. A spinner pick made while online writes the new feed's index, id and title into App and
 * saves the same three values through Prefs. The toolbar home arrow and the go button both leave
 * through the activity's onBackPressed, and logging out passes through a confirmation dialog.
 */
package com.ixviren.ixviren.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.api.model.feeds.Feed;
import com.ixviren.ixviren.api.model.user.UserResponse;
import com.ixviren.ixviren.persistance.Prefs;

import java.util.List;

public class ProfileFragment extends BaseFragment {


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_profile;
  }



  @InjectView(R.id.log_out)
  TextView logoutText;

  @InjectView(R.id.nickname)
  TextView nicknameText;

  @InjectView(R.id.email)
  TextView emailText;

  @InjectView(R.id.spinner)
  Spinner mSpinner;

  @InjectView(R.id.number_of_feeds)
  TextView numberOfFeeds;

  @InjectView(R.id.feed_go_button)
  TextView feedGoButton;

  /**
   * Starts true and is cleared at the end of every selection callback; nothing in this class sets
   * it back to true.
   */
  private boolean isLockedSpinner = true;

  private View v;

  public static ProfileFragment newInstance() {
    return new ProfileFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = super.onCreateView(inflater, container, savedInstanceState);
    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Shows the toolbar back arrow, whose taps arrive in onOptionsItemSelected as
    // android.R.id.home.
    getBaseActivity().setBackButton(true);
    getBaseActivity().setTitle(getString(R.string.settings));
    getBaseActivity().setToolbarTitle("");
    // Expects App to already hold the user response when the view is created.
    UserResponse user = App.getInstance().getUserResponse();
    nicknameText.setText(user.getUsername());
    emailText.setText(user.getEmail());
    setUpSpinner(App.getInstance().getFeedCollection());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_main, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Home is handled here, but the item is still passed to super, whose result is returned.
      goBackAndShowFeed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * use to setup the list of feeds
   * @param feedsList list of feeds
   */
  private void setUpSpinner(final List<Feed> feedsList) {
    // Titles keep the list's order, so a spinner position indexes straight back into feedsList:
    // with three feeds, position 2 means feedsList.get(2).
    String[] feedsArray = new String[feedsList.size()];
    for (int i = 0; i < feedsList.size(); i++) {
      feedsArray[i] = feedsList.get(i).getCurrentConfig().getTitle();
    }

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(getBaseActivity(), R.layout.item_spinner_devices, feedsArray);

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_orange_item);

    int sizeOfFeeds = feedsList.size();
    // The count picks the plural form and is also the format argument, so 1 yields the singular
    // text containing 1.
    numberOfFeeds.setText(getResources().getQuantityString(R.plurals.number_of_location, sizeOfFeeds, sizeOfFeeds));

    mSpinner.setAdapter(adapter);

    // The stored active index must lie within 0 to size minus one for this list, or the selection
    // is out of range.
    mSpinner.setSelection(App.getInstance().getActiveFeedIndex());

    // the first selection callback comes from the initial setSelection and is skipped
    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Offline picks only raise a toast; App and Prefs keep the previous feed.
        if (!isLockedSpinner) {
          if (!App.getInstance().isOnline()) {
            getBaseActivity().showToastLong(getString(R.string.not_connected));
          } else {
            // App is updated in memory first, then Prefs receives the same id, title and index
            // taken from the chosen feed.
            App.getInstance().setIsFeedChanged(true);
            App.getInstance().setActiveFeedIndex(position);
            App.getInstance().setActiveFeedId(feedsList.get(position).getId());
            App.getInstance().setActiveFeedTitle(feedsList.get(position).getCurrentConfig().getTitle());
            mSpinner.setSelection(position);
            Context ctx = getContext();
            Prefs.getInstance().saveFeedData(ctx, feedsList.get(position).getId());
            Prefs.getInstance().saveFeedTitle(ctx, feedsList.get(position).getCurrentConfig().getTitle());
            Prefs.getInstance().saveFeedIndex(ctx, position);
          }
        }
        // Cleared even when the call was skipped, so only the very first callback is ignored.
        isLockedSpinner = false;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @OnClick(R.id.log_out)
  public void logout() {
    showLogOutDialog();
  }

  @OnClick(R.id.feed_go_button)
  public void goBackAndShowFeed() {
    // Shared by the go button and the toolbar home arrow.
    getBaseActivity().onBackPressed();
  }


  public void showLogOutDialog() {

    // The no-title feature must be requested before setContentView, since Android rejects feature
    // requests once content is added.
    final Dialog d = new Dialog(getBaseActivity());
    d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    d.setContentView(R.layout.dialog_logout);
    d.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Confirming marks App as logging out and turns off auto-login before the activity's
        // freeStackLogout runs, then closes the dialog.
        App.getInstance().setLogouting(true);
        Prefs.getInstance().setIsAutoLogin(getContext(), false);
        getBaseActivity().freeStackLogout();
        d.dismiss();

      }
    });
    // Cancel only closes the dialog, leaving App and Prefs untouched.
    d.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        d.dismiss();

      }
    });
    d.show();

  }
}
