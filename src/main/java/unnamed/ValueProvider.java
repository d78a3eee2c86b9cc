package unnamed;

import kotlin.jvm.functions.Function0;

/** Gives the value to save under a Resolver key: joins Kotlin's Function0. */
public interface ValueProvider extends Function0<Object> {
}
