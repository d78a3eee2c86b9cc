package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A MutableStateFlow, as AlertSync names it; MutableCounter is the implementation. */
interface Counter : MutableStateFlow<Any?>
