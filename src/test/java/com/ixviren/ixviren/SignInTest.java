package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.LoginFragment;
import com.ixviren.ixviren.view.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppHarness {

    @Test
    public void signInLoadsTheUserAndTheFirstFeed() throws Exception {
        MainActivity activity = launch();

        MainFragment main = signIn(activity, USER);

        App app = App.getInstance();
        assertNotNull(app.getAuthResponse().getToken());
        assertEquals("u1", app.getUserResponse().getId());
        assertEquals("jana@example.com", app.getUserResponse().getEmail());
        assertEquals("Home", activity.getTitle().toString());
        assertEquals("f1", app.getActiveFeedId());
        assertNotNull(main.mMainChart.getData());
    }

    @Test
    public void wrongPasswordKeepsTheForm() throws Exception {
        final MainActivity activity = launch();

        typeAndSignIn(activity, USER, "wrong");
        waitUntil("the failure toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.dialog_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof LoginFragment);
        assertEquals(null, App.getInstance().getUserResponse());
    }
}
