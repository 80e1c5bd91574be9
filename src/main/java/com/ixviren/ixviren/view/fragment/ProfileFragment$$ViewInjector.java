/*
 * Binds the profile fragment's layout views to its fields and wires two click handlers through
 * ButterKnife's finder over the given source. inject looks up each id as a required view, casts it
 * into the matching field, and for the log-out and go-button views also attaches a listener that
 * calls the fragment's logout or goBackAndShowFeed. reset clears the same six fields so the
 * fragment keeps no view references afterwards.
 */
package com.ixviren.ixviren.view.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixviren.ixviren.R;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click binding, so the same view gets the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.log_out, "field 'logoutText' and method 'logout'");
    target.logoutText = finder.castView(view, R.id.log_out, "field 'logoutText'");
    // The debouncing listener collapses rapid repeat taps into a single doClick call, so logout
    // opens its dialog once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nicknameText'");
    target.nicknameText = finder.castView(view, R.id.nickname, "field 'nicknameText'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.email, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    view = finder.findRequiredView(source, R.id.number_of_feeds, "field 'numberOfFeeds'");
    target.numberOfFeeds = finder.castView(view, R.id.number_of_feeds, "field 'numberOfFeeds'");
    view = finder.findRequiredView(source, R.id.feed_go_button, "field 'feedGoButton' and method 'goBackAndShowFeed'");
    target.feedGoButton = finder.castView(view, R.id.feed_go_button, "field 'feedGoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBackAndShowFeed();
      }
    });
  }

  /**
   * Must null exactly the fields inject assigns, or a stale view would outlive its layout.
   */
  @Override public void reset(T target) {
    target.logoutText = null;
    target.nicknameText = null;
    target.emailText = null;
    target.mSpinner = null;
    target.numberOfFeeds = null;
    target.feedGoButton = null;
  }
}
