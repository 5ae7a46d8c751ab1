package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

import oracle.security.xmlsec.saml.Assertion;

/**
 * Asks for the SAML assertion of a WS-Security token and the subject name
 * of the certificate that signed it.
 */
public class SAMLTokenCallbackInternal implements Callback
{
    private Assertion _assertion;
    private String _signCertSubjectName;

    public Assertion getAssertion()
    {
        return _assertion;
    }

    public void setAssertion(Assertion assertion)
    {
        _assertion = assertion;
    }

    public String getSignCertSubjectName()
    {
        return _signCertSubjectName;
    }

    public void setSignCertSubjectName(String name)
    {
        _signCertSubjectName = name;
    }
}
