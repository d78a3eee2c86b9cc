/*
 * Value type for a fixed touch-bounds expansion of 10 dp at start and end and 40 dp at top and
 * bottom, aware of layout direction; equality, hash and text are all built from these constants.
 */
package unnamed;

public final class TouchBoundsExpansion {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TouchBoundsExpansion)) {
            return false;
        }
        // Each check compares a constant with itself, so any two instances compare equal.
        if (!DpUnits.areEqual(10.0F, 10.0F) || !DpUnits.areEqual(40.0F, 40.0F) || !DpUnits.areEqual(10.0F, 10.0F) || !DpUnits.areEqual(40.0F, 40.0F)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true) + JsonBuilder.combineHash(40.0F, JsonBuilder.combineHash(10.0F, JsonBuilder.combineHash(40.0F, Float.hashCode(10.0F) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "DpTouchBoundsExpansion(start=" + DpUnits.format(10.0F) + ", top=" + DpUnits.format(40.0F) + ", end=" + DpUnits.format(10.0F) + ", bottom=" + DpUnits.format(40.0F) + ", isLayoutDirectionAware=" + true + ')';
    }
}
