/*
 * Backs an operation-level security element with two single child slots, inbound at 0 and outbound
 * at 1, and no attributes or repeated children. Setters store the caller's JaxbNode-derived object
 * under its element name. Getters build a new Impl prototype in the owner document and ask
 * getElement for the slot. populateNodeArray records matching children of a parsed element before
 * handing on to the base class.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SecurityOperationConfigTypeImpl extends JaxbNode
  implements SecurityOperationConfigType {


  public SecurityOperationConfigTypeImpl(XMLDocument ownerDoc)
  {
    // Starts a new element named security-operation-config-type, with no namespace, in ownerDoc.
    super("security-operation-config-type", "", ownerDoc);
  }


  public SecurityOperationConfigTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {

    super(name, namespace, ownerDoc);
  }

  public SecurityOperationConfigTypeImpl(XMLElement node) {
    super(node);
  }


  //To set the child inbound 
  public void setInbound(InboundConfigType i)
  {
    // An InboundConfigType that is not a JaxbNode subclass fails this cast with
    // ClassCastException.
    super.setElement("inbound", "", (JaxbNode)i, 
                                                    INDEX_inbound);
  }

  //To get the child inbound
  public InboundConfigType getInbound()
  {
    // A fresh prototype is built on each call and tied to this node's owner document.
    InboundConfigTypeImpl prototype = 
      new InboundConfigTypeImpl(getOwnerDocument());
    return (InboundConfigType)super.getElement("inbound", "", prototype,
                                                              INDEX_inbound);
  }


  //To set the child outbound 
  public void setOutbound(OutboundConfigType o)
  {
    super.setElement("outbound", "", (JaxbNode)o, 
                                                    INDEX_outbound);
  }

  //To get the child outbound
  public OutboundConfigType getOutbound()
  {
    OutboundConfigTypeImpl prototype = 
      new OutboundConfigTypeImpl(getOwnerDocument());
    return (OutboundConfigType)super.getElement("outbound", "", prototype,
                                                              INDEX_outbound);
  }


  /**
   * Both children here are single, so each recognised child is recorded with setNodeArrayValue.
   * Other elements, and nodes without a local name, are passed over.
   */
  public void populateNodeArray(XMLNode node) {

  XMLNode n = (XMLNode)node.getFirstChild();
  int i = 0;
  while(n != null) {
    String name = n.getLocalName();
    String namespace = n.getNamespaceURI();
    if (name == null) {
      n = (XMLNode)n.getNextSibling();
      i++;
      continue;
    }

    if (namespace == null) {
      namespace = "";
    }
    if (name != null && name.equals("inbound") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_inbound,n);
    }

    if (name != null && name.equals("outbound") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_outbound,n);
    }

    n  = (XMLNode)n.getNextSibling();
    i++;
  }

  // The base class runs after both slots have been looked for.
  super.populateNodeArray(node);

  }




  /**
   * Positions 0 and 1 are the slot numbers used by INDEX_inbound and INDEX_outbound.
   */
  static final Object[] _SecurityOperationConfigType = new Object[] {
    "inbound",                                                                  
    "outbound"
  };

  protected Object[] getSchemaObject() {
    return _SecurityOperationConfigType;
  }

   static final int INDEX_inbound=0;
   static final int INDEX_outbound=1;


}
