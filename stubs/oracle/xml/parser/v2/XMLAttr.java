/* Stand-in for the XML parser's attribute: a JDK DOM attribute (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public class XMLAttr extends XMLNode implements Attr {
    private final Attr a;

    protected XMLAttr(Attr a) {
        super(a);
        this.a = a;
    }

    public String getName() { return a.getName(); }
    public boolean getSpecified() { return a.getSpecified(); }
    public String getValue() { return a.getValue(); }
    public void setValue(String v) { a.setValue(v); }
    public Element getOwnerElement() { return (Element) wrap(a.getOwnerElement()); }
    public TypeInfo getSchemaTypeInfo() { return a.getSchemaTypeInfo(); }
    public boolean isId() { return a.isId(); }
}
