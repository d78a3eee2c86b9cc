package androidx.compose.ui.input.pointer;

import unnamed.RawContinuation;
import unnamed.PointerInputScope;

// Stands in for compose-ui's PointerInputEventHandler: the suspend handler of a pointer-input modifier, run with the
// PointerInputScope as receiver (invoke with the continuation, as Java sees a suspend function).
public interface PointerInputEventHandler {
    Object invoke(PointerInputScope scope, RawContinuation continuation);
}
