/* Stand-in for the web-service runtime's writer of a DOM element as (indented) XML. */
package oracle.j2ee.ws.common.mgmt.util;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class XMLWriter {
    private final PrintWriter out;

    public XMLWriter(PrintWriter out, boolean indent) { this.out = out; }

    public void writeElement(Element e) {
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.print(XMLUtil.stringFromElement(e));
        out.flush();
    }
}
