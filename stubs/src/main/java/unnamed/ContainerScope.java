package unnamed;

import kotlin.jvm.functions.Function0;

// Stands in for kotlin's Function0 as the dialog code names it (onDismissRequest).
public interface ContainerScope extends Function0<Object> {
}
