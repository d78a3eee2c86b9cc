/*
 * Launches whichever activity the package's launcher intent names, lets queued work run, and
 * checks that the content view's first child is a ComposeHostView whose text views read exactly
 * "Welcome" then "Continue", with a transparent status bar. The collect helper is also used by
 * ScreensTest to read whole screens.
 */
package app.zaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComposeHostView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test public void launcherStartShowsWelcomeScreenEdgeToEdge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent tests the manifest's launcher entry rather than a fixed
        // activity class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Posted work must run before the view tree is read, or the texts could still be missing.
        ShadowLooper.idleMainLooper();

        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof ComposeHostView);
        List<String> texts = new ArrayList<>();
        collect(content, texts);
        assertEquals(List.of("Welcome", "Continue"), texts);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    /**
     * Depth-first, pre-order walk: a view's own text is added before its children's, so the list
     * follows layout order; a null view would throw.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
