package oracle.wsdl;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.wsdl.internal.Documentation;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * The content of a &lt;documentation&gt; element, kept as a DOM fragment.
 */
public class DocumentationImpl implements Documentation {

  public DocumentationImpl() {
  }

  /** Documentation holding plain text. */
  public DocumentationImpl(String text) {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      m_content = doc.createDocumentFragment();
      m_content.appendChild(doc.createTextNode(text));
    } catch (Exception e) {
      throw new IllegalStateException(e.toString());
    }
  }

  public DocumentFragment getContent() {
    return m_content;
  }

  public void setContent(DocumentFragment content) {
    m_content = content;
  }

  private DocumentFragment m_content;
}
