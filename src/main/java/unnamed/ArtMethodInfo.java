/*
 * Field-only holder for a method's access flags, artMethod value, declaring classes and
 * parameters.
 */
package unnamed;

public final class ArtMethodInfo extends ReflectionBase {
  private int accessFlags;

  private long artMethod;

  private ClassRef declaringClass;

  private ClassRef declaringClassOfOverriddenMethod;

  private Object[] parameters;
}
