/* Stand-in for the XML security toolkit's qualified name (local part, namespace, prefix). */
package oracle.security.xmlsec.util;

public class QName {
    private final String localPart;
    private final String namespace;
    private final String prefix;

    public QName(String localPart, String namespace, String prefix) {
        this.localPart = localPart;
        this.namespace = namespace;
        this.prefix = prefix;
    }

    public String getLocalPart() { return localPart; }
    public String getNamespace() { return namespace; }
    public String getPrefix() { return prefix; }

    /** The name as written in a document: prefix:localPart, or the local part alone. */
    public String toString() { return prefix == null || prefix.length() == 0 ? localPart : prefix + ":" + localPart; }
}
