package app.zaltetor.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import app.zaltetor.filter.FilterVpnService;

import unnamed.ServiceLocator;

/**
 * After boot, and when a package is added while the filter runs: while the lock is in force and
 * the VPN consent is held, (re)starts the filter.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        if (ServiceLocator.lockState(context).locked && VpnService.prepare(context) == null) {
            context.startForegroundService(new Intent(context, FilterVpnService.class));
        }
    }
}
