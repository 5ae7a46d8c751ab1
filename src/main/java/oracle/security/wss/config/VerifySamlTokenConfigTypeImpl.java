/*
 * Wraps an XML element for SAML token verification settings, exposing an optional
 * subject-confirmation-methods child and a repeatable list of property children. Each child kind
 * is tied to a slot index: 0 for subject-confirmation-methods and 1 for property. These match the
 * positions of their entries in _VerifySamlTokenConfigType, which getSchemaObject hands to the
 * JaxbNode base. populateNodeArray walks the parsed children and files each into its slot, while
 * createJaxbNode turns property elements into PropertyConfigTypeImpl wrappers.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifySamlTokenConfigTypeImpl extends JaxbNode implements VerifySamlTokenConfigType
{
  public VerifySamlTokenConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("verify-saml-token-config-type",
          "",
          ownerDoc);
  }

  public VerifySamlTokenConfigTypeImpl(String name,
                                             String namespace,
                                             XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public VerifySamlTokenConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setSubjectConfirmationMethods(SubjectConfirmationMethodsConfigType value)
  {
    super.setElement("subject-confirmation-methods", "",
                     (JaxbNode)value, 0);
  }

  public SubjectConfirmationMethodsConfigType getSubjectConfirmationMethods()
  {
    // getElement receives a new, empty wrapper built on the same owner document together with slot
    // 0; the cast assumes the returned object implements SubjectConfirmationMethodsConfigType.
    SubjectConfirmationMethodsConfigTypeImpl prototype =
        new SubjectConfirmationMethodsConfigTypeImpl(super.getOwnerDocument());
    return (SubjectConfirmationMethodsConfigType)
        super.getElement("subject-confirmation-methods", "",
                         prototype, 0);
  }

  public List getProperty()
  {
    // Slot 1 holds every property child, which populateNodeArray collects with setNodeVectorValue
    // rather than the single-valued setNodeArrayValue used for slot 0.
    return super.getList("property",
                         "", 
                         this, 
                         1);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Unqualified elements report a null namespace; mapping it to "" lets them pass the
    // empty-namespace check, and any name other than property yields null.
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
      // Children without a local name, such as text nodes, are skipped so the name tests below
      // only see elements.
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = "";

      /* SubjectConfirmationMethodsConfigType */
      if (name != null && name.equals("subject-confirmation-methods") && namespace.equals(""))
        super.setNodeArrayValue(0, child);

      /* PropertyConfigType */
      if (name != null && name.equals("property") && namespace.equals(""))
        super.setNodeVectorValue(1, child);

      child = (XMLNode)child.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject()
  {
    return _VerifySamlTokenConfigType;
  }

  static final Object[] _Property = new Object[]
  {
  };

  static final Object[] _VerifySamlTokenConfigType = new Object[]
  {
    "subject-confirmation-methods",
    _Property
  };
}
