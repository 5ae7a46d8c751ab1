package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A name-value pair class with XML support
 * <P>
 * The XML format looks like the example shown below:
 * <PRE>
 * <property>
 * <name>name1</name>
 * <value>value1</value>
 * </property>
 * </PRE>
 * This class provides a set of APIs to map a name-value pair to
 * or from an XML format string.
 * </P>
 * <P>
 * For instance, you can create a NVPair and then call its
 * writeXML to convert itself to an XML format and write the
 * XML to a Writer.
 * </P>
 * @see oracle.security.jazn.util.NVPair
 */
public class XMLNVPair extends NVPair {
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();
    private String _nvTag = "property";
    private String _nameTag = "name";
    private String _valueTag = "value";

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    /**
     * Default constructor
     */
    public XMLNVPair() {}

    /**
     * Copy constructor
     */
    public XMLNVPair(XMLNVPair xnvpair) {
        super(xnvpair.getName(), xnvpair.getValue());
        _nvTag = xnvpair.getNVTag();
        _nameTag = xnvpair.getNameTag();
        _valueTag = xnvpair.getValueTag();
    }

    /**
     * Create an XMLNVPair with specified NVPair information.
     * @param nvpair the base NVPair to be converted to or from an XML format string.
     * @param nvTag specifes the NVPair tag, default is "property"
     * @param nameTag the name tag, default is "name"
     * @param valueTag the value tag, default is "value"
     */
    public XMLNVPair(NVPair nvpair, String nvTag, String nameTag, String valueTag) {
        this(nvpair.getName(), nvpair.getValue(), nvTag, nameTag, valueTag);
    }

    /**
     * Create an XMLNVPair object with specified Name/Value information.
     */
    public XMLNVPair(String name, String value, String nvTag, String nameTag, String valueTag){
        super(name, value);
        init(nvTag, nameTag, valueTag);
    }

    /**
     * Create an XMLNVPair object from a specified XML node.
     */
    public XMLNVPair(Node nvpairNode) {
        this(nvpairNode, null, null, null);
    }

    /**
     * Create an XMLNVPair object from a specified XML node.
     * @param nvpairNode the NVPair XML representation
     * @param nvTag specifes the NVPair tag, default is "property"
     * @param nameTag the name tag, default is "name"
     * @param valueTag the value tag, default is "value"
     */
    public XMLNVPair(Node nvpairNode, String nvTag, String nameTag, String valueTag) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,"nvpairNode="+nvpairNode+", nvTag="+nvTag
                                      +", nameTag="+nameTag+", valueTag="+valueTag);
        init(nvTag, nameTag, valueTag);

        NamedNodeMap attrs = nvpairNode.getAttributes();
        String name    = attrs.getNamedItem(getNameTag()).getNodeValue();
        String val    = attrs.getNamedItem(getValueTag()).getNodeValue();
        setName(name);
        setValue(val);
    }

    /**
     * Initializes the naming information with specified values.
     * @param nvTag specifes the NVPair tag, default is "property"
     * @param nameTag the name tag, default is "name"
     * @param valueTag the value tag, default is "value"
     */
    void init(String nvTag, String nameTag, String valueTag) {
        if (nvTag != null) _nvTag = nvTag;
        if (nameTag != null) _nameTag = nameTag;
        if (valueTag != null) _valueTag = valueTag;
    }

    /**
     * Initializes this XMLNVPair with specified XML node.
     * @param nvpairNode the XML presentation of this NVPair
     */
    void init(Node nvpairNode) {
        if (nvpairNode.getFirstChild() != null) {
            setName(nvpairNode.getFirstChild().getFirstChild().getNodeValue());
        }
        setValue(nvpairNode.getChildNodes().item(1).getNodeValue());
    }

    /**
     * Gets the nvTag.
     * @returns the NVPair tag, default is "property"
     */
    public String getNVTag() {
        return _nvTag;
    }

    /**
     * Gets the nameTag.
     * @returns the name tag, default is "name"
     */
    public String getNameTag() {
        return _nameTag;
    }

    /**
     * Gets the valueTag.
     * @returns the value tag, default is "value"
     */
    public String getValueTag() {
        return _valueTag;
    }

    /**
     * Sets the nvTag.
     * @param nvTag the NVPair tag, default is "property"
     */
    public void setNVTag(String nvTag) {
        _nvTag = nvTag;
    }

    /**
     * Sets the nameTag.
     * @param nameTag the name tag, default is "name"
     */
    public void setNameTag(String nameTag) {
        _nameTag = nameTag;
    }

    /**
     * Sets the valueTag.
     * @param valueTag the value tag, default is "value"
     */
    public void setValueTag(String valueTag) {
        _valueTag = valueTag;
    }

    /**
     * Write the Name/Value object as an XML string
     * @param writer the writer to append to
     * @throws java.io.IOException if writing fails
     */
    public void writeXML(Writer writer) throws IOException {
        // write <property>
        writeBeginTag(_nvTag, writer, true);
        // write <name>
        writeBeginTag(_nameTag, writer);
        writer.write(ENCODER.process(getName()));
        // write </name>
        writeEndTag(_nameTag, writer, true);

        // write <value>
        writeBeginTag(_valueTag, writer);
        writer.write(ENCODER.process(getValue()));
        // write </value>
        writeEndTag(_valueTag, writer, true);

        // write </property>
        writeEndTag(_nvTag, writer, true);
    }

    /**
     * Converts a Name/Value object to an XML format representation.
     * @param writer the writer to write to
     * @param nvpair the name-value to be converted to an XML format string
     * @throws IOException if writing fails
     */
    public static void writeXML(Writer writer, NVPair nvpair) throws IOException {
        writeXML(writer, nvpair, null, null, null);
    }

    /**
     * Converts a Name/Value object to an XML format representation.
     * @param writer the writer to write to
     * @param nvpair the name-value to be converted to an XML format string
     * @param nvTag specifes the NVPair tag, default is "property"
     * @param nameTag the name tag, default is "name"
     * @param valueTag the value tag, default is "value"
     * @throws java.io.IOException if writing fails
     */
    public static void writeXML(Writer writer, NVPair nvpair, String nvTag, String nameTag, String valueTag)
                throws IOException
    {
        XMLNVPair xnvpair = new XMLNVPair(nvpair, nvTag, nameTag, valueTag);
        xnvpair.writeXML(writer);
    }

    private void writeBeginTag(String tag, Writer writer) throws IOException {
        writeBeginTag(tag, writer, false);
    }

    private void writeBeginTag(String tag, Writer writer, boolean newLine)
                    throws IOException
    {
        writer.write('<');
        writer.write(tag);
        writer.write('>');
        if (newLine) {
            writer.write('\n');
        }
    }

    private void writeEndTag(String tag, Writer writer) throws IOException {
        writeEndTag(tag, writer, false);
    }

    private void writeEndTag(String tag, Writer writer, boolean newLine) throws IOException {
        writer.write("</");
        writer.write(tag);
        writer.write('>');
        if (newLine) writer.write('\n');
    }

    /**
     * The description of this object for diagnostic purpose.
     * Containing all properties.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("{XMLNVPair: ");
        buf.append("nvTag=").append(_nvTag);
        buf.append(", nameTag=").append(_nameTag);
        buf.append(", valueTag=").append(_valueTag);
        buf.append(super.toString());
        buf.append("}");
        return buf.toString();
    }
}
