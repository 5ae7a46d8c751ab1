package oracle.wsdl.internal;

import java.util.List;

/**
 * A &lt;message&gt; element.
 */
public interface Message extends WSDLElement, Namable {

  void addPart(Part part);

  Part getPart(String name);

  /** the parts in document order */
  List getParts();
}
