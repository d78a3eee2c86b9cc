package unnamed;

// Stands in for kotlin.jvm.internal.Lambda under a second name R8 left; one thing with LambdaBase.
public abstract class ArityLambda extends LambdaBase {
    protected ArityLambda(int arity) {
        super(arity);
    }
}
