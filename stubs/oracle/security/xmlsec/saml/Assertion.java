/*
 * Stand-in for the XML-security toolkit's SAML assertion (outside code, to
 * be served over Apache Santuario). The JAZN callbacks only carry it from
 * a WS-Security token to a login module; the WS-Security part adds the
 * members it calls.
 */
package oracle.security.xmlsec.saml;

public class Assertion
{
}
