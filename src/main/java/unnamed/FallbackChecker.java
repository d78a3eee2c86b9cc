package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The callback a ForwardingResolver keeps for its disposal: joins Kotlin's Function0. */
public interface FallbackChecker extends Function0<Unit> {
}
