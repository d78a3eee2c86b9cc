package app.zaltetor.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import app.zaltetor.filter.FilterVpnService;

import unnamed.ServiceLocator;

/**
 * Part of the lock: the filter can't be stopped while locked, so a locked phone gets it back
 * after boot (BOOT_COMPLETED, from the manifest). FilterVpnService registers this receiver for
 * PACKAGE_ADDED while it runs; an install only gets the same check, which restarts a dead loop
 * (onStartCommand) and is otherwise a no-op. Needs the VPN consent (prepare() gives null).
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        if (ServiceLocator.lockState(context).locked && VpnService.prepare(context) == null) {
            context.startForegroundService(new Intent(context, FilterVpnService.class));
        }
    }
}
