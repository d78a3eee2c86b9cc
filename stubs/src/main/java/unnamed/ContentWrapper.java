package unnamed;

// Stands in for foundation-layout's CrossAxisAlignment.VerticalCrossAxisAlignment: a child's own alignment; R8 merged
// material3's DefaultBasicAlertDialogOverride into the same name (wrap).
public final class ContentWrapper {
    public final SemanticsTarget alignment;

    public ContentWrapper(SemanticsTarget alignment) {
        this.alignment = alignment;
    }

    /** DefaultBasicAlertDialogOverride.BasicAlertDialog: the dialog's content shown in a dialog window. */
    public void wrap(SurfaceContentLambda scope, UiComposer composer, int changed) {
        ViewNodes.emit(composer, DialogHost::new, null, scope, DialogHost.SET_SCOPE);
    }
}
