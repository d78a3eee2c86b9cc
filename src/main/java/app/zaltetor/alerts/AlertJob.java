package app.zaltetor.alerts;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.ActionTask;
import unnamed.RuntimeSupport;

/**
 * JobScheduler job; its work runs on a background thread.
 */
public final class AlertJob extends JobService {
    public static final int JOB_ID = 1;

    @Override public final boolean onStartJob(final JobParameters params) {
        RuntimeSupport.startThread(null, new ActionTask(0, this, params), 31);
        // Return true so the JobScheduler treats the job as in-flight
        // until jobFinished is called.
        return true;
    }

    @Override public final boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job. The background thread is not
        // stopped here.
        return true;
    }
}
