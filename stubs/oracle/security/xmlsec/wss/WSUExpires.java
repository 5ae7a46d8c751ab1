/* Stand-in for the XML security toolkit: a wsu:Expires time (xsd:dateTime, UTC). */
package oracle.security.xmlsec.wss;

import java.util.Date;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUExpires extends XMLElement {
    public WSUExpires(Element e) { super(e); }

    public WSUExpires(Document doc) { super(doc, XMLUtils.WSU_NS, "wsu:Expires"); }

    public Date getValue() { return XMLUtils.parseDateTime(element.getTextContent()); }

    public void setValue(Date d) { element.setTextContent(XMLUtils.toDateTime(d)); }
}
