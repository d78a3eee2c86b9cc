package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/** Key material for a MessageAuthCode: joins BouncyCastle's CipherParameters. */
public interface KeyParameters extends CipherParameters {
}
