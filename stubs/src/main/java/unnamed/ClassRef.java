package unnamed;

/* Stands in for the hidden-API bypass helper's mirror of java.lang.Class. */
public final class ClassRef {
}
