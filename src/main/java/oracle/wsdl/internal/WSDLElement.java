package oracle.wsdl.internal;

/**
 * An element of the WSDL model that belongs to a definitions element.
 */
public interface WSDLElement extends Documentable {

  Definitions getOwnerDefinitions();

  void setOwnerDefinitions(Definitions definitions);
}
