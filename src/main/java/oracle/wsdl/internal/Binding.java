package oracle.wsdl.internal;

import java.util.Map;

/**
 * A &lt;binding&gt; element.
 */
public interface Binding extends WSDLElement, Extensible, Namable {

  QName getPortType();

  void addBindingOperation(BindingOperation bindingOperation);

  BindingOperation getBindingOperation(String name);

  /** operation name to BindingOperation, in document order */
  Map getBindingOperations();
}
