package unnamed;

import org.bouncycastle.math.field.FiniteFields;

/*
 * Stands in for BouncyCastle's ECCurve.AbstractF2m: a curve over the binary field whose reduction
 * polynomial is x^m + x^k3 + x^k2 + x^k1 + 1 (a trinomial when k2 and k3 are 0).
 */
public abstract class BinaryCurve extends Curve {

    protected BinaryCurve(int m, int k1, int k2, int k3) {
        super(FiniteFields.getBinaryExtensionField(k2 == 0 && k3 == 0 ? new int[]{0, k1, m} : new int[]{0, k1, k2, k3, m}));
    }

    public abstract boolean isKoblitz();
}
