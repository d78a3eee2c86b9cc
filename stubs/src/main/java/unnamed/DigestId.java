package unnamed;

/*
 * Stands in for BouncyCastle's private anonymous digest cloners in DigestFactory, which R8
 * merged into one class told apart by an id.
 */
public final class DigestId {
    public final int id;

    public DigestId(int id) {
        this.id = id;
    }
}
