/* Stand-in for the XML parser's text node: a JDK DOM text node (see XMLNode). */
package oracle.xml.parser.v2;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Text;

public class XMLText extends XMLNode implements Text {
    private final CharacterData cd;

    protected XMLText(CharacterData cd) {
        super(cd);
        this.cd = cd;
    }

    public String getData() { return cd.getData(); }
    public void setData(String d) { cd.setData(d); }
    public int getLength() { return cd.getLength(); }
    public String substringData(int o, int c) { return cd.substringData(o, c); }
    public void appendData(String a) { cd.appendData(a); }
    public void insertData(int o, String a) { cd.insertData(o, a); }
    public void deleteData(int o, int c) { cd.deleteData(o, c); }
    public void replaceData(int o, int c, String a) { cd.replaceData(o, c, a); }
    public Text splitText(int o) { return (Text) wrap(((Text) cd).splitText(o)); }
    public boolean isElementContentWhitespace() { return ((Text) cd).isElementContentWhitespace(); }
    public String getWholeText() { return ((Text) cd).getWholeText(); }
    public Text replaceWholeText(String c) { return (Text) wrap(((Text) cd).replaceWholeText(c)); }
}
