package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** Runs continuations on its threads: joins kotlinx-coroutines' CoroutineDispatcher. */
public abstract class Dispatcher extends CoroutineDispatcher {
}
