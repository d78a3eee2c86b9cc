/*
 * Fills a row registrar with labeled toggles that all share one DevicePolicyManager and one admin
 * ComponentName for AdminReceiver. populate receives the registrar as a Callback2 and calls it
 * once per row with a label and a toggle object, so rows appear in call order.
 * RestrictionLists.userRestrictions gives one row per entry, and RestrictionLists.dnsTargets gives
 * one encrypted-DNS row per entry. The force-stop row and the notifications row are added only on
 * newer SDK levels.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.zaltetor.lock.AdminReceiver;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

/**
 * Registers one named toggle row per device-admin policy.
 */
public final class AdminRestrictionsPopulator implements Callback1 {

    public final Context context;
    /**
     * Passed unchanged into the developer-options toggle; populate reads it nowhere else.
     */
    public final boolean developerOptionsEnabled;

    public AdminRestrictionsPopulator(Context context,
                                      boolean developerOptionsEnabled) {
        this.context = context;
        this.developerOptionsEnabled = developerOptionsEnabled;
    }

    @Override
    public Object populate(Object obj) {
        Unit unit = Unit.INSTANCE;
        // getClass() throws NullPointerException on a null registrar, so a null argument fails
        // before any row is added.
        Callback2 rows = (Callback2) obj;
        rows.getClass();

        ArrayList restrictions = RestrictionLists.userRestrictions;
        Context context = this.context;
        DevicePolicyManager devicePolicyManager = context.getSystemService(DevicePolicyManager.class);
        // Every toggle below gets this same component and the same manager instance.
        ComponentName componentName = new ComponentName(context, AdminReceiver.class);

        rows.invoke("Private DNS", new PolicyToggle(devicePolicyManager, componentName, 4));
        ArrayList restrictionList = RestrictionLists.userRestrictions;
        int size = restrictionList.size();
        for (int i6 = 0; i6 < size; i6++) {
            String str = (String) restrictionList.get(i6);
            // Each restriction string serves both as the row label and as the key handed to its
            // toggle.
            rows.invoke(str, new RestrictionToggle(devicePolicyManager, componentName, str, 2));
        }
        rows.invoke("Developer options", new DeveloperOptionsToggle(this.developerOptionsEnabled, devicePolicyManager,
                componentName));
        rows.invoke("Automatic time", new PolicyToggle(devicePolicyManager, componentName, 5));
        rows.invoke("Always-on VPN", new ContextPolicyToggle(devicePolicyManager, componentName, context, 5));
        // This one Bundle instance, with the mode set to off, is passed to every encrypted-DNS
        // row.
        Bundle bundle = new Bundle();
        bundle.putString("DnsOverHttpsMode", "off");
        for (String target : (List<String>) RestrictionLists.dnsTargets) {
            rows.invoke(TextUtil.join("Encrypted DNS in ", target),
                    new ManagedConfigToggle(devicePolicyManager, componentName, target, bundle, 3));
        }
        rows.invoke("Bypass apps", new PolicyToggle(devicePolicyManager, componentName, 0));
        rows.invoke("Uninstall block", new ContextPolicyToggle(devicePolicyManager, componentName, context, 0));
        // Rows needing API 30 or 33 are simply not registered on older releases, so the row count
        // varies with the device.
        if (Build.VERSION.SDK_INT >= 30) {
            rows.invoke("Force-stop block", new ContextPolicyToggle(devicePolicyManager, componentName, context, 1));
        }
        if (Build.VERSION.SDK_INT >= 33) {
            rows.invoke("Notifications", new ContextPolicyToggle(devicePolicyManager, componentName, context, 2));
        }
        return unit;
    }
}
