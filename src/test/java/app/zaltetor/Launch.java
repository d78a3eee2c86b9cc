package app.zaltetor;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.io.FileOutputStream;

/**
 * Starts the app the way a launcher does, prints the visible screen, taps the controls named in
 * -Dtap=Label1,Label2,... ("Label=text" types into a field, "back" presses back) and with -Dscreen.png=FILE draws
 * the last screen to a PNG. -Dgranted: the app is device owner and has the VPN consent.
 * Run: mvn -q test -Dtest=Launch [-Dgranted] [-Dtap=...] [-Dscreen.png=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DevicePolicyShadow.class)
public class Launch {

    @Test public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (Boolean.getBoolean("granted")) {
            Shadows.shadowOf(context.getSystemService(DevicePolicyManager.class))
                    .setDeviceOwner(new ComponentName(context, "app.zaltetor.lock.AdminReceiver"));
            ShadowVpnService.setPrepareResult(null);
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName());
        print(root, "");
        String taps = System.getProperty("tap", "");
        for (String label : taps.split(",")) {
            if (label.isEmpty()) continue;
            String[] typed = label.split("=", 2);
            View target = find(root, typed[0]);
            if (label.equals("back")) {
                activity.onBackPressed();
            } else if (target == null) {
                throw new AssertionError("No control labelled \"" + label + "\"");
            } else if (typed.length == 2) {
                type(target, typed[1]);
            } else {
                target.performClick();
            }
            ShadowLooper.idleMainLooper();
            System.out.println("== after tapping \"" + label + "\"");
            print(root, "");
        }
        String png = System.getProperty("screen.png", "");
        if (!png.isEmpty()) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamedId) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view.isClickable()) line.append(" [clickable]");
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /** Types into the EditText after the label. */
    static void type(View label, String text) {
        ViewGroup parent = (ViewGroup) label.getParent();
        ((EditText) parent.getChildAt(parent.indexOfChild(label) + 1)).setText(text);
    }

    static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (clickable != null && !clickable.isClickable()) {
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            }
            return clickable != null ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
