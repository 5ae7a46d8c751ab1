/* Stand-in for the web-service runtime's state shared by the deserializers of one message. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.namespace.QName;

public class SOAPDeserializationContext {
    private boolean nillable;
    private QName xmlFragmentWrapperName;

    public void setNillable(boolean nillable) { this.nillable = nillable; }

    public boolean isNillable() { return nillable; }

    public void setXmlFragmentWrapperName(QName name) { xmlFragmentWrapperName = name; }

    public QName getXmlFragmentWrapperName() { return xmlFragmentWrapperName; }
}
