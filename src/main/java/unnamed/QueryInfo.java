package unnamed;

/** The first question of a DNS query (see BigIntegers.parseQuery). */
public final class QueryInfo {
    public final String domain;
    public final int questionEnd;

    public QueryInfo(String domain, int questionEnd) {
        this.domain = domain;
        this.questionEnd = questionEnd;
    }
}
