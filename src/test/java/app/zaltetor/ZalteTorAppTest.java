/*
 * Checks that start-up leaves a ChainedExceptionHandler as the default handler, and that the
 * handler installed by onCreate logs an uncaught exception at error level under the "ZalteTor" tag
 * and passes the same throwable on to the handler that was default before it. The handler saved
 * when the test object is built is put back after the test.
 */
package app.zaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChainedExceptionHandler;

@RunWith(RobolectricTestRunner.class)
public class ZalteTorAppTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test public void startUpInstallsHandlerThatLogsAndHandsOn() throws Exception {
        ZalteTorApp app = (ZalteTorApp) RuntimeEnvironment.getApplication();
        // Robolectric runs onCreate while building the application, so the handler is already
        // installed here.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ChainedExceptionHandler);

        List<Throwable> handedOn = new ArrayList<>();
        // This lambda becomes the earlier handler that onCreate chains to, and records whatever is
        // passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        app.onCreate();

        RuntimeException crash = new RuntimeException("boom");
        // An exception thrown on its own thread reaches the default handler; join returns only
        // after that handler has run.
        Thread worker = new Thread(() -> { throw crash; }, "worker");
        worker.start();
        worker.join();

        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("ZalteTor").get(0);
        assertEquals(Log.ERROR, logged.type);
        assertSame(crash, logged.throwable);
    }
}
