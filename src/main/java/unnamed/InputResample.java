/*
 * clamp limits value to [min, max]; for example, clamp(12, 0, 10) is 10.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class InputResample {

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
