/* Stand-in for the XML security toolkit: a SAML 1.1 samlp:Request, optionally signed (enveloped signature). */
package oracle.security.xmlsec.samlp;

import java.util.Date;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;

import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.util.QName;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Request extends XMLElement {
    public Request(Element e) { super(e); }

    public Request(Document doc) {
        super(doc, XMLUtils.SAMLP_NS, "samlp:Request");
        element.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:saml", XMLUtils.SAML_NS);
    }

    /** Makes the request the document's root element (when the document has none). */
    public void appendTo(Document doc) {
        if (doc.getDocumentElement() == null) insert(doc, element, null);
    }

    public void setVersion(int major, int minor) {
        element.setAttribute("MajorVersion", Integer.toString(major));
        element.setAttribute("MinorVersion", Integer.toString(minor));
    }

    public void setRequestID(String id) {
        element.setAttribute("RequestID", id);
        element.setIdAttribute("RequestID", true);
    }

    public String getRequestID() { return element.getAttribute("RequestID"); }

    public void setIssueInstant(Date d) { element.setAttribute("IssueInstant", XMLUtils.toDateTime(d)); }

    public void addRespondWithValue(QName name) {
        Element e = element.getOwnerDocument().createElementNS(XMLUtils.SAMLP_NS, "samlp:RespondWith");
        e.setTextContent(name.toString());
        Element q = query();
        element.insertBefore(e, q);
    }

    private Element query() {
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getLocalName().endsWith("Query")) return (Element) n;
        return null;
    }

    public void setQuery(AuthenticationQuery q) {
        Element old = query();
        if (old != null) element.removeChild(old);
        insert(element, q.getElement(), null);
    }

    public AuthenticationQuery getAuthenticationQuery() {
        Element q = child(XMLUtils.SAMLP_NS, "AuthenticationQuery");
        return q == null ? null : new AuthenticationQuery(q);
    }

    public XSSignature getSignature() {
        Element s = child(XMLUtils.DS_NS, "Signature");
        return s == null ? null : new XSSignature(s);
    }

    /** Signs the request (RSA-SHA1, enveloped) and puts the signer's certificate in the key info. */
    public void sign(PrivateKey key, X509 cert) throws SigningException {
        String id = getRequestID();
        if (id.length() == 0) {
            id = XMLUtils.randomName();
            setRequestID(id);
        }
        XSSignature sig = new XSSignature(element.getOwnerDocument());
        element.insertBefore(sig.getElement(), query());
        XSSignedInfo si = sig.createSignedInfo("http://www.w3.org/2001/10/xml-exc-c14n#",
                                               "http://www.w3.org/2000/09/xmldsig#rsa-sha1", null);
        sig.setSignedInfo(si);
        sig.getSignedInfo().addReference(sig.createReference(null, "#" + id,
            "http://www.w3.org/2000/09/xmldsig#enveloped-signature", "http://www.w3.org/2000/09/xmldsig#sha1"));
        sig.setSignatureValue(sig.computeSignature(key, null));
        if (cert != null) {
            XSKeyInfo ki = sig.createKeyInfo();
            Element xd = element.getOwnerDocument().createElementNS(XMLUtils.DS_NS, "ds:X509Data");
            Element xc = element.getOwnerDocument().createElementNS(XMLUtils.DS_NS, "ds:X509Certificate");
            xc.setTextContent(XMLUtils.base64(cert.getEncoded()));
            xd.appendChild(xc);
            ki.addKeyInfoData(xd);
            sig.setKeyInfo(ki);
        }
    }
}
