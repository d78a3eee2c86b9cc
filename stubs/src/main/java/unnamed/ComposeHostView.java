package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Stands in for compose-ui's ComposeView with its AndroidComposeView: the Android view that hosts a
// composition. It composes its content while attached (ComposeContext, with LocalContext, LocalResources,
// LocalConfiguration and LocalView provided), and lists itself in ATTACHED_VIEWS for the "debug.layout" callback.
public class ComposeHostView extends FrameLayout {
    public static final ViewRegistry ATTACHED_VIEWS = new ViewRegistry();
    public static final Class SYSTEM_PROPERTIES_CLASS;

    static {
        Class<?> properties = null;
        try {
            properties = Class.forName("android.os.SystemProperties");
            properties.getMethod("addChangeCallback", Runnable.class).invoke(null, new TaskRunnable(0));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Without the hidden class or its callback, the flag is read only when a view attaches.
        }
        SYSTEM_PROPERTIES_CLASS = properties;
    }

    private boolean showLayoutBounds;
    private Object parentContext;
    private ComposableContent content;
    private ComposeContext composition;
    private final DragAndDropManager dragAndDropManager = new DragAndDropManager();

    public ComposeHostView(Context context) {
        super(context);
    }

    /** A parent ComposeContext hands its root locals on to this composition; null starts from the host's own. */
    public void setParentCompositionContext(Object parent) {
        parentContext = parent;
    }

    public void setContent(ComposableContent content) {
        this.content = content;
        if (isAttachedToWindow()) {
            compose();
        }
    }

    /** The Owner's drag-and-drop manager: the drop targets interested in the current drag. */
    public DragAndDropManager getDragAndDropManager() {
        return dragAndDropManager;
    }

    public boolean getShowLayoutBounds() {
        return showLayoutBounds;
    }

    public void setShowLayoutBounds(boolean show) {
        showLayoutBounds = show;
    }

    public void invalidateDescendants() {
        invalidateAll(this);
    }

    private static void invalidateAll(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateAll(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (ATTACHED_VIEWS) {
            ATTACHED_VIEWS.add(this);
        }
        showLayoutBounds = DebugFlags.isShowingLayoutBounds();
        if (content != null) {
            compose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (ATTACHED_VIEWS) {
            ATTACHED_VIEWS.remove(this);
        }
        if (composition != null) {
            composition.dispose();
            composition = null;
        }
    }

    private void compose() {
        if (composition == null) {
            LocalValueMap locals = parentContext instanceof ComposeContext
                    ? ((ComposeContext) parentContext).rootLocals : new LocalValueMap();
            composition = new ComposeContext(this, locals
                    .plus(CompositionLocals.providerX, getContext())
                    .plus(CompositionLocals.providerQ, getResources())
                    .plus(CompositionLocals.providerStateY, getResources().getConfiguration())
                    .plus(CompositionLocals.providerV, this));
        }
        composition.setContent(content);
    }
}
