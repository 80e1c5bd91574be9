/*
 * Checks that a launch with no stored sign-in shows the login fragment, with its username field
 * and sign-in button visible.
 */
package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.LoginFragment;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launcherShowsTheSignInFormWithoutAStoredSignIn() {
        MainActivity activity = launch();

        assertTrue(shown(activity) instanceof LoginFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
    }
}
