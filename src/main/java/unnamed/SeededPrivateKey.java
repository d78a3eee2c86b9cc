/*
 * A private key that also exposes a seed as bytes.
 */
package unnamed;

import java.security.Key;
import java.security.PrivateKey;

public interface SeededPrivateKey extends PrivateKey, Key {
    public byte[] getSeed();
}
