package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.KeyGenerationParameters;

/** Key generation parameters, handed on to BouncyCastle's KeyGenerationParameters. */
public class KeyGenParamsBase extends KeyGenerationParameters {

    public KeyGenParamsBase(int strength, SecureRandom random) {
        super(random, strength);
    }
}
