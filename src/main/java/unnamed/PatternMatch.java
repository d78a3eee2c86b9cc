package unnamed;

import kotlin.text.MatchResult;

/** One match of a PatternMatcher (Kotlin's MatchResult). */
public final class PatternMatch {
    public final MatchResult result;

    public PatternMatch(MatchResult result) {
        this.result = result;
    }

    /** The whole match, then each group (empty when a group took no part). */
    public GroupList groupValues() {
        return new GroupList(result.getGroupValues());
    }
}
