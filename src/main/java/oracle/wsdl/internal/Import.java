package oracle.wsdl.internal;

/**
 * An &lt;import&gt; element and the definitions it brings in.
 */
public interface Import extends WSDLElement {

  String getNamespaceURI();

  String getLocation();

  Definitions getDefinitions();

  void setDefinitions(Definitions definitions);
}
