/*
 * Converts port-level security configuration between DOM and SecurityPort objects. An incoming
 * element is copied under the name "security-port" and unmarshalled, and an outgoing object is
 * marshalled and renamed "security". JAXB and DOM failures are wrapped in ConfigException.
 */
package oracle.security.wss.interceptors;

import javax.xml.bind.JAXBException;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.security.wss.config.ObjectFactory;
import oracle.security.wss.config.SecurityPort;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecurityPortSerializer extends SecurityBaseSerializer
    implements ConfigSerializer
{
  public Object convertDomToObjects(Element root, boolean validate)
      throws ConfigException
  {
    try
    {
       // The validate flag is not used; an unmarshalled result of another type fails the cast with
       // ClassCastException.
       return (SecurityPort)unmarshall(importAndRenameElement(root.getOwnerDocument(),
         "security-port", root));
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
      // Any type other than SecurityPort is refused before marshalling, and this exception escapes
      // the catch blocks unchanged.
      if  (!(root instanceof SecurityPort))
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
      // The default is an empty SecurityPort; at validation, a service port then takes every key,
      // policy and nonce value from the global descriptor.
      return of.createSecurityPort();
  }
}
