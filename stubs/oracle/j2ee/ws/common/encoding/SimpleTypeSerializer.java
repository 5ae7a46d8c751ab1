/* Stand-in for the web-service runtime's serializers of XML Schema simple types (text content). */
package oracle.j2ee.ws.common.encoding;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderUtil;
import oracle.j2ee.ws.common.streaming.XMLWriter;

public class SimpleTypeSerializer extends SerializerBase {

    private final Class javaType;

    public SimpleTypeSerializer(QName type, Class javaType) {
        super(type, false, !javaType.isPrimitive());
        this.javaType = javaType;
    }

    public Class getJavaType() { return javaType; }

    public void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer,
                          SOAPSerializationContext context) throws Exception {
        if (obj == null) {
            serializeNull(name, writer, context);
            return;
        }
        writer.startElement(name != null ? name : type);
        if (callback != null) callback.onStartTag(obj, name, writer, context);
        writer.writeChars(obj.toString());
        writer.endElement();
    }

    public Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        if (isNull(reader)) return null;
        return valueOf(XMLReaderUtil.getElementText(reader));
    }

    /** The Java value of a lexical form. */
    public Object valueOf(String s) {
        Class c = javaType;
        if (c == String.class) return s;
        s = s.trim();
        if (c == int.class || c == Integer.class) return Integer.valueOf(s);
        if (c == long.class || c == Long.class) return Long.valueOf(s);
        if (c == short.class || c == Short.class) return Short.valueOf(s);
        if (c == byte.class || c == Byte.class) return Byte.valueOf(s);
        if (c == double.class || c == Double.class) return Double.valueOf(s);
        if (c == float.class || c == Float.class) return Float.valueOf(s);
        if (c == boolean.class || c == Boolean.class) return Boolean.valueOf("true".equals(s) || "1".equals(s));
        if (c == BigDecimal.class) return new BigDecimal(s);
        throw new DeserializationException("simpleType.unsupported", c.getName());
    }
}
