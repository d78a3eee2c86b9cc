package unnamed;

/** A packet that is dropped. */
public final class DropResult implements PacketResult {
    public static final DropResult INSTANCE = new DropResult();
}
