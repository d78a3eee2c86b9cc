package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/** Collects the hashes of list files into hashes[0..count). */
public final class HashListReader {
    public long[] hashes;
    public int count;

    /**
     * Reads one list and closes it. A .hashes file holds one hash (16 hex digits, see
     * BlockedDomains.hash) a line, any other file one domain a line; blank and # lines are skipped.
     */
    public void read(InputStream in, String path) throws IOException {
        boolean hashed = path.endsWith(".hashes");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim().toLowerCase(Locale.ROOT);
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (count == hashes.length) {
                    hashes = Arrays.copyOf(hashes, count * 2 + 16);
                }
                hashes[count++] = hashed ? Long.parseUnsignedLong(line, 16)
                        : BlockedDomains.hash(line.endsWith(".") ? line.substring(0, line.length() - 1) : line);
            }
        }
    }
}
