package unnamed;

import org.bouncycastle.pqc.crypto.mqom.MQOMKeyParameters;

/** MQOM key parameters, handed on to BouncyCastle's MQOMKeyParameters. */
public class KeyParamsBase extends MQOMKeyParameters {

    public KeyParamsBase(KeyParameterSet params, boolean isPrivate) {
        super(isPrivate, params.parameters);
    }
}
