package unnamed;

// Stands in for compose-ui's Constraints (a packed long) as the stand-in packs it: minWidth, maxWidth, minHeight,
// maxHeight in 16 bits each from the low end; a maximum of 0xFFFF means no bound (Integer.MAX_VALUE).
public final class ConstraintsUtil {
    private static final int INFINITY = 0xFFFF;

    private ConstraintsUtil() {
    }

    private static int field(long constraints, int index, boolean max) {
        int value = (int) (constraints >>> (16 * index)) & 0xFFFF;
        return max && value == INFINITY ? Integer.MAX_VALUE : value;
    }

    private static long pack(int value, int index) {
        return (long) (value == Integer.MAX_VALUE ? INFINITY : Math.min(value, INFINITY - 1)) << (16 * index);
    }

    public static int maxHeight(long constraints) {
        return field(constraints, 3, true);
    }

    /** Constraints.copy with defaults: mask bit 1, 2, 4, 8 keeps minWidth, maxWidth, minHeight, maxHeight. */
    public static long copy(long constraints, int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
        int[] values = {minWidth, maxWidth, minHeight, maxHeight};
        long packed = 0;
        for (int i = 0; i < 4; i++) {
            int value = (mask & (1 << i)) != 0 ? field(constraints, i, i % 2 == 1) : values[i];
            packed |= pack(value, i);
        }
        return packed;
    }
}
