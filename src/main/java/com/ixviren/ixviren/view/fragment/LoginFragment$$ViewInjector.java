package com.ixviren.ixviren.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixviren.ixviren.R;

/**
 * Binds the sign-in form's fields and wires its button; every view is required.
 */
public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.username, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordText'");
    target.passwordText = finder.castView(view, R.id.password, "field 'passwordText'");
    view = finder.findRequiredView(source, R.id.sign_in, "method 'onSignIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignIn();
      }
    });
  }

  @Override public void reset(T target) {
    target.usernameText = null;
    target.passwordText = null;
  }
}
