/*
 * A ValueException subtype that only passes its message on to the parent.
 */
package unnamed;

public final class UnknownValueException extends ValueException {
  public UnknownValueException(String detailMessage) {
    super(detailMessage);
  }
}
