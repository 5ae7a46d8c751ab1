package oracle.wsdl.internal;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The &lt;definitions&gt; element: the root of the WSDL model.
 */
public interface Definitions extends Documentable, Extensible, Namable {

  String getTargetNamespaceURI();

  void setTargetNamespaceURI(String targetNamespaceURI);

  NamespaceDefinition getNamespaceDefinition();

  void setNamespaceDefinition(NamespaceDefinition namespaceDefinition);

  void addImport(Import impt);

  List getImports();

  Types getTypes();

  void setTypes(Types types);

  void addMessage(Message message);

  /** The message of this name defined here, or null. */
  Message getMessage(String name);

  Map getMessages();

  void addPortType(PortType portType);

  Map getPortTypes();

  void addBinding(Binding binding);

  Map getBindings();

  void addService(Service service);

  Service getService(String name);

  /** service name to Service, in document order */
  Map getServices();

  /** Finds a message here or in the imported definitions; null if there is none. */
  Message findMessage(QName name);

  PortType findPortType(QName name);

  Binding findBinding(QName name);

  /**
   * Finds the named top-level type (complexType or simpleType) in the schemas
   * of the types element, here or in the imported definitions.
   * @throws WSDLException when there is no such type
   */
  Element findSchemaType(QName name) throws WSDLException;

  /** Writes the definitions as a WSDL document. */
  void serialize(PrintWriter writer, boolean pretty, int indent) throws WSDLException;
}
