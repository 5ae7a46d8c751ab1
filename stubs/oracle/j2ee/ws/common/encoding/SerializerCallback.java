/* Stand-in for the web-service runtime's hook called when a serializer has written a start tag. */
package oracle.j2ee.ws.common.encoding;

import oracle.j2ee.ws.common.streaming.XMLWriter;

public interface SerializerCallback {
    void onStartTag(Object obj, javax.xml.namespace.QName name, XMLWriter writer, SOAPSerializationContext context)
        throws Exception;
}
