/*
 * A node that takes key events and by default is enabled, not busy and not ignoring focus.
 */
package unnamed;

public interface EventListenerNode extends Node {
  void handleKeyEvent(KeyInput keyEvent);

  default boolean shouldIgnoreFocus() {
    return false;
  }

  default boolean isBusy() {
    return false;
  }

  default boolean isEnabled() {
    return true;
  }
}
