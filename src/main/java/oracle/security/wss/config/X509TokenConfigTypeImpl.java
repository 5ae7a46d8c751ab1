/*
 * Wraps the XML element that configures an X.509 token, holding a cbhandler-name attribute and a
 * repeatable list of property children. The attribute is written and read as text through
 * JaxbDatatypeConverter string conversion. The property children occupy slot 0, which
 * populateNodeArray fills from the parsed element and getList exposes. createJaxbNode turns each
 * property element into a PropertyConfigTypeImpl, and getSchemaObject supplies the one-entry
 * schema array matching that slot.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class X509TokenConfigTypeImpl extends JaxbNode implements X509TokenConfigType
{
  public X509TokenConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("x509-token-config-type",
          "",
          ownerDoc);
  }

  public X509TokenConfigTypeImpl(String name,
                                             String namespace,
                                             XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public X509TokenConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setCbhandlerName(String cbhandlerName)
  {
    // The handler name is stored as the cbhandler-name attribute on this element itself, not as a
    // child, so it needs no slot or schema entry.
    String lexval = JaxbDatatypeConverter.printString(cbhandlerName);
    super.setJaxbAttr("cbhandler-name", "", lexval);
  }

  public String getCbhandlerName()
  {
    String lexval = super.getJaxbAttr("cbhandler-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public List getProperty()
  {
    return super.getList("property",
                         "", 
                         this, 
                         0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A null namespace is normalised to "" so unqualified property elements match; every other
    // name yields null.
    if (namespace == null) namespace = "";
    if (name.equals("property") && namespace.equals(""))
    {
      return new PropertyConfigTypeImpl((XMLElement)node);
    }
    
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    XMLNode child = (XMLNode)node.getFirstChild();
    int i = 0;
    while ( child != null)
    {
      String name = child.getLocalName();
      String namespace = child.getNamespaceURI();
      // Nodes with no local name, such as text nodes, are skipped before the property test.
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = "";

      /* PropertyConfigType */
      if (name != null && name.equals("property") && namespace.equals(""))
        super.setNodeVectorValue(0, child);

      child = (XMLNode)child.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject()
  {
    return _X509TokenConfigType;
  }

  static final Object[] _Property = new Object[]
  {
  };

  static final Object[] _X509TokenConfigType = new Object[]
  {
    _Property
  };
}
