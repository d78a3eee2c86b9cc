package unnamed;

import kotlin.jvm.functions.Function1;

// Stands in for kotlin's Function1 under the name R8 left; its implementers write the body as populate.
public interface Callback1 extends Function1<Object, Object> {
    Object populate(Object p1);

    @Override
    default Object invoke(Object p1) {
        return populate(p1);
    }
}
