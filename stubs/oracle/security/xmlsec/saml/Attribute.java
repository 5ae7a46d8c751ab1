/* Stand-in for the XML security toolkit: a saml:Attribute with its values. */
package oracle.security.xmlsec.saml;


import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Attribute extends XMLElement {
    public Attribute(Element e) { super(e); }

    public Attribute(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:Attribute"); }

    public void setAttributeName(String n) { element.setAttribute("AttributeName", n); }

    public void setAttributeNamespace(String n) { element.setAttribute("AttributeNamespace", n); }

    public void addAttributeValue(String v) { addText(XMLUtils.SAML_NS, "saml:AttributeValue", v); }
}
