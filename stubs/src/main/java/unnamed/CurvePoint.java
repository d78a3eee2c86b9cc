package unnamed;

import java.math.BigInteger;

/*
 * Stands in for BouncyCastle's ECPoint: a point with its raw coordinates (x and y null for the
 * point at infinity). Affine points have no Z coordinates; projective ones start at Z = 1.
 */
public abstract class CurvePoint {
    public final Curve curve;
    public final FieldElement x;
    public final FieldElement y;
    public final FieldElement[] zs;

    protected CurvePoint(Curve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, curve.coordinateSystem == 0 ? new FieldElement[0] : new FieldElement[]{curve.fromBigInteger(BigInteger.ONE)});
    }

    protected CurvePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }
}
