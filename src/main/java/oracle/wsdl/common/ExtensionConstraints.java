package oracle.wsdl.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.WSDLException;

/**
 * Where the known extensibility elements (those of the WSDL SOAP binding)
 * may stand in a WSDL document. Elements of other namespaces may stand anywhere.
 */
public class ExtensionConstraints {

  public static final String DEFINITIONS = "definitions";

  public static final String BINDING = "binding";

  public static final String BINDING_OPERATION = "binding operation";

  public static final String BINDING_INPUT = "binding input";

  public static final String BINDING_OUTPUT = "binding output";

  public static final String BINDING_FAULT = "binding fault";

  public static final String PORT = "port";

  public ExtensionConstraints() {
    allow("soap:binding", new String[] { BINDING });
    allow("soap:operation", new String[] { BINDING_OPERATION });
    allow("soap:body", new String[] { BINDING_INPUT, BINDING_OUTPUT });
    allow("soap:header", new String[] { BINDING_INPUT, BINDING_OUTPUT });
    allow("soap:fault", new String[] { BINDING_FAULT });
    allow("soap:address", new String[] { PORT });
  }

  /** Allow an element type under the given kinds of parent. */
  public void allow(String elementType, String[] parents) {
    m_allowedParents.put(elementType, new HashSet(Arrays.asList(parents)));
  }

  /**
   * @throws WSDLException when the element may not stand under that kind of parent
   */
  public void validate(String parent, ExtensibilityElement element) throws WSDLException {
    Set allowed = (Set) m_allowedParents.get(element.getElementType());
    if (allowed != null && !allowed.contains(parent)) {
      throw new WSDLException("extensibility element " + element.getElementType()
          + " not allowed under " + parent);
    }
  }

  private Map m_allowedParents = new HashMap();
}
