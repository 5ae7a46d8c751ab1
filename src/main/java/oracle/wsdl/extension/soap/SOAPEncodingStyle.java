package oracle.wsdl.extension.soap;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The encodingStyle attribute of a soap:body: a list of URIs.
 */
public class SOAPEncodingStyle {

  public SOAPEncodingStyle() {
  }

  /** From the attribute's value: URIs parted by white space. */
  public SOAPEncodingStyle(String uris) {
    StringTokenizer tokenizer = new StringTokenizer(uris);
    while (tokenizer.hasMoreTokens()) {
      m_uris.add(tokenizer.nextToken());
    }
  }

  public void addURI(String uri) {
    m_uris.add(uri);
  }

  public List getURIs() {
    return m_uris;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < m_uris.size(); i++) {
      if (i > 0) {
        buf.append(' ');
      }
      buf.append(m_uris.get(i));
    }
    return buf.toString();
  }

  private List m_uris = new ArrayList();
}
