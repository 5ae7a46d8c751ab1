package oracle.wsdl.internal;

import org.w3c.dom.DocumentFragment;

/**
 * The content of a &lt;documentation&gt; element.
 */
public interface Documentation {

  DocumentFragment getContent();

  void setContent(DocumentFragment content);
}
