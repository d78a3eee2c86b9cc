/*
 * Decides whether the lists directory under the app's files directory may be used instead of the
 * lists bundled in assets. The manifest text there is parsed strictly, and any bad line rejects
 * the whole manifest. Each listed file's size on disk must then match its entry, and the directory
 * is returned only when the manifest version is above the bundled lists.version. verifySignature
 * separately checks a 64-byte Ed25519-style signature against the fixed 32-byte key built once in
 * the static initializer; none of the other methods here call it.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** Reads the installed list manifest and version and verifies list signatures. */
public final class BlocklistVerifier {
    public static final BlocklistVerifier INSTANCE = new BlocklistVerifier();
    /**
     * Serves as the public key A in verifySignature and is filled once, when the class loads.
     */
    public static final byte[] expectedHash;

    static {
        // 32-byte verification key, decoded from its hex form
        byte[] bytes = new byte[32];
        // Each iteration takes the two hex characters at offset 2*i; for example, i = 3 reads
        // characters 6 and 7.
        for (int i = 0; i < 32; i++) {
            int offset = i * 2;
            String pair = "2656e96cd0c784db0fca372f0974897db17fda21cc07de0b15626b339690bcf2".substring(offset, offset + 2);
            CollectionHelpers.checkRadix(16);
            // A two-digit hex pair parses to 0..255, and the byte cast wraps values above 127 to
            // negatives; for example, 200 becomes -56.
            bytes[i] = (byte) Integer.parseInt(pair, 16);
        }
        expectedHash = bytes;
    }

    public static final PatternMatcher listNamePattern = new PatternMatcher(
        "(blocklist|categories)/[a-z0-9-]+\\.(txt|hashes)"
    );
    /**
     * Exactly the length of a SHA-256 digest written as 64 lowercase hex characters.
     */
    public static final PatternMatcher hashPattern = new PatternMatcher("[0-9a-f]{64}");
    public static final Object lock = new Object();

    /** Ed25519-style check of a 64-byte signature over {@code message} against {@link #expectedHash}. */
    public static boolean verifySignature(byte[] message, byte[] signature) {
        byte[] publicKey = expectedHash;
        // The first 32 bytes are used as R and the last 32 as S.
        if (signature.length != 64) {
            return false;
        }
        int messageLength = message.length;
        byte[] rBytes = AlertNotifier.copyBytes(signature, 0);
        byte[] sBytes = AlertNotifier.copyBytes(signature, 32);
        byte[] aBytes = AlertNotifier.copyBytes(publicKey, 0);

        // R's encoding is rejected before any point decoding or hashing is done.
        if (!AlertNotifier.isValidPointEncoding(rBytes)) {
            return false;
        }
        int[] sScalar = new int[8];
        CoreHelpers.decodeScalar(sBytes, sScalar);
        // S must be below the group order, so an S equal to ORDER fails; the public key encoding
        // is checked in the same step.
        if (NatHelpers.isAtLeast(sScalar, CoreHelpers.ORDER) || !AlertNotifier.isValidPublicKey(aBytes)) {
            return false;
        }

        AffinePoint rPoint = new AffinePoint(1);
        // Both R and A must decode to points, or verification fails without computing anything
        // more.
        if (!AlertNotifier.decodePoint(rBytes, true, rPoint)) {
            return false;
        }

        AffinePoint aPoint = new AffinePoint(1);
        if (!AlertNotifier.decodePoint(aBytes, true, aPoint)) {
            return false;
        }

        // The challenge is SHA-512 over R, then A, then the message, and reduceScalar shrinks the
        // 64-byte digest to a scalar.
        Sha512Digest digest = new Sha512Digest();
        byte[] reduced = new byte[64];
        digest.update(rBytes, 0, 32);
        digest.update(aBytes, 0, 32);
        digest.update(message, 0, messageLength);
        digest.doFinal(reduced, 0);
        reduced = CoreHelpers.reduceScalar(reduced);

        int[] eScalar = new int[8];
        CoreHelpers.decodeScalar(reduced, eScalar);

        int[] gWnafs = new int[4];
        int[] pWnafs = new int[4];
        // When the challenge scalar cannot be split into the two four-word parts,
        // BaseFunction.fail() runs and false is returned.
        if (!CoreHelpers.splitScalar(eScalar, gWnafs, pWnafs)) {
            BaseFunction.fail();
            return false;
        }

        // S is multiplied by pWnafs in place, and the combined multiplication with A and R must
        // yield the neutral point for the signature to pass.
        CoreHelpers.multiplyScalar(sScalar, pWnafs, sScalar);
        PointAccumulator resultPoint = new PointAccumulator(1);
        AlertNotifier.combinedScalarMultiply(sScalar, gWnafs, aPoint, pWnafs, rPoint, resultPoint);
        return AlertNotifier.isNeutral(resultPoint);
    }
    /**
     * Any failure, such as a missing asset or text that is not a long, gives 0. A file holding "
     * 42\n" is trimmed and yields 42.
     */
    public static long readListsVersion(Context context) {
        Object obj;
        try {
            InputStream stream = context.getAssets().open("lists.version");
            long version;
            try {
                version = Long.parseLong(StringHelpers.trim(TextHelpers.readText(CoreHelpers.reader(stream))).toString());
            } catch (Throwable th) {
                // On a read or parse error the stream is closed here and the error rethrown, and
                // the outer catch turns it into a failure.
                Closeables.closeFinally(stream, th);
                throw th;
            }
            stream.close();
            obj = version;
        } catch (Throwable th) {

            obj = new ResultFailure(th);
        }
        if (obj instanceof ResultFailure) {
            obj = 0L;
        }
        return ((Number) obj).longValue();
    }
    /**
     * Returns the directory only for a valid manifest with a strictly higher version. With bundled
     * version 5, a manifest at 5 gives null and one at 6 gives the directory.
     */
    public static File getVerifiedListsDir(Context context) {
        File file = new File(context.getFilesDir(), "lists");
        ListsManifest manifest = loadVerifiedManifest(file);
        if (manifest == null || manifest.version <= readListsVersion(context)) {
            return null;
        }
        return file;
    }
    /**
     * A read or parse exception gives null, the same as a manifest that parseManifest rejects.
     */
    public static ListsManifest loadVerifiedManifest(File file) {
        Object obj;
        int i = 0;
        try {
            obj = parseManifest(FileHelpers.readText(new File(file, "manifest")));
        } catch (Throwable th) {

            obj = new ResultFailure(th);
        }
        ListsManifest manifest = (ListsManifest) (obj instanceof ResultFailure ? null : obj);
        if (manifest == null) {
            return null;
        }
        ArrayList entries = manifest.entries;
        if (!entries.isEmpty()) {
            int size = entries.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                ManifestEntry entry = (ManifestEntry) entries.get(i);
                // the file on disk must have the size the manifest lists
                if (new File(file, entry.path).length() != entry.size) {
                    // File.length() is 0 for a missing file and parsed sizes are at least 1, so a
                    // missing list file also rejects the manifest.
                    return null;
                }
                i++;
            }
        }
        return manifest;
    }
    /**
     * Blank lines are dropped first; the remaining lines must be the header, the version line and
     * one or more entries.
     */
    public static ListsManifest parseManifest(String text) {
        ArrayList<String> lines = new ArrayList<>();
        Iterator it = StringHelpers.lines(text).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String next = (String) it.next();
            if (!StringHelpers.isBlank(next)) {
                lines.add(next);
            }
        }
        // Three is the minimum: the header, the version line and at least one entry.
        if (lines.size() < 3) {
            return null;
        }
        Object header = lines.get(0);
        if (!AppUtils.safeEquals(header, "zaltetor-lists 1")) {
            return null;
        }
        // Strips the prefix and requires a long, so "version 12" yields 12.
        Long parsedVersion = TextHelpers.toLongOrNull(StringHelpers.removePrefix(lines.get(1), "version "));
        if (parsedVersion == null) {
            return null;
        }
        long version = parsedVersion.longValue();
        Iterable<String> entryLines = ListHelpers.drop(2, lines);
        ArrayList entries = new ArrayList(CollectionHelpers.collectionSize(entryLines));
        // each entry line is "<sha256 hex> <size> <path>"
        for (String line : entryLines) {
            char[] separators = {' '};
            String separator = String.valueOf(separators[0]);
            List parts = StringHelpers.split(line, separator);
            String sizeText = (String) ListHelpers.getOrNull(1, parts);
            Long size = sizeText != null ? TextHelpers.toLongOrNull(sizeText) : null;
            // An entry needs exactly three space-separated fields, so "h 10 a b" has four and is
            // rejected. The first must be a 64-hex hash and the second a long.
            if (parts.size() != 3 || !hashPattern.matches((CharSequence) parts.get(0)) || size == null) {
                return null;
            }
            long sizeValue = size.longValue();
            // Accepts sizes from 1 to 67108864 bytes inclusive (64 MiB), and the path must match
            // listNamePattern.
            if (1 > sizeValue || sizeValue >= 67108865 || !listNamePattern.matches((CharSequence) parts.get(2))) {
                return null;
            }
            entries.add(new ManifestEntry((String) parts.get(0), size.longValue(), (String) parts.get(2)));
        }
        ListsManifest manifest = new ListsManifest(version, entries);
        // HashSet.add returns false for a path already seen, so only first occurrences are kept.
        // For paths a, b, a the counts are 2 and 3, and the manifest is rejected.
        HashSet hashSet = new HashSet();
        ArrayList distinctEntries = new ArrayList();
        Iterator entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            Object entry = entryIterator.next();
            if (hashSet.add(((ManifestEntry) entry).path)) {
                distinctEntries.add(entry);
            }
        }
        // duplicate paths make the manifest invalid
        if (distinctEntries.size() == entries.size()) {
            return manifest;
        }
        return null;
    }

}
