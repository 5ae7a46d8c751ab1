/*
 * Stand-in for the application server's application client module: reads
 * META-INF/application-client.xml (the references and the callback handler) and the
 * server-specific orion-application-client.xml (where the server holds each referenced
 * resource: ejb-ref-mapping, resource-ref-mapping, resource-env-ref-mapping and
 * message-destination-ref-mapping elements with name and location attributes; a
 * service-ref-mapping goes to the service reference of its name).
 */
package com.dorbevel.server.deployment;

import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.JavaxXMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.oc4j.configuration.J2EEContextConfigDelegate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ApplicationClientArchive extends AbstractDescribable
{
  private final J2EEContextConfigDelegate m_configDelegate = new J2EEContextConfigDelegate(this);
  private String m_callbackHandler;

  public ApplicationClientArchive(String name)
  {
    setName(name);
  }

  public J2EEContextConfigDelegate getConfigDelegate()
  {
    return m_configDelegate;
  }

  public String getCallbackHandler()
  {
    return m_callbackHandler;
  }

  /** The mail sessions the client declares: none in this stand-in. */
  public List getMailSessions()
  {
    return new ArrayList();
  }

  public void init(byte[] data, int offset, int length, boolean validate)
    throws InstantiationException, IOException, SAXException
  {
    Element root = JavaxXMLUtils.getJavaxDocument(new InputSource(new ByteArrayInputStream(data, offset, length)),
                                                  null, null, false).getDocumentElement();
    String rootName = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
    NodeList nodes = root.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      if (rootName.equals("orion-application-client"))
        parseMapping((Element) node);
      else if (node.getNodeName().equals("callback-handler"))
        m_callbackHandler = node.getTextContent().trim();
      else
        m_configDelegate.parseNode(node);
    }
  }

  private void parseMapping(Element mapping) throws InstantiationException
  {
    String name = mapping.getAttribute("name");
    if (mapping.getNodeName().equals("service-ref-mapping"))
    {
      ServiceReferenceDescriptor reference = m_configDelegate.getServiceReference(name);
      if (reference != null)
        reference.parseOrionXML(mapping);
      return;
    }
    String location = mapping.getAttribute("location");
    if (location.length() == 0)
      return;
    String element = mapping.getNodeName();
    List references;
    if (element.equals("ejb-ref-mapping"))
      references = m_configDelegate.getEJBReferences();
    else if (element.equals("resource-ref-mapping"))
      references = m_configDelegate.getResourceReferences();
    else if (element.equals("resource-env-ref-mapping"))
      references = m_configDelegate.getResourceEnvironmentReferences();
    else if (element.equals("message-destination-ref-mapping"))
      references = m_configDelegate.getDestinationReferences();
    else
      return;
    for (Iterator i = references.iterator(); i.hasNext();)
    {
      InjectableReference reference = (InjectableReference) i.next();
      if (name.equals(reference.getName()))
        reference.setLocation(location);
    }
  }
}
