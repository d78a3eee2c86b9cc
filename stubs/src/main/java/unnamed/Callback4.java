package unnamed;

import kotlin.jvm.functions.Function4;

// Stands in for kotlin's Function4 under the name R8 left; its implementers write the body as create.
public interface Callback4 extends Function4<Object, Object, Object, Object, Object> {
    Object create(Object p1, Object p2, Object p3, Object p4);

    @Override
    default Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return create(p1, p2, p3, p4);
    }
}
