/* Stand-in for the web-service runtime's serializer that both writes and reads one XML type. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;

import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLWriter;

public interface CombinedSerializer extends Serializer, Deserializer {
    QName getXmlType();

    boolean getEncodeType();

    boolean isNullable();

    void setNullable(boolean nullable);

    /** Writes obj as an element named name. */
    void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer,
                   SOAPSerializationContext context) throws Exception;

    /** Reads the element the reader stands on (its start tag) up to its end tag. */
    Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context) throws Exception;
}
