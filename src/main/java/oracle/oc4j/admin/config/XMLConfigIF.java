/*
 * Defines a contract for configuration objects, extending Config, that are loaded from an XML
 * source: either a byte range with a validation flag or a URL. They expose the parsed doctype and
 * source URL, and carry a JNDI naming Context that callers get and set.
 */
package oracle.oc4j.admin.config;

import com.dorbevel.util.Config;

import java.io.IOException;
import java.net.URL;

import javax.naming.Context;

import org.w3c.dom.DocumentType;
import org.xml.sax.SAXException;

public interface XMLConfigIF extends Config {
  public abstract void initLastModifieds() throws InstantiationException;
  
  public abstract boolean isValidating();
  
  public abstract DocumentType getDoctype();
  
  public abstract void init(byte[] data, int offset, int length, boolean isValidating)
  throws InstantiationException, IOException, SAXException;
  
  public abstract void init (URL url) 
  throws IOException, InstantiationException;
  
  public abstract URL getURL();

  public abstract void setURL(URL url) throws InstantiationException;

  public abstract Context getContext();

  public abstract void setContext(Context context);
}
