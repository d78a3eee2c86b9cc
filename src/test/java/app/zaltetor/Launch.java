/*
 * A Robolectric test that drives the app's launcher activity as a user would and prints each
 * screen as an indented view tree. launch() prepares optional system state from system properties,
 * builds the activity, then uses find to locate each tap label and act on it, calling settle after
 * the start and after each tap. settle alternates runJobs, the main looper and a fresh print until
 * the print stops changing. The Nsd shadow and DevicePolicyShadow are installed through @Config,
 * and the static periodicRun set lives across settle calls, so each periodic job runs once per
 * JVM.
 */
package app.zaltetor;

import android.app.Activity;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.Settings;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowVpnService;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app the way a launcher does, prints the visible screen, taps the controls named in
 * -Dtap=Label1,Label2,... ("Label=text" types into a field, "back" presses back) and with -Dscreen.png=FILE draws
 * the last screen to a PNG. -Dgranted: the app is device owner and has the VPN consent. -Dadb=CONNECT_PORT,PAIRING_PORT:
 * developer options and wireless debugging are on, and NSD finds their two services at 127.0.0.1 on those ports.
 * After the start and each tap, the phone's part runs: the jobs the app has scheduled, the main looper and the
 * background steps, until the screen stays the same. A tap on a disabled control does nothing.
 * Run: mvn -q test -Dtest=Launch [-Dgranted] [-Dadb=C,P] [-Dtap=...] [-Dscreen.png=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DevicePolicyShadow.class, Launch.Nsd.class})
public class Launch {
    // When the property is absent this is a single empty string, so a length of 2 is the test that
    // both ports were given.
    static final String[] ADB = System.getProperty("adb", "").split(",");
    // Ids of periodic jobs already run; add returns false for a repeated id, which makes runJobs
    // skip that job.
    private static final Set<Integer> periodicRun = new HashSet<>();

    @Test public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is taken from the package's launch intent and loaded reflectively.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Boolean.getBoolean is true only when the property's value equals "true", ignoring case.
        if (Boolean.getBoolean("granted")) {
            Shadows.shadowOf(context.getSystemService(DevicePolicyManager.class))
                    .setDeviceOwner(new ComponentName(context, "app.zaltetor.lock.AdminReceiver"));
            // A null prepare result means VpnService.prepare reports that consent is already
            // given.
            ShadowVpnService.setPrepareResult(null);
        }
        if (ADB.length == 2) {
            // Both global settings are set to 1, so the app sees developer options and wireless
            // debugging as on.
            Settings.Global.putInt(context.getContentResolver(), "development_settings_enabled", 1);
            Settings.Global.putInt(context.getContentResolver(), "adb_wifi_enabled", 1);
        }
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the first print.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName());
        System.out.print(settle(context, root));
        String taps = System.getProperty("tap", "");
        for (String label : taps.split(",")) {
            // An absent property splits to one empty label, which is skipped.
            if (label.isEmpty()) continue;
            // Limit 2 keeps any later '=' in the typed text: "Name=a=b" types "a=b" into the field
            // after "Name".
            String[] typed = label.split("=", 2);
            View target = find(root, typed[0]);
            // Checked after the lookup, so back works even though no control is labelled "back".
            if (label.equals("back")) {
                activity.onBackPressed();
            } else if (target == null) {
                throw new AssertionError("No control labelled \"" + label + "\"");
            } else if (typed.length == 2) {
                type(target, typed[1]);
            } else if (target.isEnabled()) {
                target.performClick();
            }
            System.out.println("== after tapping \"" + label + "\"");
            System.out.print(settle(context, root));
        }
        String png = System.getProperty("screen.png", "");
        if (!png.isEmpty()) {
            // Uses the decor view's laid-out size; NATIVE graphics mode makes the draw produce
            // real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Runs the phone's part until the screen has stayed the same for a second (30 s at most); gives the screen. */
    private static String settle(android.content.Context context, View root) throws Exception {
        String last = "";
        // Stops after five identical prints in a row, 200 ms apart, or after 150 rounds, about 30
        // s of sleep; e.g. print A followed by six prints of B ends at round seven, with same
        // reaching 5.
        for (int same = 0, i = 0; same < 5 && i < 150; i++) {
            runJobs(context);
            ShadowLooper.idleMainLooper();
            String screen = print(root, "", new StringBuilder()).toString();
            // Any change resets the count, so only an unbroken run of equal prints ends the loop.
            same = screen.equals(last) ? same + 1 : 0;
            last = screen;
            Thread.sleep(200);
        }
        return last;
    }

    /** Runs each job the app has scheduled, as the phone would: a one-off once, a periodic one once in the walk. */
    private static void runJobs(android.content.Context context) throws Exception {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Periodic jobs stay pending after they run, so this set is what keeps them from
            // running on every round.
            if (job.isPeriodic() && !periodicRun.add(job.getId())) continue;
            if (!job.isPeriodic()) scheduler.cancel(job.getId()); // a one-off leaves the schedule as it runs
            JobService service = (JobService) Robolectric.setupService(
                    Class.forName(job.getService().getClassName()).asSubclass(Service.class));
            ShadowJobService shadow = Shadows.shadowOf(service);
            // onStartJob gets null parameters; true means the job continues in the background, so
            // the loop waits up to 300 × 100 ms = 30 s for the job to report it is finished.
            boolean running = service.onStartJob(null);
            for (int i = 0; running && i < 300 && !shadow.getIsJobFinished(); i++) Thread.sleep(100);
            // A job still unfinished after the wait is reported as still running; otherwise a
            // reschedule request is reported as failed.
            System.out.println("== job " + job.getId() + " (" + job.getService().getShortClassName() + ") "
                    + (running && !shadow.getIsJobFinished() ? "still running"
                    : shadow.getIsRescheduleNeeded() ? "failed, asks for a retry" : "finished"));
        }
    }

    /** -Dadb: answers the app's discovery of wireless debugging's services with 127.0.0.1 and their port. */
    @Implements(NsdManager.class)
    public static class Nsd extends ShadowNsdManager {
        @Implementation @Override
        protected void discoverServices(String type, int protocol, NsdManager.DiscoveryListener listener) {
            // Calls the default shadow first; then, for a type with a configured port, reports one
            // service synchronously, named "adb-" plus the port, e.g. "adb-37000".
            super.discoverServices(type, protocol, listener);
            if (port(type) == 0) return;
            NsdServiceInfo info = new NsdServiceInfo();
            info.setServiceName("adb-" + port(type));
            info.setServiceType(type);
            listener.onServiceFound(info);
        }

        @Implementation @Override
        protected void resolveService(NsdServiceInfo info, NsdManager.ResolveListener listener) {
            // Types with no configured port fall back to the default shadow's resolve.
            if (port(info.getServiceType()) == 0) {
                super.resolveService(info, listener);
                return;
            }
            // SetupTask's resolve accepts a loopback host as this phone, so the app goes on to
            // connect to it.
            info.setHost(InetAddress.getLoopbackAddress());
            info.setPort(port(info.getServiceType()));
            listener.onServiceResolved(info);
        }

        private static int port(String type) {
            // Gives 0 when -Dadb lacks two parts or the type is null; the connect type maps to the
            // first port and the pairing type to the second, e.g. -Dadb=5555,6666 gives 6666 for
            // "_adb-tls-pairing._tcp"; parseInt throws on a part that isn't a number.
            return ADB.length != 2 || type == null ? 0 : type.startsWith("_adb-tls-connect.") ? Integer.parseInt(ADB[0])
                    : type.startsWith("_adb-tls-pairing.") ? Integer.parseInt(ADB[1]) : 0;
        }
    }

    // Appends one line per visible view, depth-first, with children indented two more spaces; an
    // invisible or gone view drops its whole subtree.
    private static StringBuilder print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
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
        if (!view.isEnabled()) line.append(" [disabled]");
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ", out);
        }
        return out;
    }

    /** Types into the EditText after the label. */
    static void type(View label, String text) {
        // Expects the EditText to be the label's next sibling in the same parent; otherwise the
        // lookup or the cast throws.
        ViewGroup parent = (ViewGroup) label.getParent();
        ((EditText) parent.getChildAt(parent.indexOfChild(label) + 1)).setText(text);
    }

    // Depth-first search for the first visible TextView whose text equals the label exactly;
    // returns its nearest clickable self-or-ancestor, or the TextView itself when none is
    // clickable.
    static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            // Climbs while the parent is a View, so a label inside a clickable row yields the row.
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
