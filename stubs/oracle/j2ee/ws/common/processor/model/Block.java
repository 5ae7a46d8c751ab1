/* Stand-in for the web-service runtime's model of a message block: the name of its element. */
package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

public class Block {
    private final QName name;

    public Block(QName name) { this.name = name; }

    public QName getName() { return name; }
}
