/* Stand-in for the XML security toolkit: an xenc:EncryptedKey (key transport, key info, data references). */
package oracle.security.xmlsec.enc;

import java.util.Vector;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XEEncryptedKey extends XMLElement {
    public XEEncryptedKey(Element e) { super(e); }

    public XEEncryptionMethod getEncryptionMethod() {
        Element e = child(XMLUtils.XENC_NS, "EncryptionMethod");
        return e == null ? null : new XEEncryptionMethod(e);
    }

    public Vector getDataReferences() {
        Vector v = new Vector();
        Element rl = child(XMLUtils.XENC_NS, "ReferenceList");
        if (rl != null)
            for (Node n = rl.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && "DataReference".equals(n.getLocalName())) v.add(new XEDataReference((Element) n));
        return v;
    }

    public XEKeyInfo getKeyInfo() {
        Element e = child(XMLUtils.DS_NS, "KeyInfo");
        return e == null ? null : new XEKeyInfo(e);
    }

    public XEKeyInfo createKeyInfo() {
        return new XEKeyInfo(element.getOwnerDocument().createElementNS(XMLUtils.DS_NS, "ds:KeyInfo"));
    }

    /** Puts the key info after the EncryptionMethod, replacing one there. */
    public void setKeyInfo(XEKeyInfo ki) {
        XEKeyInfo old = getKeyInfo();
        if (old != null) element.removeChild(old.getElement());
        Element em = child(XMLUtils.XENC_NS, "EncryptionMethod");
        insert(element, ki.getElement(), em == null ? element.getFirstChild() : em.getNextSibling());
    }

    public byte[] getCipherValue() {
        Element cd = child(XMLUtils.XENC_NS, "CipherData");
        Element cv = (Element) cd.getElementsByTagNameNS(XMLUtils.XENC_NS, "CipherValue").item(0);
        return XMLUtils.unbase64(cv.getTextContent());
    }
}
