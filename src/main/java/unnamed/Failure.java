/*
 * fail always throws UnmatchedBranchException and never returns normally.
 */
package unnamed;

public final class Failure {

    public static void fail() {
        throw new UnmatchedBranchException();
    }
}
