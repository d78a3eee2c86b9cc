package unnamed;

/**
 * A pending step of the wireless-debugging setup, run when its turn comes.
 */
public interface SetupAction {
    void perform();
}
