package unnamed;

import kotlin.jvm.functions.Function1;

// Stands in for kotlin's Function1 under the short name R8 left; its implementers write the body as i.
public interface oj0 extends Function1<Object, Object> {
    Object i(Object p1);

    @Override
    default Object invoke(Object p1) {
        return i(p1);
    }
}
