package oracle.j2ee.ws.server.deployment;

/**
 * Base of the descriptor model objects: knows whether its descriptor follows
 * J2EE 1.3, and writes XML elements for the toXML methods of its subclasses.
 */
public class DescriptorElement {

    private boolean m_isJ2EE13;

    public DescriptorElement() {
        this(false);
    }

    public DescriptorElement(boolean isJ2EE13) {
        m_isJ2EE13 = isJ2EE13;
    }

    public boolean isJ2EE13() {
        return m_isJ2EE13;
    }

    public void setJ2EE13(boolean isJ2EE13) {
        m_isJ2EE13 = isJ2EE13;
    }

    /** Escapes the XML special characters of a text or attribute value. */
    protected static String encode(String value) {
        if (value == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&apos;"); break;
            default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /** An empty element: &lt;name/&gt;. */
    protected static String getXMLElement(String name) {
        return "<" + name + "/>";
    }

    /** An element holding a text value. */
    protected static String getXMLElement(String name, String value) {
        return getXMLElement(name, null, value);
    }

    /** An empty element with attributes ({name, value} pairs). */
    protected static String getXMLElement(String name, String[][] attributes) {
        return getXMLElement(name, attributes, null);
    }

    /** An element with attributes and a text value; without a value it is written empty. */
    protected static String getXMLElement(String name, String[][] attributes, String value) {
        StringBuffer buf = new StringBuffer("<").append(name);
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            buf.append(' ').append(attributes[i][0]).append("=\"").append(encode(attributes[i][1])).append('"');
        }
        if (value == null) {
            return buf.append("/>").toString();
        }
        return buf.append('>').append(encode(value)).append("</").append(name).append('>').toString();
    }
}
