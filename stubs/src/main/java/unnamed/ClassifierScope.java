package unnamed;

import kotlin.coroutines.CoroutineContext;

// Stands in for the CoroutineContext that text classification runs in.
public interface ClassifierScope extends CoroutineContext {
}
