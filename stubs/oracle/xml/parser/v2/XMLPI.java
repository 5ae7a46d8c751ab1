/* Stand-in for the XML parser's processing instruction (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.ProcessingInstruction;

public class XMLPI extends XMLNode implements ProcessingInstruction {
    private final ProcessingInstruction pi;

    protected XMLPI(ProcessingInstruction pi) {
        super(pi);
        this.pi = pi;
    }

    public String getTarget() { return pi.getTarget(); }
    public String getData() { return pi.getData(); }
    public void setData(String d) { pi.setData(d); }
}
