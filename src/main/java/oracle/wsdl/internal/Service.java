package oracle.wsdl.internal;

import java.util.Map;

/**
 * A &lt;service&gt; element.
 */
public interface Service extends WSDLElement, Namable {

  void addPort(Port port);

  Port getPort(String name);

  /** port name to Port, in document order */
  Map getPorts();
}
