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

    @Override
    public CurvePoint lookup(int index) {
        long[] x = new long[9], y = new long[9];
        for (int i = 0, pos = 0; i < size; ++i, pos += 18) {
            long mask = ((i ^ index) - 1) >> 31;
            for (int j = 0; j < 9; ++j) {
                x[j] ^= table[pos + j] & mask;
                y[j] ^= table[pos + 9 + j] & mask;
            }
        }
        return curve.createPointWithZs(new Field571Element(x), new Field571Element(y), Sect571R1Curve.PRECOMPUTED_POINTS);
    }
}
