package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Stands in for the leaf nodes of compose foundation/material as Android views: Column/Row/Box as LinearLayout
// and FrameLayout, verticalScroll as ScrollView, Text as TextView, Button as Button (its Text children give the
// label), Checkbox/Switch/RadioButton as CompoundButtons, a text field as EditText. The composables built on
// this emit one node with emit() and set its properties through the setters below.
public final class ViewNodes {
    public static final NodeFactory COLUMN = context -> {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    };
    public static final NodeFactory ROW = context -> {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    };
    public static final NodeFactory BOX = FrameLayout::new;
    public static final NodeFactory SCROLL = ScrollView::new;
    public static final NodeFactory TEXT = TextView::new;
    public static final NodeFactory BUTTON = Button::new;
    public static final NodeFactory CHECKBOX = CheckBox::new;
    public static final NodeFactory SWITCH = Switch::new;
    public static final NodeFactory RADIO = RadioButton::new;
    public static final NodeFactory TEXT_FIELD = EditText::new;

    /** The text of a TextView; an EditText keeps its cursor when the text is what it already shows. */
    public static final NodeSetter SET_TEXT = (node, value) -> {
        CharSequence text = (CharSequence) value;
        if (!(node instanceof EditText) || !((EditText) node).getText().toString().equals(String.valueOf(text))) {
            ((TextView) node).setText(text);
        }
    };
    public static final NodeSetter SET_ENABLED = (node, value) -> node.setEnabled((Boolean) value);
    /** A Function0 called on click. */
    public static final NodeSetter SET_ON_CLICK =
            (node, value) -> node.setOnClickListener(v -> ((Function0<?>) value).invoke());
    public static final NodeSetter SET_CHECKED = (node, value) -> ((CompoundButton) node).setChecked((Boolean) value);
    /** A Function1 called with the new checked state when the user toggles the button. */
    public static final NodeSetter SET_ON_CHECKED = (node, value) -> node.setOnClickListener(
            v -> ((Function1<Object, ?>) value).invoke(((CompoundButton) v).isChecked()));
    /** A Function1 called with the new text when the user edits the field. */
    public static final NodeSetter SET_ON_TEXT = (node, value) -> {
        boolean first = node.getTag() == null;
        node.setTag(value);
        if (first) {
            ((EditText) node).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                @SuppressWarnings("unchecked")
                public void afterTextChanged(Editable s) {
                    ((Function1<Object, ?>) node.getTag()).invoke(s.toString());
                }
            });
        }
    };

    private ViewNodes() {
    }

    /**
     * Emits one node: created by factory when new, else reused; each (value, setter) pair is applied when the
     * value is new or changed; content (a Function2 of composer and changed flags, or null) composes its children.
     */
    @SuppressWarnings("unchecked")
    public static void emit(UiComposer composer, NodeFactory factory, Function2<Object, Object, ?> content,
                            Object... valuesAndSetters) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode(factory);
        } else {
            composer.useNode();
        }
        for (int i = 0; i < valuesAndSetters.length; i += 2) {
            NodeUpdater.set((NodeSetter) valuesAndSetters[i + 1], composer, valuesAndSetters[i]);
        }
        if (content != null) {
            content.invoke(composer, 0);
        }
        composer.end(true);
    }
}
