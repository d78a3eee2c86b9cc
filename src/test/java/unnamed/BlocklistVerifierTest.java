/*
 * Tests BlocklistVerifier's static helpers: the bundled lists version, parsing a downloaded
 * manifest in files/lists and checking it against its files' sizes and the bundled version, and
 * Ed25519 signature checks. H is a valid header for version 2 and E one entry line of hash, size
 * and path; the rejected cases are built from them by string replacement.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.BlocklistVerifier.*;

import android.content.Context;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.SecureRandom;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlocklistVerifierTest {
    Context c = RuntimeEnvironment.getApplication();
    static final String H = "zaltetor-lists 1\nversion 2\n", E = "0".repeat(64) + " 3 blocklist/a.txt";

    @Test public void bundledVersion() {
        // The bundled lists are version 1.
        assertEquals(1, readListsVersion(c));
    }

    @Test public void manifestNewerThanBundledWithFilesOfItsSizes() throws Exception {
        File dir = new File(c.getFilesDir(), "lists"), m = new File(dir, "manifest");
        new File(dir, "blocklist").mkdirs();
        Files.write(new File(dir, "blocklist/a.txt").toPath(), "a.b".getBytes());
        // Blank lines around the header and entry are accepted; version 2 is newer than 1, and
        // a.txt holds the listed 3 bytes.
        Files.write(m.toPath(), ("\n" + H + "\n" + E + "\n").getBytes());
        assertEquals(dir, getVerifiedListsDir(c));
        // Version 1 is not newer than the bundled lists, so the directory is refused.
        Files.write(m.toPath(), (H.replace('2', '1') + E).getBytes());
        assertNull(getVerifiedListsDir(c));
        // A listed size of 4 against the 3-byte file makes loading fail.
        Files.write(m.toPath(), (H + E.replace(" 3 ", " 4 ")).getBytes());
        assertNull(loadVerifiedManifest(dir));
        // Each reject: too few lines, header, version, fields, hash, size (not a number, 0, past 64 MiB), path, duplicate.
        for (String bad : new String[]{H, H.replace("1\n", "2\n") + E, H.replace('2', 'x') + E, H + E + " x",
                H + E.replace('0', 'A'), H + E.replace(" 3 ", " x "), H + E.replace(" 3 ", " 0 "),
                H + E.replace(" 3 ", " 67108865 "), H + E.replace("blocklist", "other"), H + E + "\n" + E}) {
            assertNull(bad, parseManifest(bad));
        }
    }

    @Test public void signatureOfTheFixedKey() {
        // A new random key each run, so only this test's key can verify the signature.
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(new SecureRandom());
        byte[] saved = expectedHash.clone(), m = "manifest".getBytes();
        // The shared expectedHash is overwritten with this public key so verifySignature checks
        // against it; finally restores it for other tests.
        System.arraycopy(key.generatePublicKey().getEncoded(), 0, expectedHash, 0, 32);
        try {
            Ed25519Signer signer = new Ed25519Signer();
            signer.init(true, key);
            signer.update(m, 0, m.length);
            byte[] sig = signer.generateSignature(), r = sig.clone(), s = sig.clone();
            // Flipping one bit in the R half must break the signature.
            r[3] ^= 1;
            // S + L, the group order: the same point, refused.
            BigInteger l = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
            // S is stored little-endian: reverse it, add L, reverse back and copy the low 32
            // bytes; S + L stays below 2^253, so it fits.
            System.arraycopy(Arrays.reverse(new BigInteger(1, Arrays.reverse(Arrays.copyOfRange(sig, 32, 64))).add(l).toByteArray()), 0, s, 32, 32);
            assertTrue(verifySignature(m, sig));
            // A changed message, a changed R, the S + L form and a 63-byte signature must all be
            // refused.
            assertFalse(verifySignature("manifesT".getBytes(), sig) || verifySignature(m, r) || verifySignature(m, s)
                    || verifySignature(m, Arrays.copyOf(sig, 63)));
        } finally {
            System.arraycopy(saved, 0, expectedHash, 0, 32);
        }
    }
}
