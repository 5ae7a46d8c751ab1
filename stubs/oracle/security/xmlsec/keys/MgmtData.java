/* Stand-in for the XML security toolkit: a ds:MgmtData key information entry. */
package oracle.security.xmlsec.keys;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class MgmtData extends XMLElement {
    public MgmtData(Element e) { super(e); }
}
