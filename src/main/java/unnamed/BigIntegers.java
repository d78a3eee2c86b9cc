package unnamed;

import java.util.Locale;

public final class BigIntegers {

    /**
     * The first question of a DNS query: its name in lower case without the trailing dot, and the
     * offset just past its class. null for an answer, a query without question, or a malformed one.
     */
    public static QueryInfo parseQuery(byte[] dns) {
        if (dns.length < 12 || (dns[2] & 0x80) != 0 || StateFlows.getShort(dns, 4) == 0) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        int at = 12;
        while (true) {
            if (at >= dns.length) {
                return null;
            }
            int length = dns[at++] & 0xff;
            if (length == 0) {
                break;
            }
            // Labels are at most 63 bytes; this also rejects compression pointers.
            if (length > 63 || at + length > dns.length) {
                return null;
            }
            if (name.length() > 0) {
                name.append('.');
            }
            for (int i = 0; i < length; i++) {
                name.append((char) (dns[at + i] & 0xff));
            }
            at += length;
        }
        if (at + 4 > dns.length) {
            return null;
        }
        return new QueryInfo(name.toString().toLowerCase(Locale.ROOT), at + 4);
    }
}
