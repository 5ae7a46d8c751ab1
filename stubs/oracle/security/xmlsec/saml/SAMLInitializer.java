/* Stand-in for the XML security toolkit's SAML set-up: checks the SAML version asked for (1.0 or 1.1) and sets up Apache Santuario. */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLUtils;

public class SAMLInitializer {
    public static synchronized void initialize(int majorVersion, int minorVersion) {
        if (majorVersion != 1 || minorVersion < 0 || minorVersion > 1)
            throw new IllegalArgumentException("SAML " + majorVersion + "." + minorVersion + " is not supported");
        XMLUtils.init();
    }
}
