/* Stand-in for the XML security toolkit: a statement of a SAML 1.1 assertion. */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Statement extends XMLElement {
    public Statement(Element e) { super(e); }

    protected Statement(Document doc, String name) { super(doc, XMLUtils.SAML_NS, "saml:" + name); }
}
