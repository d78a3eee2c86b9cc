package unnamed;

import kotlin.jvm.functions.Function1;

// Stands in for kotlin's Function1 as a one-argument callback; its implementers write the body as call.
public interface ValueCallback extends Function1<Object, Object> {
    Object call(Object p1);

    @Override
    default Object invoke(Object p1) {
        return call(p1);
    }
}
