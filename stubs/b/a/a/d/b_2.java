/*
 * Stand-in for the obfuscated message digest b.a.a.d.b_2 that a.a.SeedableRandom uses;
 * it hands on to Bouncy Castle's SHA1Digest.
 */
package b.a.a.d;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class b_2 {

    private final SHA1Digest digest = new SHA1Digest();

    /** the digest size in bytes */
    public int do_() {
        return digest.getDigestSize();
    }

    /** absorbs len bytes of in from off */
    public void a(byte[] in, int off, int len) {
        digest.update(in, off, len);
    }

    /** finishes the digest into out at off and resets */
    public int a(byte[] out, int off) {
        return digest.doFinal(out, off);
    }
}
