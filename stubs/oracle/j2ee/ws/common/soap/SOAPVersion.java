/* Stand-in for the web-service runtime's SOAP version (1.1 or 1.2). */
package oracle.j2ee.ws.common.soap;

import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.extensions.soap12.SOAP12Binding;

public final class SOAPVersion {

    public static final SOAPVersion SOAP_11 = new SOAPVersion("1.1",
        "http://schemas.xmlsoap.org/soap/envelope/", "text/xml");
    public static final SOAPVersion SOAP_12 = new SOAPVersion("1.2",
        "http://www.w3.org/2003/05/soap-envelope", "application/soap+xml");

    private final String version;
    private final String namespace;
    private final String contentType;

    private SOAPVersion(String version, String namespace, String contentType) {
        this.version = version;
        this.namespace = namespace;
        this.contentType = contentType;
    }

    public String getNamespaceURI() { return namespace; }

    public String getContentType() { return contentType; }

    public String toString() { return version; }

    /** Equal to the same version, or to its number as a String ("1.1", "1.2"). */
    public boolean equals(Object o) {
        return o == this || (o instanceof String && version.equals(o));
    }

    public int hashCode() { return version.hashCode(); }

    public static SOAPVersion getSOAPVersionForContentType(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith(SOAP_12.contentType) ? SOAP_12 : SOAP_11;
    }

    public static SOAPVersion getSOAPVersionForNamespace(String ns) {
        return SOAP_12.namespace.equals(ns) ? SOAP_12 : SOAP_11;
    }

    public static SOAPVersion getSOAPVersionForVersionFailIfUnknown(String v) {
        if (SOAP_11.version.equals(v)) return SOAP_11;
        if (SOAP_12.version.equals(v)) return SOAP_12;
        throw new SOAPVersionException("unknown SOAP version: " + v);
    }

    /** SOAP 1.2 where the WSDL binding carries a soap12:binding, else SOAP 1.1. */
    public static SOAPVersion getSOAPVersion(Binding binding) {
        for (Iterator i = binding.getExtensibilityElements().iterator(); i.hasNext();) {
            if (i.next() instanceof SOAP12Binding) return SOAP_12;
        }
        return SOAP_11;
    }
}
