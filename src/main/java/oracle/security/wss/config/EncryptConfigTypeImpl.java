/*
 * Wraps the outbound encryption configuration element on top of JaxbNode. Accessors map
 * recipient-key, use-request-cert, encryption-method, keytransport-method and tbe-elements to
 * slots 0 to 4, and repeated property children to list slot 5. Simple values pass through
 * JaxbDatatypeConverter. The two method getters fall back to fixed defaults when the element is
 * absent. populateNodeArray fills the slots from parsed children, and createJaxbNode builds the
 * property list entries.
 */
package oracle.security.wss.config;

import java.util.Iterator;
import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * This class is the extended by webservice security configuration class that
 * defines how to encrypt an outbound SOAP message.
 *
 */
public class EncryptConfigTypeImpl extends JaxbNode 
    implements EncryptConfigType{

    /**
     * With no name given, the element is created as encrypt-config-type in the empty namespace.
     */
    public EncryptConfigTypeImpl(XMLDocument ownerDoc) {
        super("encrypt-config-type", 
              "",
              ownerDoc);
        return;
    }

    public EncryptConfigTypeImpl(String name,
                             String namespace,
                             XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
        return;
    }

    public EncryptConfigTypeImpl(XMLElement node) {
        super(node);
        return;
    }

    public void setRecipientKey(KeyConfigType value) {
        // Holds the recipient key whose alias ConfigVisitor checks for presence in the keystore.
        super.setElement("recipient-key", "", (JaxbNode)value, 0);
        return;
    }

    public KeyConfigType getRecipientKey()
    {
        KeyConfigTypeImpl prototype = new KeyConfigTypeImpl(getOwnerDocument());
        // A new KeyConfigTypeImpl on the same owner document is created on every call as the
        // prototype.
        return (KeyConfigType)super.getElement("recipient-key", "", prototype, 0);
    }

    public void setUseRequestCert(boolean value)
    {
        // The boolean is stored as its lexical text in element slot 1 and parsed back by
        // isUseRequestCert.
        String lexval = JaxbDatatypeConverter.printBoolean(value);
        super.setJaxbElement("use-request-cert", "", lexval, 1);
        return;
    }

    public boolean isUseRequestCert()
    {
        String lexval = super.getJaxbElement("use-request-cert", "", 1);
        return JaxbDatatypeConverter.parseBoolean(lexval);
    }

    public void setEncryptionMethod(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("encryption-method", "", lexval, 2);
        return;
    }

    public java.lang.String getEncryptionMethod()
    {
        String lexval = super.getJaxbElement("encryption-method", "", 2);
        String value =  JaxbDatatypeConverter.parseString(lexval);
        // When no encryption-method value is present, parseString yields null and "AES-128" is
        // returned. The default is not written back into the element.
        return (value == null) ? "AES-128" : value;
    }

    public void setKeytransportMethod(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("keytransport-method", "", lexval, 3);
        return;
    }

    public String getKeytransportMethod()
    {
        String lexval = super.getJaxbElement("keytransport-method", "", 3);
        String value =  JaxbDatatypeConverter.parseString(lexval);
        // Same rule as getEncryptionMethod: an absent keytransport-method reads as "RSA-1_5"
        // without changing the element.
        return (value == null) ? "RSA-1_5" : value;
    }

    public void setTbeElements(EncryptElementsConfigType value)
    {
        super.setElement("tbe-elements", "", (JaxbNode)value, 4);
        return;
    }

    public EncryptElementsConfigType getTbeElements()
    {
        EncryptElementsConfigTypeImpl prototype = new EncryptElementsConfigTypeImpl(getOwnerDocument());
        // Slot 4 here, unlike slot 2 in the decrypt configuration, matching this class's
        // populateNodeArray and schema array.
        return (EncryptElementsConfigType)super.getElement("tbe-elements", "", prototype, 4);
    }

    public java.util.List getProperty()
    {
        // Passes this object, whose createJaxbNode builds the property entries, with list slot 5.
        return super.getList("property", "", this, 5);
    }

    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null) namespace = "";
        // Only property elements with no namespace produce an entry; anything else gives null.
        if (name.equals("property") && namespace.equals(""))
        {
            return new PropertyConfigTypeImpl((XMLElement)node);
        }
        return null;
    }

    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        int i = 0;
        // Matching child elements are registered by name into slots 0 to 4. Property uses
        // setNodeVectorValue since it repeats, and unknown names are skipped.
        while (n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();

            // skip non element children
            if (name == null) {
                // Children without a local name, such as text nodes, are not elements and are
                // stepped over.
                n = (XMLNode)n.getNextSibling();
                i++;
                continue;
            }

            // namespace of element used to determine field Id and isNode type
            if (namespace == null) namespace = "";

            // populate super class
            if (name != null && name.equals("recipient-key") && namespace.equals(""))
                super.setNodeArrayValue(0, n);
            if (name != null && name.equals("use-request-cert") && namespace.equals(""))
                super.setNodeArrayValue(1, n);
            if (name != null && name.equals("encryption-method") && namespace.equals(""))
                super.setNodeArrayValue(2, n);
            if (name != null && name.equals("keytransport-method") && namespace.equals(""))
                super.setNodeArrayValue(3, n);
            if (name != null && name.equals("tbe-elements") && namespace.equals(""))
                super.setNodeArrayValue(4, n);
            if (name != null && name.equals("property") && namespace.equals(""))
                super.setNodeVectorValue(5, n);
            // advance to next child
            n = (XMLNode)n.getNextSibling();
            i++;
        }
        // The base class runs only after the slots have been filled from this node's children.
        super.populateNodeArray(node);
        return;
    }


    static final Object[] _Property = {};

    /**
     * Names appear in slot order 0 to 4, followed by the _Property array at the position of list
     * slot 5.
     */
    static final Object[] _EncryptConfigType = {
"recipient-key",
"use-request-cert",
"encryption-method",
"keytransport-method",
"tbe-elements",
    _Property
     };

    protected Object[] getSchemaObject()
    {
        return _EncryptConfigType;
    }

    // ---------------------------------------------------------------
    // other methods, not code generated
    // ---------------------------------------------------------------

    /**
     * Sets whether or not to encrypt the body of a service.
     *
     * @param flag Set to true for the body to be encrypted. Set to false
     *             otherwise.
     */
    public void setEncryptBody(boolean flag) {
        // True replaces the tbe-elements slot with a new container listing only the SOAP 1.1
        // envelope Body in CONTENT mode. False sets it to null, removing every to-be-encrypted
        // element, not just Body.
        if (flag) {
            ObjectFactory of = new ObjectFactory();
            EncryptElementsConfigType eelems =
                    of.createEncryptElementsConfigType();

            EncryptElementsConfigType.TbeElementType tbeelem =
                    of.createEncryptElementsConfigTypeTbeElementType();

            tbeelem.setNameSpace("http://schemas.xmlsoap.org/soap/envelope/");
            tbeelem.setLocalPart("Body");
            tbeelem.setMode(EncryptModeEnum.CONTENT.getValue());

            List tbeElementList = eelems.getTbeElement();
            // If the container gives no list, the Body entry is dropped while the empty container
            // is still stored.
            if (tbeElementList != null) {
                tbeElementList.add(tbeelem);
            }
            setTbeElements(eelems);
        } else {
            setTbeElements(null);
        }
    }

    /**
     * Check if body is to be encrypted.
     *
     * @return true is body is to be encrypted, false otherwise
     */
    public boolean isEncryptBody() {
        // True once any listed entry has the SOAP 1.1 envelope namespace and local part Body; its
        // mode is ignored. An absent tbe-elements or a null list yields false.
        boolean val = false;
        EncryptElementsConfigType eelems = null;
        List tbeElementList = null;

        eelems = getTbeElements();
        if (eelems == null) {
            return false;
        }
        tbeElementList = eelems.getTbeElement();
        if (tbeElementList == null) {
            return false;
        }
        for (Iterator i=tbeElementList.iterator(); i.hasNext(); ) {
            EncryptElementsConfigType.TbeElementType eelem = 
                    (EncryptElementsConfigType.TbeElementType)i.next();
            if ("http://schemas.xmlsoap.org/soap/envelope/".equals(
                    eelem.getNameSpace()) && 
                    "Body".equals(eelem.getLocalPart())) {
                val = true;
                break;
            }
        }
        return val;
    }

}
