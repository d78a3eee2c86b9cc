package unnamed;

// Stands in for compose-ui's Vector.kt defaults; defaultFlags is DefaultFillType (PathFillType.NonZero).
public final class OpCode {
    public static final int defaultFlags = 0;

    private OpCode() {
    }
}
