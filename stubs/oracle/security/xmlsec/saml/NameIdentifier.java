/* Stand-in for the XML security toolkit: a saml:NameIdentifier. */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NameIdentifier extends XMLElement {
    public NameIdentifier(Element e) { super(e); }

    public NameIdentifier(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:NameIdentifier"); }

    public void setValue(String v) { element.setTextContent(v); }

    public String getValue() { return element.getTextContent(); }

    public void setFormat(String f) {
        if (f == null) element.removeAttribute("Format");
        else element.setAttribute("Format", f);
    }

    public String getFormat() { return element.getAttribute("Format"); }

    public void setNameQualifier(String q) { element.setAttribute("NameQualifier", q); }

    public String getNameQualifier() { return element.getAttribute("NameQualifier"); }
}
