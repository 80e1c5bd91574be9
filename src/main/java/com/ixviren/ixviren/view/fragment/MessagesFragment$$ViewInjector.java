/*
 * Binds the view with id messages_layout to MessagesFragment.mMessagesMainLayout in inject,
 * throwing if it is absent or of another type.
 */
package com.ixviren.ixviren.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixviren.ixviren.R;

public class MessagesFragment$$ViewInjector<T extends com.ixviren.ixviren.view.fragment.MessagesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messages_layout, "field 'mMessagesMainLayout'");
    target.mMessagesMainLayout = finder.castView(view, R.id.messages_layout, "field 'mMessagesMainLayout'");
  }

  /**
   * Clearing the field lets the fragment's null checks see a discarded view.
   */
  @Override public void reset(T target) {
    target.mMessagesMainLayout = null;
  }
}
