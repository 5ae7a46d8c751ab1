/*
 * Reads deployment XML from files with the Oracle v2 DOMParser and supplies small DOM helpers on
 * top of the resulting document. Lookups look only at direct children: find the first element by
 * name, list element children, or read the trimmed text of an element. Boolean readers accept
 * true/yes or false/no in any case, from element text or attributes. parseQName reads the
 * "{namespace}local" form and encode escapes XML special characters.
 */
package oracle.j2ee.ws.server.deployment;

import com.dorbevel.xml.EntityResolverUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLHelper {

    public static final String WEBSERVICES_NS =
        "http://java.sun.com/xml/ns/j2ee";

    public XMLHelper() {

    }

    public static XMLDocument parseDocument
        (File file)
        throws SAXException, IOException {

        // A new parser per call; EntityResolverUtil is initialised before its configured resolver
        // is installed, so entity references are resolved through it during parse.
        DOMParser dp = new DOMParser();

        EntityResolverUtil.initDefault();
        dp.setEntityResolver(EntityResolverUtil.getConfiguredEntityResolver());

        FileInputStream in = new FileInputStream(file);
        try {
            dp.parse(new InputSource(in));
        } finally {
            in.close();
        }

        XMLDocument document = dp.getDocument();

        return document;
    }

    /**
     * Looks only at direct children of root and returns the first element whose node name equals
     * name exactly, prefix included, or null when there is none.
     */
    public static Element getElementByName
        (Node root, String name) {

        Element result = null;

        NodeList children = root.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            if (node instanceof Element &&
                node.getNodeName().equals(name)) {

                result = (Element)node;
                break;
            }
        }

        return result;
    }

    /**
     * Direct element children of root in document order; text, comment and other nodes are
     * dropped.
     */
    public static List getChildElements
        (Element root) {

        List result = new ArrayList();

        NodeList children = root.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            if (node instanceof Element) {
                result.add((Element)node);
            }
        }

        return result;
    }

    /**
     * Returns the trimmed value of the first child of node type TEXT_NODE; CDATA sections have a
     * different node type and are skipped, and for mixed content such as "a<b/>c" only "a" is
     * returned.
     */
    public static String getElementValue
        (Element element) {

        String result = null;

        // find the first child that's of a TEXT type
        // if we find nothing the result is null
        Node child = element.getFirstChild();
        while (child != null && child.getNodeType() != Node.TEXT_NODE) {
            child = child.getNextSibling();
        }
        if (child == null) {
            return null;
        }

        result = child.getNodeValue();
        if (result != null) {
            result = result.trim();
        }

        return result;
    }

    /**
     * Returns null when root has no child element with that name, otherwise that element's trimmed
     * text.
     */
    public static String getElementValue
        (Node root, String name) {

        String value = null;

        Element element = getElementByName(root, name);

        if (element != null) {
            value = getElementValue(element);
        }

        return value;
    }

    /**
     * Matches true or yes case-insensitively after trimming, e.g. " Yes " gives true; any other
     * text gives false, so a value such as "maybe" is false under both this method and
     * isElementValueFalseOrNo.
     */
    public static boolean isElementValueTrueOrYes
        (Element element) {

        boolean result = false;

        String value = getElementValue(element);
        if (value != null &&
            ("true".equalsIgnoreCase(value) ||
             "yes".equalsIgnoreCase(value))) {

            result = true;
        }

        return result;
    }

    public static boolean isElementValueFalseOrNo
        (Element element) {

        boolean result = false;

        String value = getElementValue(element);
        if (value != null &&
            ("false".equalsIgnoreCase(value) ||
             "no".equalsIgnoreCase(value))) {

            result = true;
        }

        return result;
    }

    /**
     * Under DOM, a missing attribute gives an empty string, which matches neither word and so
     * yields false.
     */
    public static boolean isAttributeValueTrueOrYes
        (Element element, String attrName) {

        boolean result = false;

        String value = element.getAttribute(attrName);
        if (value != null) {
            value = value.trim();
            if ("true".equalsIgnoreCase(value) ||
                "yes".equalsIgnoreCase(value)) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isAttributeValueFalseOrNo
        (Element element, String attrName) {

        boolean result = false;

        String value = element.getAttribute(attrName);
        if (value != null) {
            value = value.trim();

            if ("false".equalsIgnoreCase(value) ||
                "no".equalsIgnoreCase(value)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Takes the text between a leading '{' and the last '}' as the namespace and the rest after
     * '}' as the local part; "{urn:a}foo" gives namespace "urn:a" and local "foo", "{urn:a}"
     * gives an empty local part, and "foo" without braces is all local part. A null string
     * returns null.
     */
    public static final QName parseQName(String string) {
        QName qname = null;
        if (string != null) { 
            string = string.trim();
            int namespaceBegin = string.indexOf('{');
            int namespaceEnd = string.lastIndexOf('}');
            
            // Strictly speaking, we should throw an exception if
            // namespaceEnd != namespaceBegin + 1
    
            String namespacePart = "";
            if (namespaceBegin == 0 && namespaceEnd > namespaceBegin) {
                namespacePart = string.substring(namespaceBegin + 1,
                                                 namespaceEnd );
            }
    
            String localPart = "";
            if (namespaceEnd + 1 < string.length()) {
                localPart = string.substring( namespaceEnd + 1 );
            }
    
            qname = new QName( namespacePart, localPart );
        }

        return qname;
    }

    /**
     *  Replaces occurrences of
     *  &, <, >, " with &amp;,&lt;,&gt;,&quot; respectively. Returns
     *  an empty string if supplied string is null. 
     *  @param string String to be converted(encoded). 
     *  @return new String where all special xml chars  are escaped. 
     */


    public static String encode(String string){
	
	String result = "";
           
	if(string == null)
	    {
	    return result; 
	}

	result = string;
	
	// The ampersand is escaped first so the entities added below are not escaped a second time;
	// e.g. "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	if( string.indexOf('&') >= 0 ){
	    // encode"&"s
		result = string.replaceAll("&","&amp;");
        }
		if(result.indexOf('<') >= 0)
		   {
            // encode"<"s
			result = result.replaceAll("<","&lt;");
                        }
				if(result.indexOf('>') >= 0)
		   {
            // encode">"s
			result = result.replaceAll(">","&gt;");
                        }
					if(result.indexOf('\"') >= 0)
		   {
            // encode"""s
			result = result.replaceAll("\\\"","&quot;");
                        }  
	
	return result;    
    }
           
    /**
     * Throws if node is null.
     */
    public static final boolean isElementNode( Node node ) {
        return node.getNodeType() == Node.ELEMENT_NODE;
    }         
}
