package unnamed;

import org.bouncycastle.util.encoders.Hex;

/** Hex decoding, handed on to BouncyCastle. */
public final class HexCodec {

    private HexCodec() {
    }

    /** Decodes an even-length hex string; anything else is rejected. */
    public static byte[] decode(String hex) {
        return Hex.decodeStrict(hex);
    }
}
