/*
 * Converts operation-level security configuration between DOM and SecurityOperation objects. An
 * incoming element is copied under the name "security-operation" and unmarshalled, and an outgoing
 * object is marshalled and renamed "security". JAXB and DOM errors are wrapped in ConfigException
 * without being logged.
 */
package oracle.security.wss.interceptors;

import javax.xml.bind.JAXBException;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.security.wss.config.ObjectFactory;
import oracle.security.wss.config.SecurityOperation;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecurityOperationSerializer extends SecurityBaseSerializer
    implements ConfigSerializer
{

  public Object convertDomToObjects(Element root, boolean validate)
      throws ConfigException
  {
    try
    {
       // The validate flag is not used; a result that is not a SecurityOperation fails the cast
       // with ClassCastException.
       return (SecurityOperation)unmarshall(importAndRenameElement(root.getOwnerDocument(),
         "security-operation", root));
    }
    catch (JAXBException je)
    {
        throw new ConfigException(je);
    }
  }

  public Element convertObjectsToDom(Document document, Object root)
      throws ConfigException
  {
    try
    {
      // Any other type is rejected before marshall is called, and this exception passes through
      // the catch blocks unchanged.
      if  (!(root instanceof SecurityOperation))
      {
        throw new ConfigException("Unsupported object for marshalling");
      }

      return importAndRenameElement(document,"security",
        (Element)marshall(root));
    }
    catch (JAXBException je)
    {
      throw new ConfigException(je);
    }
    catch (DOMException de)
    {
      throw new ConfigException(de);
    }
  }

  public Object getDefaultConfig()
  {
      ObjectFactory of = new ObjectFactory();
      // The default is an empty SecurityOperation from the factory, with no values set.
      return of.createSecurityOperation();
  }
}
