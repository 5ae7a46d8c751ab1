/*
 * Builds a ProviderInfo from two XML documents: the web-service deployment descriptor and web.xml.
 * getProviderInfo parses both into DOM roots and checks the descriptor's root name. It then reads
 * web.xml's servlet-mapping entries into servletMappings before walking the descriptor, because
 * each provider-port looks up its path info in that map by servlet link. Descriptor parsing
 * descends from the root to provider-description elements and then to provider-port elements,
 * filling ProviderDescription and ProviderPort objects. Both the mapping map and the ProviderInfo
 * are instance fields, so one factory instance accumulates results across calls.
 */
package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.server.ServerMessages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This creates a ProviderInfo by
 * parsing the oracle-webservices.xml (Oracle deployment descriptor)
 * and web.xml.
 */
public class ProviderInfoFactory {

    /**
     * Class-wide logger; the static block lowers it to FINE when debugging is requested.
     */
    private final static Logger s_logger =
            Logger.getLogger( ProviderInfoFactory.class.getName() );

    /**
     * Maps servlet name to URL pattern; filled from web.xml and read when each provider port is
     * built.
     */
    private Map servletMappings = new HashMap();

    /**
     * The single result object; getProviderInfo adds descriptions to it and returns this same
     * instance each time.
     */
    private ProviderInfo providerInfo = new ProviderInfo();

    static {
        // FINE output is turned on here when the system property ws.provider.debug is true in any
        // letter case, or when the server message logger already logs FINE.
        String debugFlag = System.getProperty("ws.provider.debug", "false");

        if ((debugFlag.equalsIgnoreCase("true") ||
             (ServerMessages.getLogger().isLoggable(Level.FINE))))
        {
            s_logger.setLevel(Level.FINE);
        }
    }

    /**
     * Order matters: web.xml is parsed before the descriptor body, so servletMappings already
     * holds every mapping when parseProviderPort resolves path info. The descriptor root name is
     * checked before web.xml is read, so a wrong descriptor fails without touching web.xml.
     */
    public ProviderInfo getProviderInfo(URL deploymentDescriptor, URL webXml) throws IOException,SAXException {
        Element providerElement = getElement(deploymentDescriptor);
        verifyDocumentType(providerElement.getNodeName());
        Element webXMLElement = getElement(webXml);
        parseRootNodeOfWebXML(webXMLElement);
        parseRootNode(providerElement);
        if (s_logger.isLoggable(Level.FINE)) {
            s_logger.fine(providerInfo.toString());
        }
        return providerInfo;
    }

    /**
     * Ensure that the new document is in well-formed XML and return its root
     */
    private Element getElement(URL urlOfResource) throws IOException,SAXException {
        final XMLParser parser = new XMLParser(urlOfResource);
        Document document = parser.getDocument();
        // Stays null when the parser returns no document; only a document without a root element
        // is rejected here.
        Element element = null;
        if (document != null) {
            element = document.getDocumentElement();

            if (element == null) {
                throw new RuntimeException("Error parsing " +
                                           urlOfResource.getFile() +
                                           ", empty document");
            }
        }

        return element;
    }

    private void verifyDocumentType(final String type) {
        // The root name comparison ignores letter case.
        if (!type.equalsIgnoreCase("oracle-webservices")) {
            throw new RuntimeException("oracle-webservices.xml file expected but found " +
                                       type);
        }
    }

    private void parseRootNode(final Node node) {
        final NamedNodeMap map = node.getAttributes();

        // Root attributes are handed one by one to parseRootNodeValue, which takes no action on
        // them.
        if (map != null) {
            for (int i = 0, length = map.getLength();i < length;i++) {
                final Node item = map.item(i);
                final String name = item.getNodeName();
                final String value = item.getNodeValue();

                parseRootNodeValue(name,
                                   value);
            }
        }

        final NodeList nodes = node.getChildNodes();

        String nodeName = null;

        for (int i = 0; i < nodes.getLength(); i++) {
            nodeName = nodes.item(i).getNodeName();

            // DOM gives text, comment and similar nodes names starting with '#', so they are
            // skipped. Any other child that is not provider-description is ignored rather than
            // rejected.
            if (!nodeName.startsWith("#")) {
                if (nodeName.equals("provider-description")) {
                    providerInfo.addProviderDescription(parseMainNode(nodes.item(i)));
                }
            }
        }
    }

    private ProviderDescription parseMainNode(Node parent) {
        final ProviderDescription pd = new ProviderDescription();

        final NodeList nodes = parent.getChildNodes();

        for (int i = 0;i < nodes.getLength();i++) {
            final Node node = nodes.item(i);
            final String name = node.getNodeName();
            final String value = JavaxXMLUtils.getStringValue(node);

            if (!JavaxXMLUtils.isCommentOrID(name)) {
              if (name.equals("provider-description-name")) {
                pd.setDescriptionName(value);
              } else if (name.equals("wsdl-file")) {
                pd.setWsdlFileLocation(value);
              } else if (name.equals("wsdl-service-name")) {
                NameSpaceParser ns = new NameSpaceParser(node);
                pd.setService(ns.getQName());
              } else if (name.equals("property")) {
                String atName = JavaxXMLUtils.getNodeAttribute(node,
                                                               "name");
                pd.setProperty(atName, value);
              } else if (name.equals("provider-port")) {
                final ProviderPort pp = parseProviderPort(node);
                // The back link lets the port answer getWsdlService from this description's
                // service name.
                pp.setProviderDescription(pd);
                pd.addProviderPort(pp);
              } else {
                // Any other element name stops the whole parse with NoSuchElementException, unlike
                // the root, where unknown children are ignored.
                throw new NoSuchElementException("element <" + name + " not recognized");
              }
            }
        }

        return pd;
    }

    private ProviderPort parseProviderPort(Node parent) {
        final ProviderPort pp = new ProviderPort();

        final NodeList nodes = parent.getChildNodes();

        // A repeated single-valued child overwrites the earlier value, since each branch simply
        // calls a setter on the port.
        for (int i = 0;i < nodes.getLength();i++) {
            final Node node = nodes.item(i);
            final String name = node.getNodeName();
            final String value = JavaxXMLUtils.getStringValue(node);

            if (!JavaxXMLUtils.isCommentOrID(name)) {
              if (name.equals("provider-name")) {
                  pp.setProviderName(value);
              } else if (name.equals("wsdl-port")) {
                  final NameSpaceParser ns = new NameSpaceParser(node);

                  pp.setWsdlPort(ns.getQName());
              } else if (name.equals("implementation-class")) {
                  pp.setImplementationClassName(value);
              } else if (name.equals("expose-wsdl")) {
                  // Boolean.valueOf yields true only for the text true in any letter case; yes, 1
                  // or an empty value give false.
                  pp.setExposeWSDL(Boolean.valueOf(value).booleanValue());
              } else if (name.equals("expose-testpage")) {
                  pp.setExposeTestPage(Boolean.valueOf(value).booleanValue());
              } else if (name.equals("servlet-link")) {
                  pp.setServletLink(value);
              } else if (name.equals("property")) {
                  final String atName = JavaxXMLUtils.getNodeAttribute(node,
                                                                       "name");

                  pp.setProperty(atName,
                                 value);
              } else if (name.equals("policy")) {
                  pp.setDescriptorElement((Element)node);
              } else if (name.equals("max-request-size")) {
                  String maxRequestSizeStr = JavaxXMLUtils.getStringValue(node);
                  // An empty or whitespace-only size is skipped, leaving the port's default of -1.
                  if ((maxRequestSizeStr == null) ||
                      (maxRequestSizeStr.trim().length() <= 0))
                  {
                      continue;
                  }

                  try {
                      // The untrimmed text is parsed. For example, 1048576 gives that many, while
                      // 1M or a value with surrounding spaces falls into the catch, logs a warning
                      // and sets -1.
                      long l = Long.parseLong(maxRequestSizeStr);
                      pp.setMaxRequestSize(l);
                  } catch (Exception e) {
                      s_logger.warning("Value of the <max-request-size> child of <" +
                              parent.getNodeName() + "> is not valid.");
                      pp.setMaxRequestSize(-1L);
                  }
              } else {
                  throw new NoSuchElementException("element <" + name + " not recognized");
              }
            }
        }

        // Get pathInfo from web.xml
        pp.setPathInfo((String)servletMappings.get(pp.getServletLink()));

        // The path info set just above is null when no mapping's servlet-name equals this port's
        // servlet-link.
        return pp;
    }

    /**
     * Receives each root attribute name and value from parseRootNode and does nothing with them.
     */
    private void parseRootNodeValue(String name,
                                    String value) {
        // Currently nothing to do here
    }

    private void parseRootNodeOfWebXML(final Node parent) {
        final NodeList nodes = parent.getChildNodes();

        for (int i = 0;i < nodes.getLength();i++) {
            final Node node = nodes.item(i);
            final String name = node.getNodeName();

            if (!JavaxXMLUtils.isCommentOrID(name)) {
                // Only top-level servlet-mapping entries count; if two mappings share a servlet
                // name, the later URL pattern replaces the earlier one.
                if (name.equals("servlet-mapping")) {
                    ServletMapping servletMapping = parseServletMapping(node);
	            servletMappings.put(servletMapping.getServletName(),
                                        servletMapping.getURLPattern());
                }
            }

        }

    }

    private ServletMapping parseServletMapping(Node parent) {
        ServletMapping smap = new ServletMapping();

        final NodeList nodes = parent.getChildNodes();

        Node node = null;
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                String value = JavaxXMLUtils.getStringValue(node);
                // Skips '#'-named DOM nodes directly and throws on any child other than
                // servlet-name and url-pattern.
                if (!name.startsWith("#")) {
                    if (name.equals("servlet-name")) {
                        smap.setServletName(value);
                    } else if (name.equals("url-pattern")) {
                        smap.setURLPattern(value);
                    } else {
                        throw new NoSuchElementException("servlet-mapping with unknown subtag: "+ name);
                    }
                }
            }
        }

        return smap;
    }

}
