package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.field.FiniteField;

/* Stands in for BouncyCastle's ECCurve under the names the code uses. */
public abstract class Curve {
    public final FiniteField field;
    public FieldElement coefficientA;
    public FieldElement coefficientB;
    public BigInteger order;
    public BigInteger cofactor;
    public int coordinateSystem;

    protected Curve(FiniteField field) {
        this.field = field;
    }

    public abstract Curve cloneCurve();

    public abstract int getFieldSize();

    public abstract CurvePoint getInfinity();

    /** A table of the first len points, for reading them back without a secret-dependent access pattern. */
    public abstract LookupTable createLookupTable(CurvePoint[] points, int len);

    public abstract FieldElement fromBigInteger(BigInteger x);

    public abstract CurvePoint createPoint(FieldElement x, FieldElement y);

    public abstract CurvePoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs);

    public abstract boolean supportsCoordinateSystem(int coord);
}
