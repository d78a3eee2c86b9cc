/*
 * A cut-down composer that keeps a slot table of groups, reuses groups by position (and by key for
 * movable ones) across passes, re-runs invalidated restart scopes, and makes each node an Android
 * View. Both setContent and recompose go through pass, which binds the composer to the thread,
 * walks the groups with a stack of frames, drops what the pass did not reach, and then places the
 * node views into their parent nodes or the host.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

// Stands in for androidx.compose.runtime's ComposerImpl with its Composition and Recomposer, cut down to a
// small renderer: a slot table of groups (remembered slots, child groups, restart scopes, nodes), positional
// reuse across compositions, recomposition of invalidated restart scopes, and nodes that are Android Views,
// placed in their parent node (or the host) after each pass. It is the one Composer: UiComposer and ComposerState
// are names of it; ComposeContext's own names (shouldRun, hasChanged, nextSlot, storeSlot, skipGroup) are the same
// members again. A remembered RememberedEffect is told when it enters and leaves the slots.
public final class ComposeContext extends ComposerState {
    private static final ThreadLocal<ComposeContext> COMPOSING = new ThreadLocal<>();
    private static final int NODE_KEY = 125;
    private static final int PROVIDER_KEY = 201;

    /** One group of the slot table. */
    static final class Group {
        final int key;
        final Object objectKey;
        final Group parent;
        final ArrayList<Group> children = new ArrayList<>();
        final ArrayList<Object> slots = new ArrayList<>();
        RestartScope scope;
        View node;
        LocalValueMap locals;

        Group(int key, Object objectKey, Group parent) {
            this.key = key;
            this.objectKey = objectKey;
            this.parent = parent;
        }
    }

    /** The cursor inside one open group. */
    private static final class Frame {
        final Group group;
        final boolean inserting;
        final long keyHash;
        int childIndex;
        int slotIndex;
        boolean forced;
        boolean providersChanged;

        Frame(Group group, boolean inserting, long keyHash) {
            this.group = group;
            this.inserting = inserting;
            this.keyHash = keyHash;
        }
    }

    private final Context context;
    private final ViewGroup host;
    final LocalValueMap rootLocals;
    private final Group root = new Group(0, null, null);
    private final ArrayList<Frame> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scheduled;
    private boolean disposed;

    public ComposeContext(ViewGroup host, LocalValueMap locals) {
        this.context = host.getContext();
        this.host = host;
        this.rootLocals = locals;
    }

    /** The restart scope that a state read belongs to, or null when no composition runs on this thread. */
    static RestartScope readingScope() {
        ComposeContext c = COMPOSING.get();
        return c == null ? null : c.currentScope();
    }

    // ---- composition passes -------------------------------------------------------------------------------

    /** Composes content at the root, reusing what earlier passes left where the groups match. */
    public void setContent(ComposableContent content) {
        pass(() -> {
            content.invoke(this, 0);
            trim(top());
        });
    }

    /** Re-runs every invalidated restart scope at its place in the tree, then updates the views. */
    public void recompose() {
        synchronized (this) {
            scheduled = false;
        }
        if (!disposed && hasInvalid(root)) {
            pass(() -> recomposeInvalid(top()));
        }
    }

    synchronized void scheduleRecompose() {
        if (!scheduled && !disposed) {
            scheduled = true;
            // Recomposition is posted to the main looper here, whereas Compose's Recomposer waits
            // for the next frame from its frame clock before recomposing.
            handler.post(this::recompose);
        }
    }

    public void dispose() {
        disposed = true;
        forget(root);
        root.children.clear();
        host.removeAllViews();
    }

    private void pass(Runnable body) {
        ComposeContext outer = COMPOSING.get();
        COMPOSING.set(this);
        push(root, false);
        try {
            body.run();
        } finally {
            frames.clear();
            inserting = false;
            COMPOSING.set(outer);
        }
        place(host, root);
    }

    private void recomposeInvalid(Frame frame) {
        ArrayList<Group> children = frame.group.children;
        for (int i = 0; i < children.size(); i++) {
            Group child = children.get(i);
            RestartScope scope = child.scope;
            if (scope != null && scope.invalid && scope.updateBlock != null) {
                frame.childIndex = i;
                scope.updateBlock.invoke(this, 1);
                scope.invalid = false;
            } else if (hasInvalid(child)) {
                recomposeInvalid(push(child, false));
                pop();
            }
        }
    }

    private static boolean hasInvalid(Group group) {
        for (Group child : group.children) {
            if (child.scope != null && child.scope.invalid || hasInvalid(child)) {
                return true;
            }
        }
        return false;
    }

    // ---- groups ---------------------------------------------------------------------------------------------

    private Frame top() {
        return frames.get(frames.size() - 1);
    }

    private Frame push(Group group, boolean insertingGroup) {
        long parentHash = frames.isEmpty() ? 0 : top().keyHash;
        long own = group.objectKey != null ? group.objectKey.hashCode() : group.key;
        Frame frame = new Frame(group, insertingGroup, Long.rotateLeft(parentHash, 3) ^ own);
        frames.add(frame);
        inserting = insertingGroup;
        return frame;
    }

    private void pop() {
        frames.remove(frames.size() - 1);
        inserting = !frames.isEmpty() && top().inserting;
    }

    /** Opens the group for key at the cursor: the one there if it matches, a keyed one found later, or a new one. */
    private void startGroup(int key, Object objectKey) {
        Frame frame = top();
        ArrayList<Group> children = frame.group.children;
        Group group = null;
        if (!frame.inserting) {
            int last = objectKey == null ? Math.min(frame.childIndex, children.size() - 1) : children.size() - 1;
            for (int i = frame.childIndex; i <= last; i++) {
                Group c = children.get(i);
                if (c.key == key && Objects.equals(c.objectKey, objectKey)) {
                    group = c;
                    if (i != frame.childIndex) {
                        children.remove(i);
                        children.add(frame.childIndex, c);
                    }
                    break;
                }
            }
        }
        boolean created = group == null;
        if (created) {
            group = new Group(key, objectKey, frame.group);
            children.add(frame.childIndex, group);
        }
        frame.childIndex++;
        push(group, frame.inserting || created);
    }

    private void endGroup() {
        trim(top());
        pop();
    }

    /** Drops the slots and child groups that this pass did not reach. */
    private void trim(Frame frame) {
        ArrayList<Object> slots = frame.group.slots;
        while (slots.size() > frame.slotIndex) {
            forgotten(slots.remove(slots.size() - 1));
        }
        ArrayList<Group> children = frame.group.children;
        while (children.size() > frame.childIndex) {
            forget(children.remove(children.size() - 1));
        }
    }

    private static void forget(Group group) {
        if (group.scope != null) {
            group.scope.disposed = true;
        }
        for (Object slot : group.slots) {
            forgotten(slot);
        }
        for (Group child : group.children) {
            forget(child);
        }
    }

    RestartScope currentScope() {
        for (int i = frames.size() - 1; i >= 0; i--) {
            RestartScope scope = frames.get(i).group.scope;
            if (scope != null) {
                return scope;
            }
        }
        return null;
    }

    @Override
    public void startRestartGroup(int key) {
        startGroup(key, null);
        Frame frame = top();
        if (frame.group.scope == null) {
            frame.group.scope = new RestartScope(this, frame.group);
        }
        frame.forced = frame.inserting || frame.group.scope.invalid;
        frame.group.scope.invalid = false;
    }

    @Override
    public RestartScope endRestartGroup() {
        RestartScope scope = top().group.scope;
        endGroup();
        return scope;
    }

    public void startReplaceGroup(int key) {
        startGroup(key, null);
    }

    public void startMovableGroup(int key, Object dataKey) {
        startGroup(key, dataKey);
    }

    @Override
    public void end(boolean isNode) {
        endGroup();
    }

    @Override
    public boolean shouldExecute(int flags, boolean parametersChanged) {
        return parametersChanged || !skipping();
    }

    public boolean shouldRun(int flags, boolean parametersChanged) {
        return shouldExecute(flags, parametersChanged);
    }

    private boolean skipping() {
        if (inserting) {
            return false;
        }
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i).providersChanged) {
                return false;
            }
        }
        for (int i = frames.size() - 1; i >= 0; i--) {
            Frame frame = frames.get(i);
            if (frame.group.scope != null) {
                return !frame.forced;
            }
        }
        return true;
    }

    /** Keeps the group as it is, but still re-runs the invalidated restart scopes inside it. */
    @Override
    public void skipToGroupEnd() {
        Frame frame = top();
        recomposeInvalid(frame);
        frame.childIndex = frame.group.children.size();
        frame.slotIndex = frame.group.slots.size();
    }

    public void skipGroup() {
        skipToGroupEnd();
    }

    public long compositeKeyHashCode() {
        return top().keyHash;
    }

    // ---- slots ----------------------------------------------------------------------------------------------

    @Override
    public Object rememberedValue() {
        Frame frame = top();
        if (frame.inserting) {
            return ComposerDefaults.empty;
        }
        ArrayList<Object> slots = frame.group.slots;
        Object value = frame.slotIndex < slots.size() ? slots.get(frame.slotIndex) : ComposerDefaults.empty;
        frame.slotIndex++;
        return value;
    }

    public Object nextSlot() {
        return rememberedValue();
    }

    /** Writes the slot just read; while inserting, appends it. */
    @Override
    public void updateRememberedValue(Object value) {
        Frame frame = top();
        ArrayList<Object> slots = frame.group.slots;
        if (frame.inserting) {
            slots.add(frame.slotIndex++, value);
            remembered(value);
            return;
        }
        while (slots.size() < frame.slotIndex) {
            slots.add(ComposerDefaults.empty);
        }
        Object old = slots.set(frame.slotIndex - 1, value);
        if (old != value) {
            forgotten(old);
            remembered(value);
        }
    }

    /**
     * onRemembered and onForgotten run at once while the pass writes or trims slots, whereas
     * Compose dispatches its remember callbacks only after the composition's changes have been
     * applied.
     */
    private static void remembered(Object value) {
        if (value instanceof RememberedEffect) {
            ((RememberedEffect) value).onRemembered();
        }
    }

    private static void forgotten(Object value) {
        if (value instanceof RememberedEffect) {
            ((RememberedEffect) value).onForgotten();
        }
    }

    public void storeSlot(Object value) {
        updateRememberedValue(value);
    }

    @Override
    public boolean changed(Object value) {
        if (!Objects.equals(rememberedValue(), value)) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean changedInstance(Object value) {
        if (rememberedValue() != value) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    public boolean hasChanged(Object value) {
        return changedInstance(value);
    }

    @Override
    public boolean changedLong(long value) {
        return changed(value);
    }

    @Override
    public boolean changedFloat(float value) {
        return changed(value);
    }

    // ---- composition locals ---------------------------------------------------------------------------------

    @Override
    public LocalValueMap currentLocalMap() {
        for (int i = frames.size() - 1; i >= 0; i--) {
            LocalValueMap locals = frames.get(i).group.locals;
            if (locals != null) {
                return locals;
            }
        }
        return rootLocals;
    }

    @Override
    public Object consume(ProviderValue local) {
        LocalValueMap locals = currentLocalMap();
        return locals.contains(local) ? locals.get(local) : local.defaultValue();
    }

    /** Opens a group in which local has value; when the value changed, nothing under it may skip. */
    public void startProvider(ProviderValue local, Object value) {
        LocalValueMap outer = currentLocalMap();
        startGroup(PROVIDER_KEY, null);
        Frame frame = top();
        LocalValueMap old = frame.group.locals;
        frame.providersChanged = !frame.inserting && (old == null || !local.sameValue(old.get(local), value));
        frame.group.locals = outer.plus(local, value);
    }

    public void endProvider() {
        endGroup();
    }

    // ---- nodes ----------------------------------------------------------------------------------------------

    @Override
    public void startReusableNode() {
        startGroup(NODE_KEY, null);
    }

    @Override
    public void createNode(NodeFactory factory) {
        // The View is built at once with the host's context, whereas Compose only records the
        // node's insertion and creates it when the composition's changes are applied.
        top().group.node = factory.create(context);
    }

    @Override
    public void useNode() {
        if (top().group.node == null) {
            throw new IllegalStateException("No node to reuse in this group");
        }
    }

    /** Applies a property to the node of the innermost open node group. */
    public void apply(Object value, NodeSetter setter) {
        // The property is set on the View at once, during composition, whereas Compose records
        // node changes and lets its Applier carry them out after the composition.
        for (int i = frames.size() - 1; i >= 0; i--) {
            View node = frames.get(i).group.node;
            if (node != null) {
                setter.set(node, value);
                return;
            }
        }
        throw new IllegalStateException("No node to apply to");
    }

    /**
     * Puts the nodes under group into parent in composition order. A ScrollView holds them in one vertical
     * LinearLayout; a TextView node (Text, Button, CheckBox...) takes the text of its Text children as label.
     */
    private void place(ViewGroup parent, Group group) {
        ArrayList<View> views = new ArrayList<>();
        collect(group, views);
        if (parent instanceof ScrollView) {
            if (parent.getChildCount() == 0) {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                parent.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent = (ViewGroup) parent.getChildAt(0);
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (i < parent.getChildCount() && parent.getChildAt(i) == view) {
                continue;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view, i);
        }
        while (parent.getChildCount() > views.size()) {
            parent.removeViewAt(views.size());
        }
    }

    private void collect(Group group, ArrayList<View> out) {
        for (Group child : group.children) {
            View node = child.node;
            if (node == null) {
                collect(child, out);
                continue;
            }
            if (node instanceof ViewGroup) {
                place((ViewGroup) node, child);
            } else if (node instanceof TextView) {
                ArrayList<View> inner = new ArrayList<>();
                collect(child, inner);
                if (!inner.isEmpty()) {
                    StringBuilder label = new StringBuilder();
                    for (View v : inner) {
                        if (v instanceof TextView) {
                            label.append(((TextView) v).getText());
                        }
                    }
                    ((TextView) node).setText(label);
                }
            }
            out.add(node);
        }
    }
}
