package unnamed;

// Stands in for androidx.compose.runtime.RememberObserver: a remembered value told when it enters the composition
// and when it leaves it (its slot replaced or dropped, its group removed, the composition disposed).
public interface RememberedEffect {
    void onRemembered();

    void onForgotten();
}
