/*
 * Both methods schedule AlertJob through JobScheduler and need some network. schedule adds the
 * persisted 12-hour periodic job only when none under JOB_ID is pending, while sendTriesNow adds a
 * separate one-off job.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.zaltetor.alerts.AlertJob;

/** Schedules the alerts pass: a persisted periodic check-in, and a one-off pass to send changes now. */
public final class KeepAliveJob {

    public static void schedule(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // Returning early keeps the existing periodic job's timing instead of rescheduling it.
        if (scheduler.getPendingJob(AlertJob.JOB_ID) != null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(AlertJob.JOB_ID, new ComponentName(context, AlertJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(12 * 60 * 60 * 1000L)
                .setPersisted(true)
                .build());
    }

    public static void sendTriesNow(Context context) {
        // This job uses a second id so that it does not replace the periodic job.
        context.getSystemService(JobScheduler.class).schedule(
                new JobInfo.Builder(AlertJob.JOB_ID + 1, new ComponentName(context, AlertJob.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build());
    }
}
