package oracle.wsdl.internal;

import java.util.Map;

/**
 * A &lt;portType&gt; element.
 */
public interface PortType extends WSDLElement, Namable {

  void addOperation(Operation operation);

  Operation getOperation(String name);

  /** operation name to Operation, in document order */
  Map getOperations();
}
