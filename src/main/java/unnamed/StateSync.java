package unnamed;

/**
 * The alert e-mail form's step after an edit: recomputes the state that depends on the edited value.
 */
public final class StateSync {

    public static void sync(NullaryFunction callback, MutableValue first, MutableValue second, int mode) {
        throw new UnsupportedOperationException("the UI screens issue: the alert settings form");
    }
}
