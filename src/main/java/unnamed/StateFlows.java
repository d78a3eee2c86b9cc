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
}
