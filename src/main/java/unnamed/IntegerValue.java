package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.field.FiniteField;

/** A finite field: joins BouncyCastle's FiniteField, whose dimension is getSign and characteristic getValue. */
public interface IntegerValue extends FiniteField {

    int getSign();

    BigInteger getValue();

    @Override
    default int getDimension() {
        return getSign();
    }

    @Override
    default BigInteger getCharacteristic() {
        return getValue();
    }
}
