/*
 * Declares the calls of a message authentication code: set it up with key parameters, feed it
 * bytes, then finish into an output buffer or reset.
 */
package unnamed;

/**
 * A message authentication code.
 */
public interface MessageAuthCode
{
    public String getAlgorithmName();

    public void init(KeyParameters params);

    public int getMacSize();

    public void update(byte in);

    public void update(byte[] in, int inOff, int len);

    public int doFinal(byte[] out, int outOff);

    public void reset();
}
