package unnamed;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

/** A regular expression, handed on to Kotlin's Regex. */
public final class PatternMatcher {
    public final Regex regex;

    public PatternMatcher(String pattern) {
        this.regex = new Regex(pattern);
    }

    /** True when the whole input matches. */
    public boolean matches(CharSequence input) {
        return regex.matches(input);
    }

    /** The first match in input, or null. */
    public static PatternMatch find(PatternMatcher matcher, String input) {
        MatchResult result = matcher.regex.find(input, 0);
        return result == null ? null : new PatternMatch(result);
    }

    /** The element of the Ref.ObjectRef that shares this name: the drop target a traversal found. */
    public Object lastEvent;
}
