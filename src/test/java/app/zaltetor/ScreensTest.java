/*
 * Drives MainActivity through its setup flow by tapping views by their label and reading each
 * screen back as its texts joined with "|". The activity field is built by start after the welcome
 * flag is written, and screen, find, tap and checked all read it, so start must run first. The
 * first test walks the developer-options and pairing steps and injects a setup job and an error
 * state into WirelessDebugSetup. The second grants notifications and device ownership, turns
 * protection on, and checks the settings screens through preferences, started services and the
 * device policy manager.
 */
package app.zaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import unnamed.SetupJob;
import unnamed.StatusError;
import unnamed.WirelessDebugSetup;

/** The setup flow's screens by state, as a person taps through them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyShadow.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The device-owner shadow and the uninstall-block check both use this admin component.
     */
    private final ComponentName admin = new ComponentName(app, "app.zaltetor.lock.AdminReceiver");
    private ActivityController<MainActivity> activity;

    private String start(boolean welcomed) {
        // commit writes synchronously, so the flag is stored before setup lets the activity read
        // it.
        app.getSharedPreferences("app", 0).edit().putBoolean("welcome_done", welcomed).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        return screen();
    }

    private String screen() {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(activity.get().findViewById(android.R.id.content), texts);
        // A separator follows every text, so a prefix like "Settings|" matches a whole label:
        // texts "A" and "B" give "A|B|".
        return String.join("|", texts) + "|";
    }

    private View find(String label) {
        return Launch.find(activity.get().getWindow().getDecorView(), label);
    }

    private String tap(String label) {
        find(label).performClick();
        return screen();
    }

    /** Whether the switch of a lock row is on. */
    private boolean checked(String row) {
        // The row's last child is taken to be its switch; a view added after the switch would
        // break this cast.
        ViewGroup layout = (ViewGroup) find(row);
        return ((Checkable) layout.getChildAt(layout.getChildCount() - 1)).isChecked();
    }

    @Test public void setupStepsFollowTheState() throws Exception {
        start(false);
        // With the welcome flag false, Continue leads to the developer-options step and its
        // numbered instructions.
        assertTrue(tap("Continue").startsWith("Turn on developer options|Open phone info|1."));
        tap("Open phone info");
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity.get()).getNextStartedActivity().getAction());
        // Turning the global developer setting on is what lets Check again move to the
        // wireless-debugging step.
        Settings.Global.putInt(app.getContentResolver(), "development_settings_enabled", 1);
        assertTrue(tap("Check again").startsWith("Turn on wireless debugging|Open developer options|"));

        // A running setup job's step shows; the code goes to PairingNotifier.
        Job job = JobKt.Job(null);
        // An active job with no parent, set as the setup job together with an error state, makes
        // the screen show the pairing step with that error.
        WirelessDebugSetup.setupJob = new SetupJob(job);
        WirelessDebugSetup.setState(new StatusError("Pairing didn't work."));
        assertTrue(screen().contains("Pair this phone|Pairing didn't work.|Open accounts|"));
        tap("Open developer options");
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity.get()).getNextStartedActivity().getAction());
        // The code is typed with spaces around it; the checks below expect pairing to start
        // anyway.
        Launch.type(find("Pairing code"), " 123456 ");
        tap("Pair");
        // Pairing goes on off the main thread, so the screen is polled up to 100 times at 20 ms,
        // about two seconds.
        for (int i = 0; i < 100 && !screen().startsWith("Setting up|Pairing…|"); i++) Thread.sleep(20);
        assertTrue(screen().startsWith("Setting up|Pairing…|"));
        // The job is read again after Pair, cancelled, and awaited so no pairing work outlives the
        // test.
        job = WirelessDebugSetup.setupJob.job;
        job.cancel(null);
        while (!job.isCompleted()) Thread.sleep(10);
    }

    @Test public void grantedSetupThenDetails() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With notifications off, the first screen after welcome asks for them.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertTrue(start(true).startsWith("Allow notifications|"));

        // A notification posted here lets the next step's check show that moving on clears all
        // notifications.
        notifications.notify(1, new Notification());
        // Device ownership for the admin component satisfies this step, so Check again reaches the
        // protection step.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        assertTrue(tap("Check again").startsWith("Turn on protection|"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        tap("Turn on");
        // A null prepare result means the VPN is already allowed; pause and resume make the
        // activity look again.
        ShadowVpnService.setPrepareResult(null);
        activity.pause().resume();
        assertTrue(screen().startsWith("ZalteTor|Protection is on"));
        assertTrue(shadowOf(activity.get()).getNextStartedService().getComponent().getClassName().endsWith("FilterVpnService"));

        assertTrue(tap("Settings").contains("Lock|Private DNS|"));
        // Each row starts off, so one tap must leave its switch on.
        for (String row : new String[] {"no_factory_reset", "Force-stop block", "Uninstall block"}) {
            tap(row);
            assertTrue(row, checked(row));
        }
        assertTrue(app.getSystemService(DevicePolicyManager.class).isUninstallBlocked(admin, app.getPackageName()));
        // A second tap turns the force-stop block off again.
        tap("Force-stop block");
        assertFalse(checked("Force-stop block"));
        tap("E-mail alerts");
        Launch.type(find("Trusted person's e-mail"), "ana@example.org ");
        assertTrue(tap("Save").endsWith("Alerts go to ana@example.org (sending).|"));
        // Saving the address records one wanted confirmation in the alerts preferences.
        assertEquals(1, app.getSharedPreferences("alerts", 0).getInt("confirms_wanted", 0));
        tap("Send alerts");
        tap("Trusted person");
        // The whole settings file is compared, so any other key written by these screens would
        // fail this check.
        assertEquals("{trust_mode=TRUSTED_PERSON, alerts_enabled=true}", app.getSharedPreferences("settings", 0).getAll().toString());
        activity.get().onBackPressed();
        assertTrue(screen().startsWith("Settings|"));
        // Picking a category stores it and starts a service with the reload action.
        tap("LOTTERY");
        assertTrue(app.getSharedPreferences("settings", 0).getStringSet("categories", null).contains("LOTTERY"));
        assertEquals("app.zaltetor.RELOAD_LISTS", shadowOf(activity.get()).getNextStartedService().getAction());
        activity.get().onBackPressed();
        assertTrue(screen().startsWith("ZalteTor|"));
    }
}
