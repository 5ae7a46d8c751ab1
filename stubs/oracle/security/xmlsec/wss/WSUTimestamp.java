/* Stand-in for the XML security toolkit: a wsu:Timestamp (Created, Expires). */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUTimestamp extends XMLElement {
    public WSUTimestamp(Element e) { super(e); }

    public WSUTimestamp(Document doc) {
        super(doc, XMLUtils.WSU_NS, "wsu:Timestamp");
        element.setAttributeNS(XMLUtils.WSU_NS, "wsu:Id", XMLUtils.randomName());
    }

    public WSUCreated getCreated() {
        Element e = child(XMLUtils.WSU_NS, "Created");
        return e == null ? null : new WSUCreated(e);
    }

    public WSUExpires getExpires() {
        Element e = child(XMLUtils.WSU_NS, "Expires");
        return e == null ? null : new WSUExpires(e);
    }

    public void setCreated(WSUCreated c) {
        setChild(XMLUtils.WSU_NS, "Created", c == null ? null : c.getElement());
        Element e = child(XMLUtils.WSU_NS, "Created");
        if (e != null) element.insertBefore(e, element.getFirstChild());
    }

    public void setExpires(WSUExpires x) { setChild(XMLUtils.WSU_NS, "Expires", x == null ? null : x.getElement()); }
}
