/*
 * Wraps a BigInteger as an IntegerValue. Equality and hash follow the wrapped number, so two
 * instances holding equal values compare equal.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerNumber implements IntegerValue {

public final BigInteger value;

public BigIntegerNumber(BigInteger bigInteger) {
    this.value = bigInteger;
}

@Override
public int getSign() {
    // Returns 1 for every value, zero and negatives included, without reading the BigInteger.
    return 1;
}

@Override
public BigInteger getValue() {
    return this.value;
}

public boolean equals(Object obj) {
    if (this == obj) {
        return true;
    }
    if (!(obj instanceof BigIntegerNumber)) {
        return false;
    }
    BigIntegerNumber bigIntegerNumber = (BigIntegerNumber) obj;
    return this.value.equals(bigIntegerNumber.value);
}

public int hashCode() {
    return this.value.hashCode();
}
}
