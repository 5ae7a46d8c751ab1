package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks for the password digest of a WS-Security username token.
 */
public class DigestCallback implements Callback
{
    private byte[] _digest;

    public byte[] getDigest()
    {
        return _digest;
    }

    public void setDigest(byte[] digest)
    {
        _digest = digest;
    }
}
