/* Stand-in for the XML security toolkit: a ds:KeyInfo and the key data it holds. */
package oracle.security.xmlsec.dsig;

import java.util.Vector;

import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSKeyInfo extends XMLElement {
    public XSKeyInfo(Element e) { super(e); }

    /** The key data: security token references, key values, X509 data, management data. */
    public Vector getKeyInfoData() {
        Vector v = new Vector();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String ln = e.getLocalName();
            if ("SecurityTokenReference".equals(ln) && XMLUtils.WSSE_NS.equals(e.getNamespaceURI()))
                v.add(new WSSecurityTokenReference(e));
            else if ("KeyValue".equals(ln)) v.add(new KeyValue(e));
            else if ("X509Data".equals(ln)) v.add(new X509Data(e));
            else if ("MgmtData".equals(ln)) v.add(new MgmtData(e));
            else v.add(new XMLElement(e));
        }
        return v;
    }

    public void addKeyInfoData(Element data) {
        insert(element, data, null);
    }

    public Vector getKeyValues() {
        Vector v = new Vector();
        for (Element e : children(XMLUtils.DS_NS, "KeyValue")) v.add(new KeyValue(e));
        return v;
    }

    public Vector getX509Data() {
        Vector v = new Vector();
        for (Element e : children(XMLUtils.DS_NS, "X509Data")) v.add(new X509Data(e));
        return v;
    }
}
