package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** kotlinx MutableStateFlow, handed on; update(expected, value) is its updateState (CAS when expected is non-null). */
class MutableCounter(initial: Any?) : Counter, MutableStateFlow<Any?> by MutableStateFlow(initial) {

    fun update(expected: Any?, value: Any?): Boolean {
        if (expected != null) return compareAndSet(expected, value)
        this.value = value
        return true
    }
}
