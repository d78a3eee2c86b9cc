package unnamed;

/** The alert state saved in SharedPreferences "alerts" (see AlertSync.loadState). */
public final class AlertState {
    public EmailRecipient email;
    public int confirmsWanted;
    public int removals;
    public DeviceCredentials credentials;
    public int confirmsSent;
    public int refused;
    public TrustedStatus trusted;
    public long unlockSentFor;
    public int removalsSent;
}
