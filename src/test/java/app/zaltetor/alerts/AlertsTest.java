/*
 * Runs AlertSync passes against a stub alerts server started as a separate Java process, then
 * checks the outcome both in the alerts and settings preferences and in the server's request log
 * fetched from /log. Each pass writes preferences and calls syncNow; the device id it leaves in
 * "id" is used to find that device's lines in the log. The server process and its base URL are
 * shared by every test in the class, and the URL reaches AlertSync through the
 * "zaltetor.alerts.url" system property.
 */
package app.zaltetor.alerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TrustedStatus.*;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import java.io.*;
import java.net.URL;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    static Process server;
    static String base;
    /**
     * NOW is taken once when the class loads, so unlock times within a test are all relative to
     * one instant.
     */
    static final long DAY = 86400000L, NOW = System.currentTimeMillis();
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences alerts = context.getSharedPreferences("alerts", 0);
    final SharedPreferences settings = context.getSharedPreferences("settings", 0);

    @BeforeClass public static void startServer() throws IOException {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/alerts-server/AlertsServer.java", "0").start();
        // readLine blocks until the server prints its first line, and a fixed-length prefix is cut
        // off that line to leave the base URL.
        base = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().substring(17);
        System.setProperty("zaltetor.alerts.url", base);
    }

    @AfterClass public static void stopServer() {
        server.destroy();
    }

    static String get(String path) throws IOException {
        return new String(new URL(base + path).openStream().readAllBytes());
    }

    String address = "a@b.test";

    // A pass with alerts on for a trusted person at address.
    String pass(int wanted, long unlock) throws IOException {
        // commit, not apply, so syncNow reads the values just written.
        settings.edit().putBoolean("alerts_enabled", true).putString("trust_mode", "TRUSTED_PERSON").putLong("unlock_time", unlock).commit();
        alerts.edit().putString("email", address).putInt("confirms_wanted", wanted).commit();
        return pass();
    }

    String pass() throws IOException {
        AlertSync.syncNow(context);
        // The id is null when the pass leaves no device registered.
        return alerts.getString("id", null);
    }

    TrustedStatus shown() {
        // The status as shown to the user, derived from the saved state without a pass.
        return AlertSync.toPendingAlert(AlertSync.loadState(context)).status;
    }

    static int count(String part) throws IOException {
        // Limit -1 keeps trailing empty pieces, so n matches always give n + 1 pieces: "x" in
        // "axbx" splits into "a", "b", "" and counts 2.
        return get("/log").split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test public void jobRunsAPassAndFinishes() throws Exception {
        String id = pass(1, 0);
        // The first URL is an unreachable local port, the second the stub; the job finishes both
        // times but asks to be rescheduled only after the failure.
        for (String url : new String[] {"http://127.0.0.1:1", base}) {
            System.setProperty("zaltetor.alerts.url", url);
            AlertJob job = Robolectric.setupService(AlertJob.class);
            assertTrue(job.onStartJob(null));
            // Polls up to 400 times at 50 ms, twenty seconds in all.
            for (int i = 0; i < 400 && !shadowOf(job).getIsJobFinished(); i++) Thread.sleep(50);
            assertTrue(shadowOf(job).getIsJobFinished());
            assertEquals(!url.equals(base), shadowOf(job).getIsRescheduleNeeded());
        }
        // Two check-ins: the opening pass and the job run against the stub; the failed run adds
        // none.
        assertEquals(2, count(id + "/check-in {} -> 200"));
    }

    @Test public void passSendsAndReadsTheDevice() throws Exception {
        String id = pass(1, 0);
        assertEquals(1, count("a@b.test: confirm: " + base + "/confirm/" + id));
        assertEquals(WAITING, shown());
        get("/confirm/" + id);
        // After the confirm link is visited, the next pass reads the device as confirmed.
        pass();
        assertEquals(CONFIRMED, shown());
        get("/stop/" + id);
        pass();
        assertEquals(STOPPED, shown());
        // Three passes check in three times but send only one e-mail.
        assertEquals(1, count(id + "/email"));
        assertEquals(3, count(id + "/check-in"));
    }

    @Test public void refusedConfirmationWaitsForTheNext() throws Exception {
        String id = null;
        // wanted runs 1, 2, 3, 4, 4, so the fifth pass asks for no more than the fourth and only
        // four e-mails go out.
        for (int wanted = 1; wanted <= 5; wanted++) id = pass(Math.min(wanted, 4), 0);
        assertEquals(LIMITED, shown());
        assertEquals(4, count(id + "/email"));
        alerts.edit().putInt("confirms_wanted", 5).commit();
        // Raising the wanted count alone, with no pass, changes the shown status from saved state.
        assertEquals(SENDING, shown());
        address = "a@b.invalid";
        // With this address the pass throws, and the saved state then reads as not sent.
        assertThrows(IllegalStateException.class, () -> pass(5, 0));
        assertEquals(NOT_SENT, shown());
    }

    @Test public void rejectedDeviceIsReplaced() throws Exception {
        // A stale id and secret: the check-in gets 401, the pass registers a new device by POST,
        // and that device checks in once.
        alerts.edit().putString("id", "gone").putString("secret", "x").commit();
        String id = pass(0, 0);
        assertEquals(1, count("gone/check-in {} -> 401\nPOST /api/devices "));
        assertEquals(1, count(id + "/check-in"));
    }

    @Test public void removalAndSwitchingOffDelete() throws Exception {
        String d = "DELETE /api/devices/", first = pass(0, 0);
        // A pending removal makes the next pass delete the first device, count it as sent and
        // register a second one.
        alerts.edit().putInt("removals", 1).commit();
        String second = pass();
        assertEquals(1, alerts.getInt("removals_sent", 0));
        assertEquals(1, count(d + first + "  -> 200"));
        // Without a trust mode the pass sends a waiting mode, then deletes the device and clears
        // the id.
        settings.edit().remove("trust_mode").commit();
        assertNull(pass());
        assertEquals(1, count(second + " {\"mode\":\"waiting\"} -> 200\n" + d + second + "  -> 200"));
        String third = pass(0, 0);
        // Switching alerts off deletes the device without sending a PATCH first.
        settings.edit().putBoolean("alerts_enabled", false).commit();
        assertNull(pass());
        assertEquals(1, count(d + third + "  -> 200"));
        assertEquals(0, count("PATCH /api/devices/" + third));
    }

    @Test public void unlockIsCancelledWhenChangedOrExpired() throws Exception {
        // Log prefix for this device's unlock events; the first unlock is one day ahead.
        String dev = pass(0, NOW + DAY) + "/events {\"type\":\"unlock_";
        // Another pass with the same unlock time sends no second request.
        pass();
        // A new unlock time cancels the first request; 100 days ahead is logged as 60.
        pass(0, NOW + 100 * DAY);
        alerts.edit().putLong("unlock_sent_for", NOW - 3 * DAY).commit();
        // An unlock time already three days past, with a request recorded for it, gives the second
        // cancel.
        pass(0, NOW - 3 * DAY);
        assertEquals(1, count(dev + "requested\",\"days\":1}"));
        assertEquals(1, count(dev + "requested\",\"days\":60}"));
        assertEquals(2, count(dev + "cancelled\"}"));
    }

    @Test public void notifyCountsAndSchedulesPasses() {
        // notifyAlertsChanged raises the counter by one and schedules a periodic job at JOB_ID
        // plus another at JOB_ID + 1.
        int before = (Integer) AlertSync.counterFlow.getValue();
        AlertSync.notifyAlertsChanged(context);
        assertEquals(before + 1, AlertSync.counterFlow.getValue());
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        assertTrue(scheduler.getPendingJob(AlertJob.JOB_ID).isPeriodic());
        assertNotNull(scheduler.getPendingJob(AlertJob.JOB_ID + 1));
    }
}
