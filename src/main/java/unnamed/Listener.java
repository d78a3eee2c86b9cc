package unnamed;

/** A listener with nothing it must handle; NoOpCallback is the one that does nothing. */
public interface Listener {
}
