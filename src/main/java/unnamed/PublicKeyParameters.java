/*
 * Checks an encoded public key's length against its parameter set, then stores ArrayUtils.copyOf
 * of the bytes.
 */
package unnamed;

public final class PublicKeyParameters extends KeyParamsBase {
    public final byte[] keyBytes;

    public PublicKeyParameters(KeyParameterSet params, byte[] encoded) {
        super(params, false);
        // A mismatch reports the set name and the expected and actual lengths.
        if (encoded.length != params.publicKeyLength()) {
            Errors.lengthMismatch("public key length wrong for ", params.name, params.publicKeyLength(), encoded.length);
            throw null;
        }
        this.keyBytes = ArrayUtils.copyOf(encoded);
    }
}
