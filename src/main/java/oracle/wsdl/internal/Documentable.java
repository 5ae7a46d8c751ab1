package oracle.wsdl.internal;

/**
 * A WSDL element that may hold a &lt;documentation&gt; element.
 */
public interface Documentable {

  Documentation getDocumentation();

  void setDocumentation(Documentation documentation);
}
