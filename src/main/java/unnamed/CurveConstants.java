package unnamed;

import org.bouncycastle.math.ec.ECConstants;

/** Small BigInteger constants: joins BouncyCastle's ECConstants. */
public interface CurveConstants extends ECConstants {
}
