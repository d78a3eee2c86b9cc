package unnamed;

/** Copies between long arrays. */
public final class LongArrays {

    private LongArrays() {
    }

    /** Copies all of x into z, starting at zOff. */
    public static void copyAt(int zOff, long[] x, long[] z) {
        System.arraycopy(x, 0, z, zOff, x.length);
    }
}
