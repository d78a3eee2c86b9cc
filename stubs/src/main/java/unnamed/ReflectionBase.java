package unnamed;

/*
 * Stands in for the hidden-API bypass helper's mirror of java.lang.reflect.AccessibleObject:
 * its one instance field, so that subclass fields get the runtime's offsets.
 */
public class ReflectionBase {
    private boolean override;
}
