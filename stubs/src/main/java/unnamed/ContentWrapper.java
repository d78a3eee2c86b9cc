package unnamed;

// Stands in for foundation-layout's CrossAxisAlignment.VerticalCrossAxisAlignment: a child's own alignment.
public final class ContentWrapper {
    public final SemanticsTarget alignment;

    public ContentWrapper(SemanticsTarget alignment) {
        this.alignment = alignment;
    }
}
