package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** A when/switch that matched no branch (Kotlin's NoWhenBranchMatchedException). */
public class UnmatchedBranchException extends NoWhenBranchMatchedException {
}
