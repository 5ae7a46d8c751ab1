package oracle.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Part;

/**
 * A &lt;message&gt; element.
 */
public class MessageImpl extends WSDLElementImpl implements Message {

  public MessageImpl(String name) {
    super(name);
  }

  public void addPart(Part part) {
    m_parts.add(part);
    adopt(part);
  }

  public Part getPart(String name) {
    for (Iterator it = m_parts.iterator(); it.hasNext();) {
      Part part = (Part) it.next();
      if (part.getName().getLocalName().equals(name)) {
        return part;
      }
    }
    return null;
  }

  public List getParts() {
    return m_parts;
  }

  protected Collection children() {
    return m_parts;
  }

  private List m_parts = new ArrayList();
}
