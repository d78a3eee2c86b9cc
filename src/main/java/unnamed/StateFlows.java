package unnamed;

/** State flow factories, and the big-endian 16-bit field access of DNS headers. */
public final class StateFlows {

    /** kotlinx MutableStateFlow(initial). */
    public static MutableCounter create(Object initial) {
        return new MutableCounter(initial);
    }

    public static Counter newCounter(int initial) {
        return create(initial);
    }

    public static int getShort(byte[] data, int offset) {
        return (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
    }

    public static void putShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >>> 8);
        data[offset + 1] = (byte) value;
    }
    /**
     * Whether a Bundle can keep the value: a state cell with a standard policy and a savable value; a Serializable
     * function cannot be; otherwise only Serializable, Parcelable, String, SparseArray, Binder, Size and SizeF can.
     */
    public static boolean isState(Object value) {
        if (value instanceof StateCell) {
            StateCell cell = (StateCell) value;
            if (cell.policy != null && cell.policy != Policies.NEVER_EQUAL) {
                return false;
            }
            Object inner = cell.getValue();
            return inner == null || isState(inner);
        }
        if (value instanceof kotlin.Function && value instanceof java.io.Serializable) {
            return false;
        }
        return value instanceof java.io.Serializable || value instanceof android.os.Parcelable || value instanceof String
                || value instanceof android.util.SparseArray || value instanceof android.os.Binder
                || value instanceof android.util.Size || value instanceof android.util.SizeF;
    }
}
