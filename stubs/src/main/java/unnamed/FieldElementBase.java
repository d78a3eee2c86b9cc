package unnamed;

/*
 * Stands in for BouncyCastle's ECFieldElement.AbstractF2m: an element of a binary field. The tag
 * is the id R8 gave the merged element classes.
 */
public abstract class FieldElementBase extends FieldElement {
    public final int tag;

    public FieldElementBase(int tag) {
        this.tag = tag;
    }

    /** The half-trace: x + x^4 + x^16 + ... up to x^(4^((m-1)/2)), for an odd field size m. */
    public abstract FieldElement halfTrace();

    /** Whether getLowBit computes the trace quickly. */
    public abstract boolean supportsSquaring();

    /** The trace, 0 or 1. */
    public abstract int getLowBit();
}
