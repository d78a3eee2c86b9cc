package unnamed;

import kotlin.jvm.functions.Function0;

// Stands in for the default factories of compose-ui's Android composition locals: each names its missing local.
public final class Factories {
    public static final Function0<Object> DEFAULT = () -> missing("LocalResources");
    public static final Function0<Object> SECONDARY = () -> missing("LocalContext");
    public static final Function0<Object> TERTIARY = () -> missing("LocalImageVectorCache");
    public static final Function0<Object> QUATERNARY = () -> missing("LocalResourceIdCache");
    public static final Function0<Object> QUINARY = () -> missing("LocalView");

    private Factories() {
    }

    private static Object missing(String name) {
        CompositionLocals.noProvidedValue(name);
        return null;
    }
}
