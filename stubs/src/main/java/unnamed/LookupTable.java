package unnamed;

/* Stands in for BouncyCastle's ECLookupTable: a table of curve points. */
public interface LookupTable {
    /** The point at index, read without an index-dependent access pattern. */
    CurvePoint lookup(int index);
}
