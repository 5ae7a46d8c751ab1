package oracle.security.jazn.sso.app;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;

/**       
 * Manages configuration properties for the sso custom authenticator and login
 * servlets.
 * 
 * <p>If errant values are set in JAZN file they will be ignored and defaults used.</p>
 */
public class SSOServletConfig
{
  // Context name for application contextualized config object 
  public static final String APP_CONTEXT_NAME = "sso.app.config";

  // error page exception parameter
  public static final String JSSO_PROPERTY_URL_ERROR = "custom.sso.url.error";
  
  // Types of properties in prop table
  private static final String STRING = "STRING";
  private static final String INT = "INT";
  private static final String BOOL = "BOOL";

  // sso authenticator/servlet property names, type and default values
  private static final String [][] PROPERTIES = {
    {"custom.sso.id.param", STRING, "appid"},
    {"custom.sso.url.param", STRING, "appurl"},
    {"custom.sso.app.url.default", STRING, "/"},
    {"custom.sso.session.timeout", INT, "7200"},
    {"custom.sso.session.revalidation", BOOL, "false"},
    {"custom.sso.login.attempts", INT, "3"},
    {"custom.sso.cookie.domain", STRING, ""},
    {"custom.sso.cookie.name", STRING, "ORA_OC4J_SSO"},
    {"custom.sso.cookie.path", STRING, "/"},
    {"custom.sso.cookie.secure", BOOL, "false"},
    {"custom.sso.key.alias", STRING, ""},
    {"custom.sso.url.error", STRING, "/WEB-INF/error.jsp"},
  };

  // stored property values
  private Map _properties = new HashMap();

  // oc4j config
  private JAZNConfig _jaznConfig;

  /**
   * Creates and loads an instance of SSOServletConfig.
   *
   * @param ctx                     a ServletContext. Required
   */
  public SSOServletConfig(ServletContext ctx)
  {
    // get user manager (fails if OC4J is not present)
    JAZNUserManager userMgr = (JAZNUserManager)
      ctx.getAttribute("user.manager");
    _jaznConfig = userMgr.getJAZNConfig();

    // ignore errant properties in jazn and use defaults
    for (int i =0; i < PROPERTIES.length; i++) setProperty(PROPERTIES[i]);
  }

  /**       
   * Sets the property key, value, and type in the properties map.
   *
   * If a value is not specificed in the oc4j file for <code>property</code>, 
   * <code>value</code> will be set to the <code>property</code> default value. 
   * If the numerical value of a property is wrong, the property 
   * will be set to its default value.
   *
   * @param      property  an array containing a sso property name, its type and its default value
   */
  private void setProperty(String [] property)
  {
    String value = _jaznConfig.getProperty(property[0]);
    if (null == value || 0 == value.trim().length()) value = property[2];

    // get correct value for type
    if (BOOL.equalsIgnoreCase(property[1])) {
      _properties.put(property[0], new Boolean(value));
    }
    else if (INT.equalsIgnoreCase(property[1])) {
      try {
        _properties.put(property[0], new Integer(value));
      }
      catch (NumberFormatException e) {
        _properties.put(property[0], new Integer(property[2]));
      }
    }
    else _properties.put(property[0], value.trim());
  }
  
  /**       
   * Gets the value for a SSO configuration property.
   *
   * @param        property   a SSO configuration property name
   * @return        the value for a SSO configuration property
   */
  public Object getProperty(String property)
  {
    return _properties.get(property);
  }

  
  /**
   * Returns a string representation of the calling object<p>
   *
   *  Example: key1=value1,key2=value2,...,keyN=valueN
   *
   * @return        String of properties
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    Iterator iter = _properties.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String)iter.next();
      Object value = _properties.get(key);
      if (0 != sb.length()) sb.append(",");
      sb = sb.append(key).append("=").append(value);
    }
    return sb.toString();
  }
}
