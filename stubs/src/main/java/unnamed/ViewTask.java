package unnamed;

// Stands in for AndroidComposeView's posted tasks after "debug.layout" changes: kind 3 re-reads the flag and
// redraws, any other kind only redraws.
public final class ViewTask implements Runnable {
    private final ComposeHostView view;
    private final int kind;

    public ViewTask(ComposeHostView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            view.setShowLayoutBounds(DebugFlags.isShowingLayoutBounds());
        }
        view.invalidateDescendants();
    }
}
