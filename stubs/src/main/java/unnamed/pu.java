package unnamed;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;

import org.bouncycastle.math.raw.Nat256;

// Stands in for library statics R8 merged under one name: kotlin's iterator {} builder (Y) and createFailure (C),
// Compose's CoroutineContext.monotonicFrameClock (N), BouncyCastle's Nat256 gte/square/sub (Q, j0, k0).
public final class pu {
    private pu() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Iterator<?> Y(Object block) {
        return SequencesKt.iterator((Function2) block);
    }

    public static MonotonicFrameClock N(CoroutineContext context) {
        return MonotonicFrameClock.Key.of(context);
    }

    public static boolean Q(int[] x, int[] y) {
        return Nat256.gte(x, y);
    }

    public static void j0(int[] x, int[] zz) {
        Nat256.square(x, zz);
    }

    public static int k0(int[] x, int[] y, int[] z) {
        return Nat256.sub(x, y, z);
    }

    public static Object C(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
