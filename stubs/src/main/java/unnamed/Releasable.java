package unnamed;

/* Stands in for kotlinx-coroutines' internal marker interface NotCompleted. */
public interface Releasable {
}
