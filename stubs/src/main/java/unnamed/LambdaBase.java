package unnamed;

import kotlin.jvm.internal.Lambda;

// Stands in for kotlin.jvm.internal.Lambda under the name R8 left.
public abstract class LambdaBase extends Lambda<Object> {
    protected LambdaBase(int arity) {
        super(arity);
    }
}
