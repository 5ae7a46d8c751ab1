package oracle.security.jazn.callback;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

/**
 * Asks for the client's X.509 certificate.
 */
public class X509TokenCallback implements Callback
{
    private X509Certificate _cert;

    public X509Certificate getX509Certificate()
    {
        return _cert;
    }

    public void setX509Certificate(X509Certificate cert)
    {
        _cert = cert;
    }
}
