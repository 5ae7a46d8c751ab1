/* Stand-in for the web-service runtime's base of generated literal (document) bean serializers. */
package oracle.j2ee.ws.common.encoding.literal;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.encoding.SOAPDeserializationContext;
import oracle.j2ee.ws.common.encoding.SOAPSerializationContext;
import oracle.j2ee.ws.common.encoding.SerializerBase;
import oracle.j2ee.ws.common.encoding.SerializerCallback;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLWriter;

public abstract class LiteralObjectSerializerBase extends SerializerBase {

    protected SOAPVersion soapVersion = SOAPVersion.SOAP_11;

    protected LiteralObjectSerializerBase(QName type, boolean isNullable, boolean encodeType) {
        super(type, encodeType, isNullable);
    }

    public void setSOAPVersion(SOAPVersion v) { soapVersion = v; }

    public void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer,
                          SOAPSerializationContext context) throws Exception {
        if (obj == null) {
            serializeNull(name, writer, context);
            return;
        }
        writer.startElement(name != null ? name : type);
        if (callback != null) callback.onStartTag(obj, name, writer, context);
        doSerializeAttributes(obj, writer, context);
        doSerializeAnyAttributes(obj, writer, context);
        doSerialize(obj, writer, context);
        writer.endElement();
    }

    public Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        if (isNull(reader)) return null;
        return doDeserialize(reader, context);
    }

    protected abstract Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception;

    protected abstract void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception;

    protected abstract void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception;

    protected void doSerializeAnyAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception {
    }
}
