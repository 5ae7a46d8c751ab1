/* Stand-in for the XML security toolkit's SAML set-up: records the SAML version asked for (1.0 or 1.1). */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLUtils;

public class SAMLInitializer {
    private static int major = 1;
    private static int minor = 1;

    public static synchronized void initialize(int majorVersion, int minorVersion) {
        if (majorVersion != 1 || minorVersion < 0 || minorVersion > 1)
            throw new IllegalArgumentException("SAML " + majorVersion + "." + minorVersion + " is not supported");
        major = majorVersion;
        minor = minorVersion;
        XMLUtils.init();
    }

    public static synchronized int getMajorVersion() { return major; }

    public static synchronized int getMinorVersion() { return minor; }
}
