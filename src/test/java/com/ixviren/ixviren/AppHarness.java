package com.ixviren.ixviren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.ixviren.ixviren.view.activity.MainActivity;
import com.ixviren.ixviren.view.fragment.MainFragment;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric against the API server stand-in and waits for its network callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final String USER = "jana";
    protected static final String PASSWORD = "heslo";

    /**
     * Started once per test class, before any test builds an activity.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startForApp();
    }

    /**
     * Lets the answers still on their way arrive in the test that asked for them.
     */
    @After
    public void settle() throws InterruptedException {
        // About 300 ms: 30 rounds of running queued main-looper work and sleeping 10 ms, so
        // answers that land late run here rather than inside the next test.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the ten seconds; the looper is idled before each check so
        // callbacks posted from network threads have already run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void typeAndSignIn(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
    }

    /**
     * Signs in from the form and waits until the main screen has drawn its first graph.
     */
    protected static MainFragment signIn(final MainActivity activity, String user) throws InterruptedException {
        typeAndSignIn(activity, user, PASSWORD);
        // Waits for the data as well as the fragment, so callers can read the graph at once.
        waitUntil("the main screen", () -> shown(activity) instanceof MainFragment && loaded(activity));
        return (MainFragment) shown(activity);
    }

    protected static void clickMenu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // Runs the fragment change the click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both must hold: the loading view is hidden and the streams have arrived.
     */
    protected static boolean loaded(MainActivity activity) {
        return activity.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE
                && App.getInstance().getCurrentStreamCollection() != null;
    }
}
