/*
 * Wraps the XML element that configures username token verification. Three settings live as
 * attributes on the element itself. require-nonce and require-created are stored as lexical
 * boolean strings via JaxbDatatypeConverter and parsed back on read, and password-type is stored
 * as a string. Repeatable property children form the only child slot, index 0, which
 * populateNodeArray fills from parsed nodes and getList exposes; createJaxbNode wraps each
 * property element as PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifyUsernameTokenConfigTypeImpl extends JaxbNode implements VerifyUsernameTokenConfigType
{
  public VerifyUsernameTokenConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("verify-username-token-config-type",
          "",
          ownerDoc);
  }

  public VerifyUsernameTokenConfigTypeImpl(String name,
                                             String namespace,
                                             XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public VerifyUsernameTokenConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setRequireNonce(boolean requireNonce)
  {
    // The boolean is written in its lexical form, so the attribute holds text and isRequireNonce
    // must parse it back.
    String lexval = JaxbDatatypeConverter.printBoolean(requireNonce);
    super.setJaxbAttr("require-nonce", "", lexval);
  }

  public boolean isRequireNonce()
  {
    String lexval = super.getJaxbAttr("require-nonce", "");
    // The early return for false does not change the outcome: the method returns exactly the
    // parsed attribute value.
    boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
    if (!value) return false;
    return value;
  }

  public void setRequireCreated(boolean requireCreated)
  {
    String lexval = JaxbDatatypeConverter.printBoolean(requireCreated);
    super.setJaxbAttr("require-created", "", lexval);
  }

  public boolean isRequireCreated()
  {
    String lexval = super.getJaxbAttr("require-created", "");
    // Same text round trip as require-nonce, on the require-created attribute.
    boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
    if (!value) return false;
    return value;
  }

  public void setPasswordType(String passwordType)
  {
    // No check is made on the value; whatever string is given is written to the password-type
    // attribute through printString.
    String lexval = JaxbDatatypeConverter.printString(passwordType);
    super.setJaxbAttr("password-type", "", lexval);
  }

  public String getPasswordType()
  {
    String lexval = super.getJaxbAttr("password-type", "");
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
    // A null namespace becomes "" so unqualified property elements match; any other name yields
    // null.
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
      // Children with no local name, such as text nodes, are skipped before the name test.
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
    return _VerifyUsernameTokenConfigType;
  }

  static final Object[] _Property = new Object[]
  {
  };

  /**
   * Only property has an entry here, at position 0, because the other three settings are
   * attributes rather than child elements.
   */
  static final Object[] _VerifyUsernameTokenConfigType = new Object[]
  {
    _Property
  };
}
