package unnamed;

/*
 * Stands in for BouncyCastle's SecT571R1Point; R8 merged the point classes into one, told apart
 * by the tag (18 for sect571r1).
 */
public final class F2mPoint extends CurvePoint {
    public final int tag;

    public F2mPoint(Curve curve, FieldElement x, FieldElement y, int tag) {
        super(curve, x, y);
        this.tag = tag;
    }

    public F2mPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, int tag) {
        super(curve, x, y, zs);
        this.tag = tag;
    }
}
