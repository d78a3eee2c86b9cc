package unnamed;

/** The user's alert settings, read by ServiceLocator.alertSettings from the "settings" store. */
public final class AlertSettings {
    public boolean enabled;
    public TrustMode trustMode;
    // The instant (epoch ms) a requested unlock takes effect; 0 when none is requested.
    public long unlockTime;
}
