package unnamed;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * The app's default uncaught-exception handler: records the crash under the app's tag, then hands
 * it on to the handler that was the default before it, or ends the process when there was none.
 */
public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public ChainedExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ZalteTor", "Uncaught exception in " + thread.getName() + " (" + context.getPackageName() + ")", throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
