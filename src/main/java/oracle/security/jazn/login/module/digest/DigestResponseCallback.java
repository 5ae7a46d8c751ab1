package oracle.security.jazn.login.module.digest;

import javax.security.auth.callback.Callback;

/**
 * Asks for the client's parsed HTTP digest authentication response.
 */
public class DigestResponseCallback implements Callback
{
    private DigestResponse _response;

    public DigestResponse getDigestResponse()
    {
        return _response;
    }

    public void setDigestResponse(DigestResponse response)
    {
        _response = response;
    }
}
