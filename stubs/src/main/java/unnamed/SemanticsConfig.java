package unnamed;

// Stands in for foundation-layout's RowColumnParentData; content is its crossAxisAlignment.
public final class SemanticsConfig {
    public ContentWrapper content;
}
