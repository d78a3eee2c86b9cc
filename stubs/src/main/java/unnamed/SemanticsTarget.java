package unnamed;

// Stands in for androidx.compose.ui.Alignment.Vertical, the alignment an align node carries.
public interface SemanticsTarget {
}
