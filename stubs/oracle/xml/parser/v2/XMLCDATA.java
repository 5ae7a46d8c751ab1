/* Stand-in for the XML parser's CDATA section: a JDK DOM CDATA node (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.CDATASection;

public class XMLCDATA extends XMLText implements CDATASection {
    protected XMLCDATA(CDATASection c) { super(c); }
}
