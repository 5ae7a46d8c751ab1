/* Stand-in for the web-service runtime's literal java.util.Vector serializer: one <item> per entry. */
package oracle.j2ee.ws.common.encoding;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderUtil;
import oracle.j2ee.ws.common.streaming.XMLWriter;

public class VectorSerializer extends SerializerBase {

    public static final QName TYPE = new QName("http://www.oracle.com/webservices/internal/literal", "vector");

    public VectorSerializer() { super(TYPE, false, true); }

    public void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer,
                          SOAPSerializationContext context) throws Exception {
        if (obj == null) {
            serializeNull(name, writer, context);
            return;
        }
        QName n = name != null ? name : type;
        writer.startElement(n);
        for (Iterator i = ((Vector) obj).iterator(); i.hasNext();) {
            writer.startElement(new QName(n.getNamespaceURI(), "item"));
            Object o = i.next();
            if (o != null) writer.writeChars(o.toString());
            writer.endElement();
        }
        writer.endElement();
    }

    public Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        if (isNull(reader)) return null;
        Vector v = new Vector();
        while (reader.nextElementContent() == XMLReader.START) {
            v.add(XMLReaderUtil.getElementText(reader));
        }
        return v;
    }
}
