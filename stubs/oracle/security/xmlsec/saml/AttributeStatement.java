/* Stand-in for the XML security toolkit: a saml:AttributeStatement. */
package oracle.security.xmlsec.saml;


import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributeStatement extends SubjectStatement {
    public AttributeStatement(Element e) { super(e); }

    public AttributeStatement(Document doc) { super(doc, "AttributeStatement"); }

    public void addSAMLAttribute(Attribute a) { insert(element, a.getElement(), null); }
}
