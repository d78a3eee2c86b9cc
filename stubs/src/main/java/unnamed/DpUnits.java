package unnamed;

// Stands in for androidx.compose.ui.unit.Dp's equals and toString (Dp is an inline class over a float).
public final class DpUnits {
    private DpUnits() {
    }

    public static boolean areEqual(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static String format(float value) {
        return Float.isNaN(value) ? "Dp.Unspecified" : value + ".dp";
    }
}
