package com.ixviren.ixviren.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.view.fragment.LoginFragment;

/**
 * A toolbar over one fragment container with a loading indicator; the fragments drive it through
 * the methods below.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    public void setBackButton(boolean isShown) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShown);
    }

    public void showLoading(boolean isShown) {
        findViewById(R.id.loading).setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Drops every screen and the loaded feed data and goes back to the sign-in form.
     */
    public void freeStackLogout() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        App.getInstance().resetData();
        showFragment(LoginFragment.newInstance(false), false);
    }
}
