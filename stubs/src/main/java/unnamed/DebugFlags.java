/*
 * Reads the "debug.layout" system property by reflection, using the class ComposeHostView loaded,
 * and gives false when that class is missing or any failure occurs.
 */
package unnamed;

// Stands in for AndroidComposeView.Companion.getIsShowingLayoutBounds: the "debug.layout" system property.
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isShowingLayoutBounds() {
        Class<?> properties = ComposeHostView.SYSTEM_PROPERTIES_CLASS;
        if (properties == null) {
            return false;
        }
        try {
            return (Boolean) properties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, "debug.layout", false);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
