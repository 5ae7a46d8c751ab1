/* Stand-in for the XML security toolkit: a wsse:KeyIdentifier naming a certificate by its subject key identifier. */
package oracle.security.xmlsec.wss.x509;

import java.util.ArrayList;
import java.util.List;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509KeyIdentifier extends WSSecurityTokenReferenceType {
    public static final String SKI =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";

    private static final List<X509KeyIdentifierResolver> RESOLVERS = new ArrayList<X509KeyIdentifierResolver>();

    public X509KeyIdentifier(Element e) { super(e); }

    public X509KeyIdentifier(Document doc) {
        super(doc, XMLUtils.WSSE_NS, "wsse:KeyIdentifier");
        element.setAttribute("ValueType", SKI);
        element.setAttribute("EncodingType", WSSBinarySecurityToken.BASE64);
    }

    public static synchronized void addResolver(X509KeyIdentifierResolver r) {
        RESOLVERS.clear();
        RESOLVERS.add(r);
    }

    public byte[] getValue() { return XMLUtils.unbase64(element.getTextContent()); }

    public void setValue(byte[] v) { element.setTextContent(XMLUtils.base64(v)); }

    public String getValueType() { return element.getAttribute("ValueType"); }
}
