/* Stand-in for the XML security toolkit: an xenc:DataReference to encrypted data ("#id"). */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XEDataReference extends XMLElement {
    public XEDataReference(Element e) { super(e); }

    public String getURI() { return element.getAttribute("URI"); }
}
