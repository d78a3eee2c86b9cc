package unnamed;

import org.bouncycastle.pqc.crypto.mqom.MQOMParameters;

/** An MQOM parameter set, handed on to BouncyCastle's MQOMParameters. */
public final class KeyParameterSet {
    public final MQOMParameters parameters;
    public final String name;

    public KeyParameterSet(MQOMParameters parameters) {
        this.parameters = parameters;
        this.name = parameters.getName();
    }

    public int publicKeyLength() {
        return parameters.getPublicKeySize();
    }
}
