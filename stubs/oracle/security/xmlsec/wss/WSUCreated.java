/* Stand-in for the XML security toolkit: a wsu:Created time (xsd:dateTime, UTC). */
package oracle.security.xmlsec.wss;

import java.util.Date;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUCreated extends XMLElement {
    public WSUCreated(Element e) { super(e); }

    public WSUCreated(Document doc) { super(doc, XMLUtils.WSU_NS, "wsu:Created"); }

    public Date getValue() { return XMLUtils.parseDateTime(element.getTextContent()); }

    public void setValue(Date d) { element.setTextContent(XMLUtils.toDateTime(d)); }
}
