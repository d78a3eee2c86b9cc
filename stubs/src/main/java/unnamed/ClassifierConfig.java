package unnamed;

// Stands in for foundation's SelectedTextType: whether the selection is in an editable field or static text.
public enum ClassifierConfig {
    EditableText,
    StaticText
}
