package unnamed;

/** The continuation that a DispatchedContinuation resumes. */
public interface ResumableBase extends Resumable {
}
