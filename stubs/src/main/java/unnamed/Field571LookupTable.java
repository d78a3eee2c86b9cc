package unnamed;

/*
 * Stands in for the lookup table BouncyCastle's SecT571R1Curve makes: size points of the curve,
 * each stored as 9 words of x then 9 words of y. The tag is the id R8 gave the merged table
 * classes.
 */
public final class Field571LookupTable implements LookupTable {
    public final Curve curve;
    public final int size;
    public final long[] table;
    public final int tag;

    public Field571LookupTable(Curve curve, int size, long[] table, int tag) {
        this.curve = curve;
        this.size = size;
        this.table = table;
        this.tag = tag;
    }
}
