/* Stand-in for the web-service runtime's model of a request message: its body blocks. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Request {
    private final List bodyBlocks = new ArrayList();

    public void addBodyBlock(Block b) { bodyBlocks.add(b); }

    public Iterator getBodyBlocks() { return bodyBlocks.iterator(); }
}
