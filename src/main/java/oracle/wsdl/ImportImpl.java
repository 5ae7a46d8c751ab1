package oracle.wsdl;

import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Import;

/**
 * An &lt;import&gt; element.
 */
public class ImportImpl extends WSDLElementImpl implements Import {

  public ImportImpl(String namespaceURI, String location) {
    super("import");
    m_namespaceURI = namespaceURI;
    m_location = location;
  }

  public String getNamespaceURI() {
    return m_namespaceURI;
  }

  public String getLocation() {
    return m_location;
  }

  public Definitions getDefinitions() {
    return m_definitions;
  }

  public void setDefinitions(Definitions definitions) {
    m_definitions = definitions;
  }

  private String m_namespaceURI;

  private String m_location;

  private Definitions m_definitions;
}
