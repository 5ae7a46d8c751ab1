/* Stand-in for the XML security toolkit: an xenc:EncryptedData element (cipher value of an element or its content). */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class XEEncryptedData extends XMLElement {
    public static final String TYPE_ELEMENT = "http://www.w3.org/2001/04/xmlenc#Element";
    public static final String TYPE_CONTENT = "http://www.w3.org/2001/04/xmlenc#Content";

    public XEEncryptedData(Element e) { super(e); }

    public XEEncryptionMethod getEncryptionMethod() {
        Element e = child(XMLUtils.XENC_NS, "EncryptionMethod");
        return e == null ? null : new XEEncryptionMethod(e);
    }

    public String getType() { return element.getAttribute("Type"); }

    /** The base64 text of CipherData/CipherValue. */
    public byte[] getCipherValue() {
        Element cd = child(XMLUtils.XENC_NS, "CipherData");
        Element cv = (Element) cd.getElementsByTagNameNS(XMLUtils.XENC_NS, "CipherValue").item(0);
        return XMLUtils.unbase64(cv.getTextContent());
    }
}
