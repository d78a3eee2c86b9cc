/*
 * Handles a new value for state. Kind 0 expects a String and any other kind an EmailRecipient, so
 * a value of the wrong type throws ClassCastException before anything is set. Both branches then
 * call StateSync.sync with the callback, both other states and the constant 1, and return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stores the received value in {@link #state} and then re-syncs the dependent state.
 */public final class ValueUpdater implements Function1<Object, Object> {
  public final MutableValue state;
  public final Function0<Object> callback;
  public final MutableValue stateA;
  public final MutableValue stateB;
  public final int kind;
  public ValueUpdater(MutableValue state, Function0<Object> callback, MutableValue stateA, MutableValue stateB, int kind) {
    this.kind = kind;
    this.state = state;
    this.callback = callback;
    this.stateA = stateA;
    this.stateB = stateB;
  }
  @Override
  public final Object invoke(Object any) {
    switch (kind) {
      case 0:
        String it = (String) any;
        state.setValue(it);
        StateSync.sync(callback, stateA, stateB, 1);
        return Unit.INSTANCE;
      default: {
        EmailRecipient newState = (EmailRecipient) any;
        state.setValue(newState);
        StateSync.sync(callback, stateA, stateB, 1);
        return Unit.INSTANCE;
      }
    }
  }
}
