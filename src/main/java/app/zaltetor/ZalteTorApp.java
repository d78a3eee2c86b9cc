package app.zaltetor;

import android.app.Application;

import unnamed.ChainedExceptionHandler;

public final class ZalteTorApp extends Application {

    @Override public final void onCreate() {
        super.onCreate();
        // Install the app's handler; it is given the previous default
        // handler so it can pass uncaught exceptions on.
        final Thread.UncaughtExceptionHandler previous =
                Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is read before the set call; reading it afterwards would return the
        // new handler itself.
        Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(this, previous));
    }
}
