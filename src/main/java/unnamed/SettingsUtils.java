package unnamed;

public final class SettingsUtils {

    /** When the requested unlock takes effect, or null when none is requested. */
    public static Long unlockAt(AlertSettings settings) {
        return settings.unlockTime == 0 ? null : settings.unlockTime;
    }
}
