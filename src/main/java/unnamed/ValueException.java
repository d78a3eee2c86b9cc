package unnamed;

/** Thrown for a value that can't be used. */
public class ValueException extends RuntimeException {

    public ValueException(String message) {
        super(message);
    }
}
