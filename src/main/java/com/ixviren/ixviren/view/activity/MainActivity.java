package com.ixviren.ixviren.view.activity;

import android.os.Bundle;

import com.ixviren.ixviren.view.fragment.LoginFragment;

/**
 * The launcher: opens the sign-in form, which signs in by itself when a sign-in is stored.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(LoginFragment.newInstance(true), false);
        }
    }
}
