package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/** The read-only view of a state flow (kotlinx asStateFlow): it reads through to [flow] and cannot set it. */
class CounterFlow(flow: StateFlow<Any?>, @JvmField val job: Job?) : StateFlow<Any?> by flow
