/*
 * Wraps the XML element that configures signature verification. Its optional signature-methods,
 * tbs-elements and verify-timestamp children sit in slots 0, 1 and 2, and repeatable property
 * children sit in slot 3, matching the order of _VerifySignatureConfigType returned by
 * getSchemaObject. populateNodeArray sorts parsed children into those slots, and createJaxbNode
 * wraps property elements as PropertyConfigTypeImpl. On top of the generated accessors,
 * setSignBody and isSignBody treat tbs-elements as a flag for whether the SOAP 1.1 Body is among
 * the elements to sign. They write and read the same slot 1 that setTbsElements and getTbsElements
 * use.
 */
package oracle.security.wss.config;

import java.util.Iterator;
import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifySignatureConfigTypeImpl extends JaxbNode implements VerifySignatureConfigType
{
  public VerifySignatureConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("verify-signature-config-type",
          "",
          ownerDoc);
  }

  public VerifySignatureConfigTypeImpl(String name,
                                             String namespace,
                                             XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public VerifySignatureConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setSignatureMethods(SignatureMethodsConfigType value)
  {
    super.setElement("signature-methods", "",
                     (JaxbNode)value, 0);
  }

  public SignatureMethodsConfigType getSignatureMethods()
  {
    // Each single-valued getter passes getElement a new, empty wrapper built on the owner document
    // together with its slot index; only the slot number and the wrapper class differ among the
    // three getters.
    SignatureMethodsConfigTypeImpl prototype =
        new SignatureMethodsConfigTypeImpl(super.getOwnerDocument());
    return (SignatureMethodsConfigType)
        super.getElement("signature-methods", "",
                         prototype, 0);
  }

  public void setTbsElements(SignElementsConfigType value)
  {
    super.setElement("tbs-elements", "",
                     (JaxbNode)value, 1);
  }

  public SignElementsConfigType getTbsElements()
  {
    SignElementsConfigTypeImpl prototype =
        new SignElementsConfigTypeImpl(super.getOwnerDocument());
    return (SignElementsConfigType)
        super.getElement("tbs-elements", "",
                         prototype, 1);
  }

  public void setVerifyTimestamp(TimestampConfigType value)
  {
    super.setElement("verify-timestamp", "",
                     (JaxbNode)value, 2);
  }

  public TimestampConfigType getVerifyTimestamp()
  {
    TimestampConfigTypeImpl prototype =
        new TimestampConfigTypeImpl(super.getOwnerDocument());
    return (TimestampConfigType)
        super.getElement("verify-timestamp", "",
                         prototype, 2);
  }

  public List getProperty()
  {
    return super.getList("property",
                         "", 
                         this, 
                         3);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A null namespace is mapped to "" so unqualified property elements match; every other name
    // yields null.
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
      // Nodes without a local name, such as text nodes, are stepped over before any name test.
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = "";

      /* SignatureMethodsConfigType */
      if (name != null && name.equals("signature-methods") && namespace.equals(""))
        super.setNodeArrayValue(0, child);

      /* SignElementsConfigType */
      if (name != null && name.equals("tbs-elements") && namespace.equals(""))
        super.setNodeArrayValue(1, child);

      /* TimestampConfigType */
      if (name != null && name.equals("verify-timestamp") && namespace.equals(""))
        super.setNodeArrayValue(2, child);

      /* PropertyConfigType */
      if (name != null && name.equals("property") && namespace.equals(""))
        super.setNodeVectorValue(3, child);

      child = (XMLNode)child.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject()
  {
    return _VerifySignatureConfigType;
  }

  static final Object[] _Property = new Object[]
  {
  };

  /**
   * Keep this order in step with the slot numbers 0 to 3 used by the accessors and by
   * populateNodeArray.
   */
  static final Object[] _VerifySignatureConfigType = new Object[]
  {
    "signature-methods",
    "tbs-elements",
    "verify-timestamp",
    _Property
  };
  
  public void setSignBody(boolean signBody) {
    // With true, a brand-new SignElementsConfigType holding one entry for the Body element in the
    // SOAP 1.1 envelope namespace is built and stored in slot 1, so tbs elements that were there
    // before are not carried into it; with false, null is passed to setTbsElements.
    if (signBody)
    {
      ObjectFactory of = new ObjectFactory ();
      
      SignElementsConfigType selems =
        of.createSignElementsConfigType();
      
      SignElementsConfigType.TbsElementType selem =
        of.createSignElementsConfigTypeTbsElementType ();
      
      selem.setNameSpace ("http://schemas.xmlsoap.org/soap/envelope/");
      selem.setLocalPart ("Body");
      
      List elements = selems.getTbsElement();
      
      // The Body entry is added only when getTbsElement returns a list; if it returns null, the
      // container is still stored without the entry, and isSignBody will then report false.
      if (elements != null) {
        elements.add(selem);
      }
      
      this.setTbsElements(selems);
    }
    else 
    {
      this.setTbsElements(null);
    }
  }
  
  public boolean isSignBody() {
    SignElementsConfigType selems = this.getTbsElements();

    // A missing tbs-elements child and a null element list both mean Body is not signed.
    if (selems == null)
    {
      return false;
    }
    
    List elements = selems.getTbsElement();
    if (elements == null)
    {
      return false;
    }
    
    Iterator iterator = elements.iterator();
    
    while (iterator.hasNext()) 
    {
      SignElementsConfigType.TbsElementType selem =
        (SignElementsConfigType.TbsElementType)iterator.next();
      
      // Matching is exact on both parts, so an entry in any other namespace or with a differently
      // cased local name does not count; the first match ends the scan.
      if ("http://schemas.xmlsoap.org/soap/envelope/".equals(selem.getNameSpace()) &&
          "Body".equals(selem.getLocalPart()))
      {
        return true;
      }
    }
    
    return false;
  }
}
