/*
 * Parses one handler element from a web services descriptor into a name, a class, init parameters,
 * SOAP header QNames, SOAP roles and port names, all gathered by the constructor through
 * parseAssemblyNode and its helpers. The constructor does no validation, so callers run postInit
 * afterwards to require the name and class. A SOAP header is given either as prefixed text, whose
 * prefix is resolved through the Oracle parser's element or through xmlns attributes collected
 * from the ancestors, or as namespaceURI/localpart child elements. The getters hand out the live
 * fields, not copies.
 */
package oracle.j2ee.ws.server.deployment;

import com.dorbevel.xml.XMLUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceHandler {
    /**
     * Sets, so a port name, header or role that appears twice is kept once.
     */
    private Collection portNames = new HashSet();
    private Collection soapHeaders = new HashSet();
    private Collection soapRoles = new HashSet();
    private Map initParams = new HashMap();
    /**
     * Prefix-to-URI map built lazily from ancestor xmlns attributes, with "" as the key for the
     * default namespace; it is only filled for headers that the Oracle parser's element does not
     * resolve.
     */
    private Map xmlNamespace;

    private String handlerClass = null;
    private String handlerName = null;

    public WebServiceHandler( Node node ) {
        parseAssemblyNode(node);
    }

    /**
     * Must run after construction, because parsing leaves a missing name or class as null instead
     * of failing.
     */
    public void postInit() throws InstantiationException {
        if (getHandlerName() == null)
            throw new InstantiationException("handler-name tag is missing from handler group");
        if (getHandlerClass() == null)
            throw new InstantiationException("handler-class tag is missing from handler group");
    }

    private void parseAssemblyNode( Node parent ) {
        // The handler node must have a parent, since this name is read unconditionally.
        String parentNode = parent.getParentNode().getNodeName();
        NodeList nodes = parent.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String name = node.getNodeName();

            if (XMLUtils.isCommentOrID(name))
                continue;

            // A repeated handler-name or handler-class replaces the earlier value, so the last one
            // wins.
            if (name.equals("handler-name"))
                handlerName = XMLUtils.getStringValue(node);
            else if (name.equals("handler-class"))
                handlerClass = XMLUtils.getStringValue(node);
            else if (name.equals("init-param")) {
                parseInitParam(node);
            } else if (name.equals("soap-header")) {
                String value = XMLUtils.getStringValue(node);
                // Non-empty text means the prefixed form such as "tns:Auth"; empty text means the
                // header is spelled out in child elements.
                if (value.length() != 0) {
                    soapHeaders.add(getSoapHeader(node, value));
                } else {
                    parseSoapHeader(node);
                }
            } else if (name.equals("soap-role"))
                soapRoles.add(XMLUtils.getStringValue(node));
            else if (name.equals("port-name")) {
                // Directly under port-component, a port-name is only warned about on the console
                // and is not recorded.
                if (parentNode.equals("port-component")) {
                    System.out.println("warn:tag <port-name> is not expected inside group handler in webservices.xml ");
                } else {

                    portNames.add(XMLUtils.getStringValue(node));
                }
            }
        }
    }

    private QName getSoapHeader( Node node, String value ) {
        String localPart = value;
        String ns;

        // Splits at the first colon: "tns:Auth" gives prefix "tns" and local part "Auth", and
        // "a:b:c" gives "a" and "b:c". Without a colon the prefix is "", which selects the default
        // namespace.
        if (value.indexOf(":") != -1) {
            ns = value.substring(0, value.indexOf(":"));
            localPart = value.substring(value.indexOf(":") + 1);
        } else {
            ns = "";
        }

        QName soapHeader;

        if (node instanceof XMLNode) {
            soapHeader =
                    new QName(((XMLElement)node).resolveNamespacePrefix(ns), localPart);
        } else {
            // Ancestors are queued root first, stopping at the first non-element such as the
            // document node, so an inner declaration of a prefix overwrites an outer one when the
            // map is filled.
            LinkedList ancestors = new LinkedList();
            for (Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
                ancestors.addFirst(n);
            for (Iterator it = ancestors.iterator(); it.hasNext();)
                parseNodeAttributes((Node)it.next());
            // The map is shared across headers and never cleared. An undeclared prefix yields null
            // once any declaration has been seen, and "" if none has.
            soapHeader = new QName(getXmlNamespace(ns), localPart);
        }

        return soapHeader;
    }


    /**
     * A param-value is stored under the most recent param-name in the same init-param, so the name
     * must come first; a value with no preceding name is stored under a null key.
     */
    private void parseInitParam( Node parent ) {
        NodeList nodes = parent.getChildNodes();
        String name;
        String value;
        String paramName = null;

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            name = node.getNodeName();
            value = node.getNodeValue();

            if (XMLUtils.isCommentOrID(name))
                continue;

            if (name.equals("param-name"))
                paramName = XMLUtils.getStringValue(node);
            else if (name.equals("param-value")) {
                value = XMLUtils.getStringValue(node);
                initParams.put(paramName, value);
            }
        }
    }


    /**
     * Each localpart takes the namespaceURI seen last before it, or "" if none has appeared yet.
     * For example, namespaceURI "urn:a" followed by localpart "X" and localpart "Y" adds {urn:a}X
     * and {urn:a}Y.
     */
    private void parseSoapHeader( Node parent ) {
        NodeList nodes = parent.getChildNodes();
        String name, value, namespaceUri = "";

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            name = node.getNodeName();
            value = node.getNodeValue();

            if (XMLUtils.isCommentOrID(name))
                continue;

            if (name.equals("namespaceURI")) {
                value = XMLUtils.getStringValue(node);
                namespaceUri = value;
            } else if (name.equals("localpart")) {
                value = XMLUtils.getStringValue(node);
                QName soapHeader = new QName(namespaceUri, value);
                soapHeaders.add(soapHeader);
            }
        }
    }


    public String getHandlerClass() {
        return handlerClass;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public Map getInitParams() {
        return initParams;
    }

    public Collection getSoapHeaders() {
        return soapHeaders;
    }

    public Collection getSoapRoles() {
        return soapRoles;
    }

    public Collection getPortNames() {
        return portNames;
    }

    private void parseNodeAttributes( Node node ) {
        NamedNodeMap map = node.getAttributes();
        // parse node attributes, collecting namespace prefix declarations
        if (map != null) {
            int length = map.getLength();
            for (int i = 0; i < length; i++) {
                Node item = map.item(i);
                String name = item.getNodeName();
                String value = item.getNodeValue();
                // "xmlns:" is tested first because every such name also starts with "xmlns"; a
                // bare xmlns declares the default namespace under "".
                if (name.startsWith("xmlns:")) {
                    name = name.substring(name.indexOf(":") + 1);
                    setXmlNamespace(name, value);
                } else if (name.startsWith("xmlns")) {
                    name = "";
                    setXmlNamespace(name, value);
                }
            }
        }
    }

    private void setXmlNamespace( String name, String value ) {
        if (xmlNamespace == null)
            xmlNamespace = new HashMap();
        xmlNamespace.put(name, value);
    }

    private String getXmlNamespace( String name ) {
        if (xmlNamespace == null)
            return "";
        // Null for a prefix that was never declared.
        return (String)xmlNamespace.get(name);
    }

    /**
     * Debug dump with one line per field, init parameter, header, role and port name.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n[debug]\tHandler name = " + handlerName);
        sb.append("\n[debug]\tHandler class name = " + handlerClass);
        Iterator i = getInitParams().entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry)i.next();
            sb.append("\n[debug]\tInit param: name= " + me.getKey().toString() + "    value= " +
                      me.getValue().toString());
        }

        i = getSoapHeaders().iterator();
        while (i.hasNext()) {
            sb.append("\n[debug]\tSOAP Header QName =" + i.next().toString());
        }

        i = getSoapRoles().iterator();
        while (i.hasNext()) {
            sb.append("\n[debug]\tSOAP Role  =" + (String)i.next());
        }

        i = getPortNames().iterator();
        while (i.hasNext()) {
            sb.append("\n[debug]\tPort name  =" + (String)i.next());
        }
        return sb.toString();
    }
}
