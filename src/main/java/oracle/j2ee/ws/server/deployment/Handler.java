/*
 * Holds one handler entry from a deployment descriptor: its name, implementation class name, init
 * parameters, SOAP header QNames and SOAP roles. The element constructor first delegates to the
 * string constructor, which validates the two required values and creates the collections. It then
 * fills those collections through the add methods from init-param, soap-header and soap-role
 * elements. The getters hand out the field collections themselves, so changes a caller makes show
 * up in this handler.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Handler extends DescriptorElement {

	/**
	 * The handler element tag
	 */
	public final static String ELEMENT_HANDLER = "handler";

	/**
	 * The handler-name element tag
	 */
	public final static String ELEMENT_HANDLERNAME = "handler-name";

	/**
	 * The handler-class element tag
	 */
	public final static String ELEMENT_HANDLERCLASS = "handler-class";

	/**
	 * The init-param element tag
	 */
	public final static String ELEMENT_INITPARAM = "init-param";
	
	/**
	 * The param-name element tag
	 */
	public static final String ELEMENT_PARAMNAME = "param-name";

	/**
	 * The param-value element tag
	 */
	public static final String ELEMENT_PARAMVALUE = "param-value";

	/**
	 * The soap-header element tag
	 */
	public final static String ELEMENT_SOAPHEADER = "soap-header";

	/**
	 * The soap-role element tag
	 */
	public final static String ELEMENT_SOAPROLE = "soap-role";

	private String m_name = null;
	private String m_className = null;
	/**
	 * Keyed by parameter name, so a repeated name keeps only the last value added.
	 */
	private Map m_initParams = null;
	private List m_soapHeaders = null;
	private List m_soapRoles = null;

	/**
	 * Every other path relies on this constructor to create the collections before any add method
	 * runs.
	 */
	public Handler(String handlerName, String className) {
		super(false);
		if (handlerName == null)
			throw new IllegalArgumentException("Invalid handler name: null");
		if (className == null)
			throw new IllegalArgumentException("Invalid handler class: null");
		m_name = handlerName;
		m_className = className;

		m_initParams = new HashMap();
		m_soapHeaders = new ArrayList();
		m_soapRoles = new ArrayList();
	}

	public Handler(Element handler) {

		this(
			XMLHelper.getElementValue(handler, ELEMENT_HANDLERNAME),
			XMLHelper.getElementValue(handler, ELEMENT_HANDLERCLASS));

		NodeList initParams = null;
		// getElementsByTagName matches descendants at any depth, not only direct children.
		initParams = handler.getElementsByTagName(ELEMENT_INITPARAM);
		for (int i = 0; i < initParams.getLength(); i++) {
			Element initParam = (Element) initParams.item(i);
			String name =
				XMLHelper.getElementValue(initParam, ELEMENT_PARAMNAME);
			String value =
				XMLHelper.getElementValue(initParam, ELEMENT_PARAMVALUE);
			addInitParam(name, value);
		}

		NodeList soapHeaders = null;
		soapHeaders = handler.getElementsByTagName(ELEMENT_SOAPHEADER);
		for (int i = 0; i < soapHeaders.getLength(); i++) {
			Element soapHeader = (Element) soapHeaders.item(i);
			String value = XMLHelper.getElementValue(soapHeader);

			// The text is split at its first colon, so "ns1:Auth" gives prefix "ns1" and local
			// part "Auth". Text without a colon keeps the empty prefix, which means the default
			// namespace.
			String ns = "";
			String localPart = value;
			if (value.indexOf(":") != -1) {
				ns = value.substring(0, value.indexOf(":"));
				localPart = value.substring(value.indexOf(":") + 1);
			}

			QName header = null;
			// XMLElement instances resolve the prefix themselves; any other DOM element falls back
			// to scanning xmlns attributes on itself and its ancestors.
			if (soapHeader instanceof XMLElement)
				header =
					new QName(
						((XMLElement) soapHeader).resolveNamespacePrefix(ns),
						localPart);
			else {
				Map nsMap = getElementNamespaces(soapHeader);
				// A prefix with no binding is absent from the map, so the QName gets a null
				// namespace.
				header = new QName((String) nsMap.get(ns), localPart);
			}
			addSOAPHeader(header);
		}

		NodeList soapRoles = null;
		soapRoles = handler.getElementsByTagName(ELEMENT_SOAPROLE);
		for (int i = 0; i < soapRoles.getLength(); i++) {
			Element soapRole = (Element) soapRoles.item(i);
			String role = XMLHelper.getElementValue(soapRole);
			addSOAPRole(role);
		}
	}

	public void addInitParam(String name, String value) {
		m_initParams.put(name, value);
	}

	public void addSOAPHeader(QName header) {
		m_soapHeaders.add(header);
	}

	public void addSOAPRole(String role) {
		m_soapRoles.add(role);
	}

	public String getName() {
		return m_name;
	}

	public String getClassName() {
		return m_className;
	}

	public Map getInitParams() {
		return m_initParams;
	}

	public List getSoapHeaders() {
		return m_soapHeaders;
	}

	public List getSoapRoles() {
		return m_soapRoles;
	}

	/**
	 * Walks from the element up through its ancestors while they are elements, mapping each
	 * declared prefix to its URI. Existing keys are never overwritten, so the nearest declaration
	 * wins: if the element declares xmlns:a="u1" and its parent declares xmlns:a="u2", then "a"
	 * maps to "u1".
	 */
	private Map getElementNamespaces(Element element) {
		Map result = new HashMap();
		for (Node n = element;
			n != null && n.getNodeType() == Node.ELEMENT_NODE;
			n = n.getParentNode()) {
			NamedNodeMap attrs = n.getAttributes();
			int attrCount = attrs.getLength();
			for (int j = 0; j < attrCount; j++) {
				Node attr = attrs.item(j);
				String attrName = attr.getNodeName();
				if (attrName.startsWith("xmlns:")) {
					String nsName =
						attrName.substring(attrName.indexOf(":") + 1);
					if (!result.containsKey(nsName))
						result.put(nsName, attr.getNodeValue());
				} else if (attrName.startsWith("xmlns")) {
					if (!result.containsKey(""))
						result.put("", attr.getNodeValue());
				}
			}
		}
		return result;
	}
}
