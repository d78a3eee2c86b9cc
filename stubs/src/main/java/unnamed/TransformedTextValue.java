package unnamed;

import java.util.Objects;
import java.util.function.IntUnaryOperator;

// Stands in for compose-ui's TransformedText: the text a visual transformation shows, and its offset mapping
// from the original text to the shown one.
public final class TransformedTextValue {
    public final CharSequence text;
    public final IntUnaryOperator offsetMapping;

    public TransformedTextValue(CharSequence text, IntUnaryOperator offsetMapping) {
        this.text = text;
        this.offsetMapping = offsetMapping;
    }

    public int originalToTransformed(int offset) {
        return offsetMapping.applyAsInt(offset);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TransformedTextValue
                && Objects.equals(text, ((TransformedTextValue) other).text)
                && Objects.equals(offsetMapping, ((TransformedTextValue) other).offsetMapping);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text) * 31 + Objects.hashCode(offsetMapping);
    }

    @Override
    public String toString() {
        return "TransformedText(text=" + text + ", offsetMapping=" + offsetMapping + ')';
    }
}
