package unnamed;

// Stands in for kotlin.Unit under the name R8 left; Java code returns it from FunctionN bodies.
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
