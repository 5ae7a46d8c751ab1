/* Stand-in for the web-service runtime's state shared by the serializers of one message. */
package oracle.j2ee.ws.common.encoding;

public class SOAPSerializationContext {
    private boolean nillable;

    public void setNillable(boolean nillable) { this.nillable = nillable; }

    public boolean isNillable() { return nillable; }
}
