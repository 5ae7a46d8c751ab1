/* Stand-in for the web-service runtime's prototype of a message (its parts; a wrapper element for doc/literal wrapped). */
package oracle.webservices.mdds;

import javax.xml.namespace.QName;

public class MessagePrototype extends ComplexPrototype {
    public static final String EXTENSION_TYPE = "mdds.message";

    private final QName wrapperElement;
    private final String namespace;
    private ComplexPrototype wrappedParams;

    /** wrapperElement: the element of the single part of a doc/literal wrapped message, else null. */
    public MessagePrototype(QName name, String namespace, QName wrapperElement) {
        super(name);
        this.namespace = namespace;
        this.wrapperElement = wrapperElement;
    }

    public boolean isDocLitWrapped() { return wrapperElement != null; }

    public QName getWrapperElement() { return wrapperElement; }

    /** The namespace of the body's operation element (rpc style). */
    public String getNamespace() { return namespace; }

    public ComplexPrototype getWrappedParams() { return wrappedParams; }

    public void setWrappedParams(ComplexPrototype p) { wrappedParams = p; }
}
