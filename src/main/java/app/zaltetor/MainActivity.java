/*
 * Hosts the Compose UI and, on each resume, works out how far the wireless-debugging setup has
 * got. onCreate applies edge-to-edge bar styling to the decor view and then installs the Compose
 * content. onResume registers update as the setup listener and calls it right away; onPause clears
 * that listener again. update probes permission, notification settings, Wi-Fi and the system debug
 * settings to pick a setup state. refresh then cancels notification 1 once permission is granted
 * and bumps updateTriggerState so Compose observers redraw.
 */
package app.zaltetor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Objects;

import unnamed.BarStyle;
import unnamed.BarStyleUpdate;
import unnamed.BarStyleView;
import unnamed.BarStyler;
import unnamed.BarStylerApi30;
import unnamed.BarStylerApi35;
import unnamed.BarStylerBase;
import unnamed.BaseActivity;
import unnamed.ComposableBlock;
import unnamed.ComposeHostView;
import unnamed.ContentDefaults;
import unnamed.DarkModeCheck;
import unnamed.DeveloperOptionsOffState;
import unnamed.EdgeToEdgeSupport;
import unnamed.IntStateCell;
import unnamed.LifecycleOwners;
import unnamed.MainContent;
import unnamed.MethodReference;
import unnamed.NoWifiState;
import unnamed.PermissionCheck;
import unnamed.RuntimeSupport;
import unnamed.SettingsAccessor;
import unnamed.SetupBlock;
import unnamed.SetupJob;
import unnamed.StateCell;
import unnamed.ViewModelStoreOwners;
import unnamed.WirelessDebugSetup;
import unnamed.WirelessDebuggingOffState;

// MainActivity — Compose host
// ---------------------------
// No XML — the whole UI is Compose. update() re-checks the
// wireless-debugging setup whenever the activity resumes.

public final class MainActivity extends BaseActivity {

    // Bumped on every refresh so the UI re-reads its state.
    public final IntStateCell updateTriggerState = new IntStateCell(0);
    // Reset to false in onPause.
    public final StateCell activityResumedState = RuntimeSupport.mutableState(Boolean.FALSE);

    // Called from onResume and through WirelessDebugSetup.updateListener.
    // While setup notifications can be shown, works out which
    // wireless-debugging step is still missing, then refreshes.
    public final void update() {
        // Reads from the private "app" preferences and defaults to false, so before the welcome is
        // done update only refreshes.
        boolean welcomeDone = getSharedPreferences("app", MODE_PRIVATE)
                .getBoolean("welcome_done", false);
        // The probing below runs only while permission is not yet granted.
        if (welcomeDone && !PermissionCheck.isGranted(this)) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            boolean allowed = nm.areNotificationsEnabled();
            NotificationChannel channel = nm.getNotificationChannel("setup");
            // A missing channel gives null, and Objects.equals(null, IMPORTANCE_NONE) is false, so
            // an absent channel still counts as surfaceable.
            Integer importance = channel != null ? channel.getImportance() : null;
            // Only act when the "setup" channel can still show something.
            boolean surfaceable = allowed && !Objects.equals(importance, NotificationManager.IMPORTANCE_NONE);
            if (surfaceable) {
                WirelessDebugSetup obj = WirelessDebugSetup.INSTANCE;
                Context context = getApplicationContext();
                SetupJob job = WirelessDebugSetup.setupJob;
                // While a setup job is active, the state is left alone; the early return keeps
                // refresh from running twice.
                if (job != null && job.isActive()) { refresh(); return; }
                // Once permission is granted through the application context, the setup is
                // disconnected instead of probed.
                if (PermissionCheck.isGranted(context)) {
                    WirelessDebugSetup.disconnect(context);
                    refresh();
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
                // The first Wi-Fi network found decides the state; the settings checks run only
                // for that network.
                Network[] allNetworks = connectivityManager.getAllNetworks();
                int i = 0;
                while (true) {
                    // Running off the end, including with an empty network array, means no Wi-Fi
                    // network exists, so NoWifiState is set.
                    if (i >= allNetworks.length) {
                        WirelessDebugSetup.setState(NoWifiState.INSTANCE);
                        break;
                    }
                    Network network = allNetworks[i];
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    // Transport 1 is NetworkCapabilities.TRANSPORT_WIFI; null capabilities, for
                    // example from a network that has just gone away, are skipped like non-Wi-Fi
                    // ones.
                    if (networkCapabilities == null || !networkCapabilities.hasTransport(1)) {
                        i++;
                    } else if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 1) {
                        WirelessDebugSetup.setState(DeveloperOptionsOffState.INSTANCE);
                        break;
                    } else if (Settings.Global.getInt(context.getContentResolver(), "adb_wifi_enabled", 0) == 1) {
                        // Wi-Fi debugging is on: hand over to the setup helper.
                        WirelessDebugSetup.startSetup(context, new SetupBlock(context, null, 0));
                        break;
                    } else {
                        // Wi-Fi and developer options are present, but adb_wifi_enabled is not 1.
                        WirelessDebugSetup.setState(WirelessDebuggingOffState.INSTANCE);
                        break;
                    }
                }
            }
        }
        // Reached on every path without an early return, including when the welcome isn't done or
        // notifications are blocked.
        refresh();
    }

    /**
     * Each call increments the counter, for example 3 to 4, so state readers see a change even
     * when nothing else changed.
     */
    public final void refresh() {
        if (PermissionCheck.isGranted(this)) {
            getSystemService(NotificationManager.class).cancel(1);
        }
        updateTriggerState.set(updateTriggerState.get() + 1);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first style uses 0 for both colours; the second uses the shared default scrims.
        BarStyle lightScrim = new BarStyle(0, 0, new DarkModeCheck(16));
        BarStyle darkScrim = new BarStyle(EdgeToEdgeSupport.defaultLightScrim, EdgeToEdgeSupport.defaultDarkScrim, new DarkModeCheck(16));
        View it = getWindow().getDecorView();
        BarStylerBase detectDarkMode = EdgeToEdgeSupport.impl;
        // The styler is chosen once per process by SDK level and cached in EdgeToEdgeSupport.impl;
        // later calls reuse it.
        if (detectDarkMode == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 35)
                detectDarkMode = new BarStylerApi35();
            else if (sdk >= 30)
                detectDarkMode = new BarStylerApi30();
            else
                detectDarkMode = new BarStylerBase();
            EdgeToEdgeSupport.impl = detectDarkMode;
        }
        BarStyler statusBarStyle = detectDarkMode;
        // Bundles the styler, both styles, this activity and the decor view; run() further down
        // applies them.
        Object applyStyle = new BarStyleUpdate(statusBarStyle, lightScrim, darkScrim, this, it, 1);
        int i = 0;
        ViewGroup viewGroup = (ViewGroup) it;
        // Add the style-holding child view once, tagged with the styler.
        while (true) {
            if (i >= viewGroup.getChildCount()) {
                BarStyler tagged = statusBarStyle;
                View view = new BarStyleView((BarStyleUpdate) applyStyle, viewGroup.getContext());
                view.setTag(tagged);
                view.setVisibility(8);
                view.setWillNotDraw(true);
                viewGroup.addView(view);
                break;
            }

            int i2 = i + 1;
            View childAt = viewGroup.getChildAt(i);
            // A null child within getChildCount is treated as an index error.
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            if (!(childAt.getTag() instanceof BarStyler)) {
                i = i2;
            } else {
                break;
            }
        }
        ((BarStyleUpdate) applyStyle).run();
        Window window = getWindow();
        statusBarStyle.applyCutoutMode(window);

        MainContent content = new MainContent(this, 0);
        ComposableBlock us2 = new ComposableBlock(-1836956917, content, true);
        ViewGroup.LayoutParams layoutParams = ContentDefaults.layoutParams;
        // When the content frame already holds a ComposeHostView, only its content is replaced and
        // no new content view is set.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHostView composeView2 = null;
        if (childAt instanceof ComposeHostView) {
            composeView2 = (ComposeHostView) childAt;
        }
        ComposeHostView composeView3 = composeView2;
        if (composeView3 != null) {
            composeView3.setParentCompositionContext(null);
            composeView3.setContent(us2);
        } else {
            ComposeHostView cs2 = new ComposeHostView(this);
            cs2.setParentCompositionContext(null);
            cs2.setContent(us2);
            View decorView = getWindow().getDecorView();

            // Compose looks up the ViewTree owners from the decor view;
            // set them where missing.
            if (LifecycleOwners.find(decorView) == null)
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            // Existing owners are never overwritten; only missing tags are filled with this
            // activity.
            if (ViewModelStoreOwners.find(decorView) == null)
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            if (SettingsAccessor.find(decorView) == null)
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);

            // The owner tags are set before setContentView, so they are already present when the
            // host view attaches.
            ViewGroup.LayoutParams params = ContentDefaults.layoutParams;
            setContentView(cs2, params);
        }
    }

    // Drops the setup listener and clears the resumed flag.
    @Override public final void onPause() {
        super.onPause();
        // Clearing the listener stops setup changes from calling update while the activity is not
        // in the foreground.
        WirelessDebugSetup.updateListener = null;
        activityResumedState.setValue(false);
    }

    @Override public final void onResume() {
        super.onResume();
        // Listen for setup changes only while resumed, then re-check now.
        WirelessDebugSetup.updateListener = new MethodReference(0, this, MainActivity.class, "update", "update()V", 0, 5);
        update();
    }
}
