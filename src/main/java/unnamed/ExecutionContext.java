package unnamed;

/** The context a continuation runs in; the same thing as TaskContext. */
public interface ExecutionContext extends TaskContext {
}
