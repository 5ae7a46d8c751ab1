package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AttributeConfigTypeImpl extends JaxbNode
    implements AttributeConfigType{

    // ---------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------

    public AttributeConfigTypeImpl(XMLDocument ownerDoc)
    {
        super("attribute-config-type",
              "", ownerDoc);
        return;
    }

    public AttributeConfigTypeImpl(String name,
                             String namespace,
                             XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
        return;
    }

    public AttributeConfigTypeImpl(XMLElement node)
    {
        super(node);
        return;
    }

    // ---------------------------------------------------------------------
    // access methods for attributes
    // ---------------------------------------------------------------------

    public void setPath(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("path", "", lexval);
        return;
    }

    public java.lang.String getPath()
    {
        String lexval = super.getJaxbAttr("path", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    // ---------------------------------------------------------------------
    // override methods do not edit
    // ---------------------------------------------------------------------

    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        int i = 0;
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

            // advance to next child
            n = (XMLNode)n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
        return;
    }

    // ---------------------------------------------------------------------
    // end override methods do not edit
    // ---------------------------------------------------------------------

    // ---------------------------------------------------------------------
    // superclass customization methods
    // ---------------------------------------------------------------------

    static final Object[] _AttributeConfigType = {};

    protected Object[] getSchemaObject()
    {
        return _AttributeConfigType;
    }

}
