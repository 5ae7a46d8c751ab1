/*
 * Wraps a decrypt configuration element on top of JaxbNode. Typed getters and setters map the
 * encryption-methods, keytransport-methods and tbe-elements children to slots 0 to 2, and the
 * repeated property children to list slot 3. populateNodeArray walks parsed children and registers
 * each known one in its slot. createJaxbNode turns property elements into PropertyConfigTypeImpl
 * instances for the list. setEncryptBody and isEncryptBody are a shortcut over tbe-elements for
 * the SOAP Body.
 */
package oracle.security.wss.config;

import java.util.Iterator;
import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DecryptConfigTypeImpl extends JaxbNode
    implements DecryptConfigType{

    /**
     * With no name given, the element is created as decrypt-config-type in the empty namespace.
     */
    public DecryptConfigTypeImpl(XMLDocument ownerDoc)
    {
        super("decrypt-config-type",
              "", ownerDoc);
        return;
    }

    public DecryptConfigTypeImpl(String name,
                             String namespace,
                             XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
        return;
    }

    public DecryptConfigTypeImpl(XMLElement node)
    {
        super(node);
        return;
    }

    public void setEncryptionMethods(EncryptionMethodsConfigType value)
    {
        // The slot index passed here must agree with the index used in populateNodeArray and the
        // position in _DecryptConfigType.
        super.setElement("encryption-methods", "", (JaxbNode)value, 0);
        return;
    }

    public EncryptionMethodsConfigType getEncryptionMethods()
    {
        // A new, empty EncryptionMethodsConfigTypeImpl on the same owner document is built on
        // every call and passed as the prototype.
        EncryptionMethodsConfigTypeImpl prototype = new EncryptionMethodsConfigTypeImpl(getOwnerDocument());
        return (EncryptionMethodsConfigType)super.getElement("encryption-methods", "", prototype, 0);
    }

    public void setKeytransportMethods(KeytransportMethodsConfigType value)
    {
        super.setElement("keytransport-methods", "", (JaxbNode)value, 1);
        return;
    }

    public KeytransportMethodsConfigType getKeytransportMethods()
    {
        KeytransportMethodsConfigTypeImpl prototype = new KeytransportMethodsConfigTypeImpl(getOwnerDocument());
        return (KeytransportMethodsConfigType)super.getElement("keytransport-methods", "", prototype, 1);
    }

    public void setTbeElements(EncryptElementsConfigType value)
    {
        super.setElement("tbe-elements", "", (JaxbNode)value, 2);
        return;
    }

    public EncryptElementsConfigType getTbeElements()
    {
        EncryptElementsConfigTypeImpl prototype = new EncryptElementsConfigTypeImpl(getOwnerDocument());
        return (EncryptElementsConfigType)super.getElement("tbe-elements", "", prototype, 2);
    }

    public java.util.List getProperty()
    {
        // Passes this object, whose createJaxbNode builds the property entries, with list slot 3.
        return super.getList("property", "", this, 3);
    }

    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null) namespace = "";
        // Only property elements with no namespace are mapped; any other node gives null.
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
        // Each element child whose name matches is registered in its slot. Unknown names are
        // ignored, and property goes through setNodeVectorValue because it repeats.
        while (n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();

            // skip non element children
            if (name == null) {
                n = (XMLNode)n.getNextSibling();
                i++;
                continue;
            }

            // namespace of element used to determine field Id and isNode type
            if (namespace == null) namespace = "";

            // populate super class
            if (name != null && name.equals("encryption-methods") && namespace.equals(""))
                super.setNodeArrayValue(0, n);
            if (name != null && name.equals("keytransport-methods") && namespace.equals(""))
                super.setNodeArrayValue(1, n);
            if (name != null && name.equals("tbe-elements") && namespace.equals(""))
                super.setNodeArrayValue(2, n);
            if (name != null && name.equals("property") && namespace.equals(""))
                super.setNodeVectorValue(3, n);
            // advance to next child
            n = (XMLNode)n.getNextSibling();
            i++;
        }
        // Runs after the loop so the base class sees the slots filled from this node's children.
        super.populateNodeArray(node);
        return;
    }


    static final Object[] _Property = {};

    /**
     * Entries follow slot order 0 to 2. The fourth entry is the _Property array rather than a
     * name, at the position of list slot 3.
     */
    static final Object[] _DecryptConfigType = {
"encryption-methods",
"keytransport-methods",
"tbe-elements",
    _Property
     };

    protected Object[] getSchemaObject()
    {
        return _DecryptConfigType;
    }


    // ---------------------------------------------------------------------
    // Methods not code generated
    // ---------------------------------------------------------------------

    public void setEncryptBody(boolean flag) {
        // True builds a new tbe-elements holding one entry, the SOAP 1.1 envelope namespace Body
        // in CONTENT mode, and sets it as the whole list. False sets tbe-elements to null, which
        // also drops any other listed elements.
        if (flag) {
            ObjectFactory of = new ObjectFactory();
            EncryptElementsConfigType eelems =
                    of.createEncryptElementsConfigType();

            EncryptElementsConfigType.TbeElementType eelem =
                    of.createEncryptElementsConfigTypeTbeElementType();

            eelem.setNameSpace("http://schemas.xmlsoap.org/soap/envelope/");
            eelem.setLocalPart("Body");
            eelem.setMode(EncryptModeEnum.CONTENT.getValue());

            List tbeElementList = eelems.getTbeElement();
            // If the new container returns no list, the Body entry is lost but the empty container
            // is still set.
            if (tbeElementList != null) {
                tbeElementList.add(eelem);
            }
            setTbeElements(eelems);
        } else {
            setTbeElements(null);
        }

    }

    /**
     * Returns true as soon as any entry has the SOAP 1.1 envelope namespace and local part Body;
     * the mode is not compared. A missing tbe-elements or list gives false.
     */
    public boolean isEncryptBody() {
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
