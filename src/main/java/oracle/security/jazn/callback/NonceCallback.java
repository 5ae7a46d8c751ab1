package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks for the nonce of a WS-Security username token.
 */
public class NonceCallback implements Callback
{
    private byte[] _nonce;

    public byte[] getNonce()
    {
        return _nonce;
    }

    public void setNonce(byte[] nonce)
    {
        _nonce = nonce;
    }
}
