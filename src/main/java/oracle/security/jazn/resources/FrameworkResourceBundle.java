/*
 * Keeps one wrapper per requested Locale in a shared static map, loading the
 * "oracle.security.jazn.util.Resources" bundle the first time that locale is asked for. Callers
 * get an instance from a static getResourceBundle overload for the default locale, one locale, or
 * a list of preferred locales. They then read messages with getString, which can fill in one
 * parameter. The locale the bundle actually resolved to is stored apart from the requested one and
 * drives the right-to-left check.
 */
package oracle.security.jazn.resources;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Resource bundle wrapper class. Validates and retrieves the
 * correct Resource bundle.
 * 
 */

public final class FrameworkResourceBundle
{
  public static final String RESOURCE = "oracle.security.jazn.util.Resources";
  private static final Map _resourceMap = new HashMap(); //<locale, ResBundle>
  private ResourceBundle _resBundle = null;
  private Locale _resourceLocale = null;

  private FrameworkResourceBundle(Locale locale) {
        _resBundle = ResourceBundle.getBundle(RESOURCE, locale);
        // When there is no exact match, ResourceBundle falls back, so the resolved locale can be
        // broader than the requested one (fr_CA may resolve to fr).
        _resourceLocale = _resBundle.getLocale();
  }
  
  public static FrameworkResourceBundle getResourceBundle()
  {
    return getResourceBundle(Locale.getDefault());
  }

  public static synchronized FrameworkResourceBundle getResourceBundle(Locale locale)
  {
    FrameworkResourceBundle resBundle = null;
    // The cache key is the requested locale, so two requests that resolve to the same bundle still
    // get separate entries.
    if(!_resourceMap.containsKey(locale))
    {
      synchronized(_resourceMap)
      {
        if(!_resourceMap.containsKey(locale))
        {
          resBundle = new FrameworkResourceBundle(locale);
          _resourceMap.put(locale, resBundle);
        }
        else
        {
          resBundle = (FrameworkResourceBundle)_resourceMap.get(locale);
        }
      }
    }
    else
    {
      synchronized(_resourceMap)
      {
        resBundle = (FrameworkResourceBundle)_resourceMap.get(locale);
      }
    }
    return resBundle;
  }
  
  public static FrameworkResourceBundle getResourceBundle(Enumeration locales)
  {
    FrameworkResourceBundle bundle = null;
    while(locales.hasMoreElements())
    {
      Locale locale = (Locale)locales.nextElement();
      bundle = getResourceBundle(locale);
      //
      //Check if locale matches language of one of the bundle available.
      //If so return this bundle back.
      //
      if(locale.getLanguage().equalsIgnoreCase(
        bundle.getResourceLocale().getLanguage()) )
      {
         return bundle;
      }
    }
    //
    //Give the default bundle, if none of the bundle matches with the
    //client language.
    //
    return bundle == null ? getResourceBundle() : bundle;
  }

  
  /**
   *Returns a formatted message.  
   */
  public String getString(String key, String param)
  {
    String message   = _resBundle.getString(key);
    // A null or blank parameter becomes "", so a {0} placeholder renders empty instead of "null".
    param            = (param != null && param.trim().length() > 0)
                       ? param : "";
    Object[] arguments = { param };
    return MessageFormat.format(message, arguments);
  }
  
  /**
   *Returns a message.  
   */
  public String getString(String key)
  {
    return _resBundle.getString(key);
  }


  public Locale getResourceLocale()
  {
    return _resourceLocale;
  }

  public boolean isLocaleRTL()
  {
    // Both "iw" and "he" are checked because Java has used either code for Hebrew.
    return (_resourceLocale.getLanguage().startsWith("ar") ||
            _resourceLocale.getLanguage().startsWith("iw") ||
            _resourceLocale.getLanguage().startsWith("he"));
  }
}
