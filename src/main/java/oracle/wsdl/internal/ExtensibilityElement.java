package oracle.wsdl.internal;

import java.io.PrintWriter;

/**
 * An element of another namespace within a WSDL document (e.g. soap:binding).
 */
public interface ExtensibilityElement {

  /** The element's type, its namespace's usual prefix and its local name, e.g. "soap:body". */
  String getElementType();

  QName getElementName();

  void serialize(PrintWriter writer, NamespaceDefinition nsDef, boolean pretty, int indent);
}
