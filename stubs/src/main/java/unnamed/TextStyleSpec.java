package unnamed;

import kotlin.jvm.functions.Function0;

// Stands in for compose-ui-text's TextStyle (color as a packed Color, UNSPECIFIED when not set; font size in sp, NaN
// when not set; font weight, 0 when not set) and LocalTextStyle (LOCAL). merge lets the other style's set values win.
public final class TextStyleSpec {
    public static final long UNSPECIFIED = 0x10L;
    public static final TextStyleSpec DEFAULT = new TextStyleSpec(UNSPECIFIED, Float.NaN, 0);
    public static final ProviderValue LOCAL = new ProviderValue((Function0<Object>) () -> DEFAULT, 0);

    public final long color;
    public final float fontSize;
    public final int fontWeight;

    public TextStyleSpec(long color, float fontSize, int fontWeight) {
        this.color = color;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
    }

    public TextStyleSpec merge(TextStyleSpec other) {
        if (other == null) {
            return this;
        }
        return new TextStyleSpec(other.color != UNSPECIFIED ? other.color : color,
                Float.isNaN(other.fontSize) ? fontSize : other.fontSize, other.fontWeight != 0 ? other.fontWeight : fontWeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextStyleSpec && ((TextStyleSpec) o).color == color
                && Float.compare(((TextStyleSpec) o).fontSize, fontSize) == 0 && ((TextStyleSpec) o).fontWeight == fontWeight;
    }

    @Override
    public int hashCode() {
        return (Long.hashCode(color) * 31 + Float.hashCode(fontSize)) * 31 + fontWeight;
    }
}
