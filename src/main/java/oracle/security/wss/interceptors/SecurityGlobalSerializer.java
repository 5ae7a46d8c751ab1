/*
 * Converts global security configuration between DOM and SecurityGlobal objects through the
 * inherited JAXB helpers. On the way in, the element is copied under the name "security-global"
 * before it is unmarshalled; on the way out, the marshalled element is renamed "security" in the
 * target document. JAXB and DOM errors are logged at SEVERE and rethrown as ConfigException.
 * getDefaultConfig builds a SecurityGlobal whose nonce cache TTL and clock skew are both 300.
 */
package oracle.security.wss.interceptors;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.NonceConfigType;
import oracle.security.wss.config.ObjectFactory;
import oracle.security.wss.config.SecurityGlobal;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecurityGlobalSerializer extends SecurityBaseSerializer implements ConfigSerializer
{
    private final static Logger LOGGER = SecurityLogger.getLogger();

  public Object convertDomToObjects(Element root, boolean validate)
      throws ConfigException
  {
    try
    {
       // The validate flag is not used. The element is imported into its own owner document, and
       // the cast throws ClassCastException, not ConfigException, if JAXB yields another type.
       return (SecurityGlobal)unmarshall(importAndRenameElement(root.getOwnerDocument(),
         "security-global", root));
    }
    catch (JAXBException je)
    {   LOGGER.log(Level.SEVERE, je.getLocalizedMessage(),je);
        throw new ConfigException(je);
    }
  }

  public Element convertObjectsToDom(Document document, Object root)
      throws ConfigException
  {
    try
    {
      // This ConfigException is not caught by the JAXB or DOM handlers below, so it reaches the
      // caller unchanged.
      if (!(root instanceof SecurityGlobal))
      {
        throw new ConfigException("unsupported object marshalling");
      }

      return importAndRenameElement(document,
        "security",
        (Element)marshall(root));
    }
    catch (JAXBException je)
    {
      LOGGER.log(Level.SEVERE, je.getLocalizedMessage(),je);
      throw new ConfigException(je);
    }
    catch (DOMException de)
    {
      LOGGER.log(Level.SEVERE, de.getLocalizedMessage(),de);
      throw new ConfigException(de);
    }
  }

  public Object getDefaultConfig()
  {
      ObjectFactory of = new ObjectFactory();
      SecurityGlobal global = of.createSecurityGlobal();
      NonceConfigType nonce = of.createNonceConfigType();
      // These 300 values match the field defaults in SecurityDescriptor, so a default config and a
      // config without nonce settings give the same global values.
      nonce.setCacheTtl(BigInteger.valueOf(300));
      nonce.setClockSkew(BigInteger.valueOf(300));
      global.setNonceConfig(nonce);
      return global;
  }

}
