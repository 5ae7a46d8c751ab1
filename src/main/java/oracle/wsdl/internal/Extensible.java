package oracle.wsdl.internal;

import java.util.Map;

/**
 * A WSDL element that holds extensibility elements, kept by element type
 * (e.g. "soap:body") in lists.
 */
public interface Extensible {

  void addExtensibilityElement(ExtensibilityElement element);

  ExtensibilityElement getFirstExtensibilityElement(String elementType);

  /** element type (String) to a java.util.LinkedList of ExtensibilityElement */
  Map getExtensibilityElements();
}
