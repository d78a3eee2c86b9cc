/*
 * Defines a 571-bit binary-field curve. The constructor sets coefficient a to 1 and b to a fixed
 * constant, along with the group order and cofactor 2. Every point it creates, including infinity,
 * uses flag 18, and coordinate system 6 is the only one it supports. Lookup tables pack each
 * point's x and y field words into one long array for Field571LookupTable.
 */
package unnamed;

import java.math.BigInteger;

/** 571-bit binary elliptic curve (sect571r1 parameters). */
public final class Sect571R1Curve extends BinaryCurve {

    public static final FieldElement[] PRECOMPUTED_POINTS = new FieldElement[]{
        new Field571Element(CurveConstants.ONE)
    };
    public static final Field571Element COEFFICIENT_B = new Field571Element(new BigInteger(1,
            HexCodec.decode("02F40E7E2221F295DE297117B7F3D62F5C6A97FFCB8CEFF1CD6BA8CE4A9A18AD84FFABBD8EFA59332BE7AD6756A66E294AFD185A78FF12AA520E4DE739BACA0C7FFEFF7F2955727A")));
    /**
     * The square root of b is computed once, when the class loads.
     */
    public static final Field571Element COEFFICIENT_B_SQRT = (Field571Element) Sect571R1Curve.COEFFICIENT_B.squareRoot();

    public final F2mPoint infinityPoint;

    public Sect571R1Curve() {
        super(571, 2, 5, 10);
        // The point at infinity has null x and y.
        this.infinityPoint = new F2mPoint(this, null, null, 18);

        BigInteger one = BigInteger.valueOf(1L);
        this.coefficientA = new Field571Element(one);
        this.coefficientB = COEFFICIENT_B;
        this.order = new BigInteger(1, HexCodec.decode("03FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE661CE18FF55987308059B186823851EC7DD9CA1161DE93D5174D66E8382E9BB2FE84E47"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final Curve cloneCurve() {
        return new Sect571R1Curve();
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final boolean isKoblitz() {
        return false;
    }

    @Override
    public final CurvePoint getInfinity() {
        return infinityPoint;
    }

    @Override
    public final LookupTable createLookupTable(CurvePoint[] points, int len) {
        // Nine 64-bit words (576 bits) hold 571 bits, so each point takes 18 longs, x then y. With
        // len 3 the table has 54 longs, and the second point's x starts at 18 and its y at 27.
        int fieldSize = 9; // (571 + 63) / 64
        long[] table = new long[len * (fieldSize << 1)];
        int outPos = 0;
        for (int i = 0; i < len; ++i) {
            CurvePoint p = points[i];
            LongArrays.copyAt(outPos, ((Field571Element) p.x).words, table);
            LongArrays.copyAt(outPos + fieldSize, ((Field571Element) p.y).words, table);
            outPos += fieldSize << 1;
        }
        return new Field571LookupTable(this, len, table, 2);
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new Field571Element(x);
    }

    @Override
    public final CurvePoint createPoint(FieldElement x, FieldElement y) {
        return new F2mPoint(this, x, y, 18);
    }

    @Override
    public final CurvePoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new F2mPoint(this, x, y, zs, 18);
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        return coord == 6;
    }

}
