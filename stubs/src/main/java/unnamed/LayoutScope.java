package unnamed;

// Stands in for compose foundation's ColumnScope/RowScope, the receiver of a layout's content lambda.
public interface LayoutScope {
}
