package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import app.zaltetor.alerts.AlertJob;

import java.io.IOException;

/**
 * Keeps the e-mail alert state saved on the phone in step with the server.
 */
public final class AlertSync {
  public static final Object LOCK = new Object();
  /**
   * Starts at 0. notifyAlertsChanged raises it by one on each call, and counterFlow reads from
   * this same counter.
   */
  public static final Counter sequenceCounter$delegate = StateFlows.newCounter(0);
  public static final CounterFlow counterFlow = new CounterFlow(sequenceCounter$delegate, null);

  public static AlertState loadState(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("alerts", Context.MODE_PRIVATE);
    String id = preferences.getString("id", null);
    String secret = preferences.getString("secret", null);
    String address = preferences.getString("email", null);
    EmailRecipient email =
        address == null ? null : new EmailRecipient(address, preferences.getString("name", null));
    int confirmsWanted = preferences.getInt("confirms_wanted", 0);
    int removals = preferences.getInt("removals", 0);
    // A device counts as known only when both id and secret were saved. If either is missing,
    // credentials is null and the next trusted pass creates a new device.
    DeviceCredentials credentials =
        id == null || secret == null ? null : new DeviceCredentials(4, id, secret);
    AlertState state = new AlertState();
    state.email = email;
    state.confirmsWanted = confirmsWanted;
    state.removals = removals;
    state.credentials = credentials;
    state.confirmsSent = preferences.getInt("confirms_sent", 0);
    state.refused = preferences.getInt("refused", 0);
    // With nothing saved this falls back to WAITING. valueOf throws IllegalArgumentException if
    // the saved name is not a TrustedStatus constant.
    state.trusted = TrustedStatus.valueOf(preferences.getString("trusted", "WAITING"));
    state.unlockSentFor = preferences.getLong("unlock_sent_for", 0);
    state.removalsSent = preferences.getInt("removals_sent", 0);
    return state;
  }

  public static void notifyAlertsChanged(Context context) {
    Object expected;
    do {
      // Compare-and-set retry: if another thread changes the value between the read and the set,
      // the loop reads again, so no increment is lost.
      expected = sequenceCounter$delegate.getValue();
    } while (!sequenceCounter$delegate.compareAndSet(expected, ((Number) expected).intValue() + 1));
    // Touches AlertJob so that its class is loaded.
    int jobId = AlertJob.JOB_ID;
    KeepAliveJob.schedule(context);
    KeepAliveJob.sendTriesNow(context);
  }

  /**
   * The status to show for the saved recipient, taken from what was saved before; it never asks
   * the server. null when there is no e-mail to show.
   */
  public static PendingAlert toPendingAlert(AlertState state) {
    EmailRecipient recipient = state.email;
    if (recipient == null) {
      return null;
    }
    // The saved status is shown only when every wanted confirmation was either sent or refused.
    // For example, wanted 3, sent 2 and refused 2 shows SENDING.
    TrustedStatus trusted =
        state.confirmsWanted == state.confirmsSent || state.confirmsWanted == state.refused
            ? state.trusted
            : TrustedStatus.SENDING;
    return new PendingAlert(recipient.address, trusted);
  }

  /**
   * One pass with the server: removes the device once a removal was asked for, then either keeps
   * a trusted device up to date or switches off and removes the device the server still has. A
   * rejected token (401) forgets the device and the trusted pass runs once more.
   */
  public static void syncWithServer(AlertState state, AlertSettings settings, AlertApiClient api,
      long now, ActionTask save) throws IOException {
    // A removal is pending while the two counters differ. A 401 means the server no longer accepts
    // the device, so it counts as removed.
    if (state.removalsSent != state.removals) {
      if (state.credentials != null) {
        try {
          api.request("DELETE", state.credentials, "", null);
        } catch (ApiException e) {
          if (e.statusCode != 401) {
            throw e;
          }
        }
      }
      // Cleared even when no device was saved, so removalsSent catches up and the removal is not
      // tried again.
      state.credentials = null;
      state.removalsSent = state.removals;
      save.run();
    }
    if (!settings.enabled || settings.trustMode != TrustMode.TRUSTED_PERSON || state.email == null) {
      // The server is told the device is waiting again before the device is removed.
      DeviceCredentials dead = state.credentials;
      if (dead == null) {
        return;
      }
      // The waiting PATCH goes out only while alerts are enabled. When they are disabled, the
      // device is only deleted.
      if (settings.enabled) {
        try {
          api.request("PATCH", dead, "", "{\"mode\":\"waiting\"}");
        } catch (ApiException e) {
          if (e.statusCode != 401) {
            throw e;
          }
        }
      }
      try {
        api.request("DELETE", dead, "", null);
      } catch (ApiException e) {
        if (e.statusCode != 401) {
          throw e;
        }
      }
      state.credentials = null;
      save.run();
      return;
    }
    try {
      syncTrusted(state, settings, api, now, save);
    } catch (ApiException e) {
      // The retry runs only once. A second 401 from the retried pass reaches the caller.
      if (e.statusCode != 401) {
        throw e;
      }
      // The token was rejected: forget the device and start again with a new one.
      state.credentials = null;
      save.run();
      syncTrusted(state, settings, api, now, save);
    }
  }

  /**
   * Loads the saved state and runs one pass with the server, one thread at a time.
   */
  public static void syncNow(Context context) throws IOException {
    AlertApiClient api = new AlertApiClient();
    // The load and the whole pass share one lock, so one pass and its saves finish before another
    // pass loads the state.
    synchronized (LOCK) {
      AlertState state = loadState(context);
      syncWithServer(state, ServiceLocator.alertSettings(context), api, System.currentTimeMillis(),
          new ActionTask(1, context, state));
    }
  }

  public static void syncTrusted(AlertState state, AlertSettings settings, AlertApiClient api,
      long now, ActionTask save) throws IOException {
    EmailRecipient email = state.email;
    int confirmsWanted = state.confirmsWanted;
    DeviceCredentials credentials = state.credentials;
    if (credentials == null) {
      String body = api.createDevice("POST", "/api/devices",
          null, "{\"platform\":\"android\",\"mode\":\"trusted\"}");
      // id and secret are read as group 1 of their patterns in the raw response body.
      PatternMatch idMatch = PatternMatcher.find(AlertApiClient.DEVICE_ID_PATTERN, body);
      String id = idMatch != null ? (String) ((GroupList) idMatch.groupValues()).get(1) : null;
      PatternMatch secretMatch = PatternMatcher.find(AlertApiClient.SECRET_PATTERN, body);
      String secret = secretMatch != null ? (String) ((GroupList) secretMatch.groupValues()).get(1) : null;
      // If either value is missing, the pass ends without saving and sends nothing else.
      if (id == null || secret == null) {
        Errors.report("Bad answer");
        return;
      }
      credentials = new DeviceCredentials(4, id, secret);
      state.credentials = credentials;
      state.confirmsSent = 0;
      // A new device starts with nothing sent.
      state.refused = 0;
      state.unlockSentFor = 0;
      save.run();
    }
    // The confirmation e-mail is sent once for each confirmation wanted.
    if (state.confirmsSent != confirmsWanted && state.refused != confirmsWanted) {
      TrustedStatus status;
      try {
        api.registerEmail(credentials, email.address, email.name);
        state.confirmsSent = confirmsWanted;
        status = TrustedStatus.WAITING;
      } catch (ApiException e) {
        // A 429 becomes LIMITED and a 502 becomes NOT_SENT. Any other error is rethrown with
        // confirmsSent unchanged, so a later pass tries again.
        if (e.statusCode == 429) {
          status = TrustedStatus.LIMITED;
        } else if (e.statusCode == 502) {
          status = TrustedStatus.NOT_SENT;
        } else {
          throw e;
        }
        // Not sent again until another confirmation is wanted.
        state.refused = confirmsWanted;
      }
      state.trusted = status;
      save.run();
    }
    Long unlockAt = SettingsUtils.unlockAt(settings);
    // Two days after the unlock time, the unlock no longer counts.
    boolean expired =
        unlockAt != null && now >= unlockAt + 172800000L;
    // 0 means there is no unlock to ask for.
    long unlockFor = expired ? 0 : settings.unlockTime;
    // The unlock asked for before no longer holds: cancel it.
    if (state.unlockSentFor != 0 && state.unlockSentFor != unlockFor) {
      api.request("POST", credentials, "/events",
          "{\"type\":\"unlock_cancelled\"}");
      state.unlockSentFor = 0;
      save.run();
    }
    // The unlock is asked for once for each unlock time.
    if (unlockFor != 0 && state.unlockSentFor == 0) {
      Long date = SettingsUtils.unlockAt(settings);
      long timer = date;
      // Whole days left until the unlock, rounded up and kept within 0..60.
      int days = InputResample.clamp((int) ((timer - now + 86399999L) / 86400000L), 0, 60);
      api.request("POST", credentials, "/events",
          Texts.wrap(days, "{\"type\":\"unlock_requested\",\"days\":", "}"));
      state.unlockSentFor = unlockFor;
      save.run();
    }
    api.request("POST", credentials, "/check-in", "{}");
    // Once the confirmation e-mail went out, ask whether the address was confirmed.
    if (state.confirmsSent == confirmsWanted) {
      Boolean confirmed = null;
      PatternMatch trustedMatch =
          PatternMatcher.find(AlertApiClient.TRUSTED_PATTERN, api.request("GET", credentials, "", null));
      if (trustedMatch != null) {
        // Any captured value other than "true" counts as not confirmed.
        confirmed = AppUtils.safeEquals(((GroupList) trustedMatch.groupValues()).get(1), "true");
      }
      TrustedStatus status;
      if (AppUtils.safeEquals(confirmed, Boolean.TRUE)) {
        status = TrustedStatus.CONFIRMED;
      } else if (AppUtils.safeEquals(confirmed, Boolean.FALSE)) {
        status = TrustedStatus.WAITING;
      } else if (confirmed == null) {
        // With no match in the answer, the status becomes STOPPED.
        status = TrustedStatus.STOPPED;
      } else {
        Failure.fail();
        return;
      }
      state.trusted = status;
      save.run();
    }
    // Only NOT_SENT is reported. Every other status ends the pass quietly.
    if (state.trusted != TrustedStatus.NOT_SENT) {
      return;
    }
    Errors.report("Email not sent");
  }
}
