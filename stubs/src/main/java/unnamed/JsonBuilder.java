package unnamed;

// Stands in for the step R8 outlined from Kotlin data-class hashCode: (hash(field) + acc) * multiplier.
public final class JsonBuilder {
    private JsonBuilder() {
    }

    public static int combineHash(float field, int acc, int multiplier) {
        return (Float.hashCode(field) + acc) * multiplier;
    }

    public static int hashStep(int field, int acc, int multiplier) {
        return (Integer.hashCode(field) + acc) * multiplier;
    }
}
