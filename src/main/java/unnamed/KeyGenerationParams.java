/*
 * Pairs the scheme parameters with a SecureRandom for key generation, passing 256 and the random
 * source to the base.
 */
package unnamed;

import java.security.SecureRandom;

public final class KeyGenerationParams extends KeyGenParamsBase {
    public final SchemeParams keyParams;

    public KeyGenerationParams(SchemeParams keyParams, SecureRandom random) {
        super(256, random);
        this.keyParams = keyParams;
    }
}
