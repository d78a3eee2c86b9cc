package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context: joins the Kotlin standard library's CoroutineContext. */
public interface TaskContext extends CoroutineContext {
}
