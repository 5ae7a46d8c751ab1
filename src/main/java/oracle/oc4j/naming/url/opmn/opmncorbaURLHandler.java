package oracle.oc4j.naming.url.opmn;

import java.net.URISyntaxException;
import java.util.StringTokenizer;

import oracle.oc4j.naming.url.URLHandler;

/**
 * Handler for opmn IIOP URLs
 */
public class opmncorbaURLHandler implements URLHandler
{
  private String m_host= "localhost";
  private int m_port= 6003;
  private String m_oc4jInstanceName= "home";
  private String m_lookupStr= null;

  public opmncorbaURLHandler(String url) throws URISyntaxException
  {

    /* 
       allowable URLs are of the form 

       opmn:corbaname::host[:port][:oc4jinstance][#lookup]
       opmn:corbaname::host[:port][:oc4jinstance][/lookup]
       opmn:corbaname::host:oc4jinstance[#lookup]
    */

    if (!url.startsWith(opmncorbaURLContext.OPMN_IIOP_LOOKUP_URL))
      throw new URISyntaxException(url, 
                                   "URL is not an opmn:corbaname URL",  
                                   0);

    url = url.substring(opmncorbaURLContext.OPMN_IIOP_LOOKUP_URL.length()); 
 
    // strip off lookup name at the end...
 
    if (url.indexOf('#') >= 0)
    {
       // contains '#'...
       url = stripOffLookupName(url, '#');
    }
    else if (url.indexOf('/') >= 0)
    {
       // contains '/' 
       url = stripOffLookupName(url, '/');
    }
 
    // at this stage we have host[:port][:oc4jinstance] or host:oc4jinstance
 
    StringTokenizer st = new StringTokenizer(url , ":");

    if (st.hasMoreTokens())
      m_host= st.nextToken();

    if (st.hasMoreTokens())
    {
      String portOrInstance= st.nextToken();
      try
      {
         m_port=  Integer.parseInt(portOrInstance);
         // if there are more tokens then we know
         // second one was port so get instance name.
         if (st.hasMoreTokens())
              m_oc4jInstanceName= st.nextToken();
      }
      catch(NumberFormatException e)
      {
         // if we got here then second token
         // was the instance (default port is used in this case)
         m_oc4jInstanceName= portOrInstance;
      }
    } 
 
    if (st.hasMoreTokens())
    {
        throw new URISyntaxException(url,
                                     "Too many colons");
    }
  }

  private String stripOffLookupName (String url, char separator)
  {
     int pos = url.indexOf(separator);
     m_lookupStr= url.substring(pos + 1);

     return url.substring(0 , pos);
  }

  /**
   * Returns the host part of the URL.
   * @return the host part of the URL.
   */
  public String getHost() {return m_host;}

  /**
   * Returns the port part of the URL.
   * @return the port part of the URL.
   */
  public int getPort() {return m_port;}

  /**
   * Returns the name of the OC4J instance
   * targeted by the URL.
   * @return the OC4J instance name.
   */
  public String getInstanceName() { return m_oc4jInstanceName; }

  /**
   * Returns the lookup string 
   * to use in the lookup on the 
   * target OC4J server, if any.
   * @return the lookup string, or
   * null if none.
   */
  public String getLookupString() { return m_lookupStr; }
}
