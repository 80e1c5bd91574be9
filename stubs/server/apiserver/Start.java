/*
 * Starts the app in its host: Robolectric creates the launcher activity against the API server
 * stand-in, saves a screenshot to target/screenshot.png and prints the texts on the screen.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Add -Dstart.user=jana -Dstart.password=heslo to sign in from the form and show the main screen.
 */
package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviren.ixviren.R;

import com.ixviren.ixviren.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {

    private static final String SCREENSHOT = "target/screenshot.png";

    @Test
    public void start() throws Exception {
        ApiServer.startForApp();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (System.getProperty("start.user") != null) {
            ((EditText) activity.findViewById(R.id.username)).setText(System.getProperty("start.user"));
            ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("start.password", ""));
            activity.findViewById(R.id.sign_in).performClick();
            // the sign-in, the feed and the first graph arrive through the network
            for (int i = 0; i < 100 && activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE
                    || i < 30; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        View screen = activity.getWindow().getDecorView();
        endAnimations(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + SCREENSHOT);
        printTexts(screen);
    }

    /**
     * Fades that have run their course are dropped, so the screenshot draws their final state.
     */
    private static void endAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !shown.equals("null")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
