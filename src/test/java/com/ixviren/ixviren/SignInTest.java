/*
 * Drives MainActivity through the shared harness to check sign-in end to end. A good sign-in fills
 * App's auth and user responses and the first feed's chart, and a wrong password keeps the login
 * form and shows a toast. Stored credentials in Prefs sign in at launch and restore feed, medium
 * and stream. Logging out from settings returns to the form with auto-login off and an empty back
 * stack. State is read back through App.getInstance() and Prefs after each flow, and each
 * asynchronous step is awaited with waitUntil on a condition before asserting.
 */
package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.ixviren.ixviren.model.graphs.GraphManager;
import com.ixviren.ixviren.model.graphs.enums.Medium;
import com.ixviren.ixviren.model.graphs.graphscelsia.ChartDayCelsia;
import com.ixviren.ixviren.persistance.Prefs;
import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.LoginFragment;
import com.ixviren.ixviren.view.fragment.MainFragment;
import com.ixviren.ixviren.view.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        // No feed was stored here, so f1 is the feed chosen during sign-in, and its chart must
        // already hold data.
        assertEquals("f1", app.getActiveFeedId());
        assertNotNull(main.mMainChart.getData());
    }

    @Test
    public void wrongPasswordKeepsTheForm() throws Exception {
        final MainActivity activity = launch();

        typeAndSignIn(activity, USER, "wrong");
        // The failure toast appears asynchronously, so the test waits for it before comparing its
        // text.
        waitUntil("the failure toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.dialog_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof LoginFragment);
        // A failed sign-in must leave no user response in App.
        assertNull(App.getInstance().getUserResponse());
    }

    @Test
    public void storedSignInSignsInAtStartAndRestoresFeedMediumAndStream() throws Exception {
        // Every stored value is written before launch(), because the stored sign-in is read while
        // the activity starts.
        Context context = RuntimeEnvironment.getApplication();
        Prefs prefs = Prefs.getInstance();
        prefs.saveLogin(context, USER, PASSWORD);
        prefs.setIsAutoLogin(context, true);
        prefs.saveFeedData(context, "f2");
        prefs.saveFeedIndex(context, 1);
        // A temperature medium makes the restored day chart a ChartDayCelsia, which the wait below
        // checks for.
        prefs.saveMedium(context, Medium.TEMPERATURE.getId());
        prefs.saveStreamData(context, 1);

        final MainActivity activity = launch();
        // Restoring finishes in several asynchronous steps, so the wait requires the MainFragment,
        // loaded data and the Celsia day chart together before any assertion.
        waitUntil("the restored graph", () -> shown(activity) instanceof MainFragment && loaded(activity)
                && GraphManager.getInstance().chartDay instanceof ChartDayCelsia);

        MainFragment main = (MainFragment) shown(activity);
        // Cottage is the title of the restored feed f2, where a fresh sign-in shows Home.
        assertEquals("Cottage", activity.getTitle().toString());
        assertEquals("f2", App.getInstance().getActiveFeedId());
        assertEquals(Medium.TEMPERATURE, main.currMedium);
        // The stored stream 1 comes back as spinner position 1.
        assertEquals(1, main.mSpinner.getSelectedItemPosition());
        assertTrue(App.getInstance().isAutologinFinished());
    }

    @Test
    public void logOutFromSettingsReturnsToTheFormAndASignInLoadsAgain() throws Exception {
        final MainActivity activity = launch();
        signIn(activity, USER);
        clickMenu(activity, R.id.settings);
        assertTrue(shown(activity) instanceof ProfileFragment);

        // Log out first asks for confirmation in a dialog, and only its OK button signs out.
        activity.findViewById(R.id.log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitUntil("the sign-in form", () -> shown(activity) instanceof LoginFragment);

        assertTrue(App.getInstance().isLogouting());
        // With a default of true, this fails if the auto-login key is missing, so logging out must
        // store false explicitly.
        assertFalse(Prefs.get(activity).getBoolean(activity.getString(R.string.secret_autologin), true));
        // Nothing from the signed-in session may remain on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        signIn(activity, USER);
        // A new sign-in clears the logging-out flag that was checked above.
        assertFalse(App.getInstance().isLogouting());
        assertEquals("Home", activity.getTitle().toString());
    }
}
