/* Stand-in for the XML security toolkit: a ds:Object of a signature. */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSObject extends XMLElement {
    public XSObject(Element e) { super(e); }
}
