/* Stand-in for the web-service runtime's SOAP-encoding constants, per SOAP version. */
package oracle.j2ee.ws.common.soap;

public class SOAPEncodingConstants {

    private static final SOAPEncodingConstants SOAP11 = new SOAPEncodingConstants("http://schemas.xmlsoap.org/soap/encoding/");
    private static final SOAPEncodingConstants SOAP12 = new SOAPEncodingConstants("http://www.w3.org/2003/05/soap-encoding");

    private final String uriEncoding;

    private SOAPEncodingConstants(String uriEncoding) { this.uriEncoding = uriEncoding; }

    public static SOAPEncodingConstants getSOAPEncodingConstants(SOAPVersion v) {
        return SOAPVersion.SOAP_12.equals(v) ? SOAP12 : SOAP11;
    }

    public String getURIEncoding() { return uriEncoding; }
}
