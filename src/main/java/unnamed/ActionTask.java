package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.zaltetor.alerts.AlertJob;

import java.io.IOException;

/**
 * kind 0 (AlertJob, JobParameters): one alerts pass on its own thread, then jobFinished; a failed
 * exchange asks for a retry. kind 1 (Context, AlertState): saves the state the pass keeps.
 */
public final class ActionTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override public void run() {
        if (kind == 0) {
            AlertJob service = (AlertJob) first;
            boolean retry = false;
            try {
                AlertSync.syncNow(service);
            } catch (IOException e) {
                Log.w("AlertJob", "Alerts pass failed", e);
                retry = true;
            } catch (Throwable t) {
                Log.w("AlertJob", "Alerts pass ended", t);
            }
            service.jobFinished((JobParameters) second, retry);
            return;
        }
        AlertState state = (AlertState) second;
        SharedPreferences.Editor editor =
                ((Context) first).getSharedPreferences("alerts", Context.MODE_PRIVATE).edit();
        if (state.credentials == null) {
            editor.remove("id").remove("secret");
        } else {
            editor.putString("id", state.credentials.id).putString("secret", state.credentials.secret);
        }
        editor.putInt("confirms_sent", state.confirmsSent)
                .putInt("refused", state.refused)
                .putString("trusted", state.trusted.name())
                .putLong("unlock_sent_for", state.unlockSentFor)
                .putInt("removals_sent", state.removalsSent)
                .commit();
    }
}
