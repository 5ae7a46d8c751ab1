/* Stand-in for the XML parser's comment: a JDK DOM comment (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.Comment;

public class XMLComment extends XMLNode implements Comment {
    private final Comment c;

    protected XMLComment(Comment c) {
        super(c);
        this.c = c;
    }

    public String getData() { return c.getData(); }
    public void setData(String d) { c.setData(d); }
    public int getLength() { return c.getLength(); }
    public String substringData(int o, int n) { return c.substringData(o, n); }
    public void appendData(String a) { c.appendData(a); }
    public void insertData(int o, String a) { c.insertData(o, a); }
    public void deleteData(int o, int n) { c.deleteData(o, n); }
    public void replaceData(int o, int n, String a) { c.replaceData(o, n, a); }
}
