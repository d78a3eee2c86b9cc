package unnamed;

/* Stands in for BouncyCastle's ECLookupTable: a table of curve points. */
public interface LookupTable {
}
