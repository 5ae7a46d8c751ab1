package oracle.j2ee.iiop;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.OpmnHelper;
import com.oracle.iiop.server.IIOPContext;
import com.sun.jndi.url.corbaname.corbanameURLContextFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.j2ee.corba.iiop.IIOPMessages;
import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.corba.ClientOrbManager;

/**
  An InitialContext factory implementation which returns an IIOPContext
  @see IIOPContext
 */
public class IIOPInitialContextFactory implements InitialContextFactory {
  public static final int DEFAULT_IIOP_PORT = 900;
  public static final int OC4J_IIOP_PORT = 5555;
  public static final int OC4J_IIOP_SSL_PORT = 5556;
  public static final int OC4J_IIOP_SSL_CLIENT_SERVER_AUTH_PORT = 5557;
    private static corbanameURLContextFactory factory 
        = new corbanameURLContextFactory();
    
    /** 
     * Caches all the IIOPContexts so that we do not 
     * have a new context instance for each look up of an IIOP resource.
     */
    private static final Map contexts = Collections.synchronizedMap(new HashMap());

    /**
     * Url Contants for 'opmn' based lookup.
     */
    private static String OPMN_IIOP_LOOKUP_URL = "opmn:corbaname::";
 /**
  Create and return a context
  @param environment A hash table of properties which specify
    attributes needed to configure the context.  The required attributes
    should provide a minimal number of settings <BR>
    <CODE>java.naming.factory.initial=oracle.j2ee.iiop.IIOPInitialContextFactory
<BR>java.naming.provider.url=[opmn:]corbaname::host:port#/appname
<BR>java.naming.security.principal=user
<BR>java.naming.security.credentials=password
</CODE>
    <p>
   If the java.naming.security.principal and java.naming.security.credentials attributes are not both non-empty, no client credentials are set.
   Contexts are cached by provider URL, user name, password and application.
    <p>
     This method is intended to be called only by the methods in the
     InitialContext class.
   */
    public Context getInitialContext(Hashtable environment) 
        throws NamingException {
        IIOPMessages.finestMsg("In IIOPInitialContextFactory getInitialContext..");
        String urlString = 
            environment == null 
                ? null 
                : (String)environment.get(Context.PROVIDER_URL);

        
        checkProviderURLFormat(urlString);        
    
        setOrbProperties(environment);        

        String userName =
           (String)environment.get(Context.SECURITY_PRINCIPAL);
        
        String passWord =
           (String)environment.get(Context.SECURITY_CREDENTIALS);
        
        // If there is a user name/password, pass them to the client ORB.
        if ( userNameAndPasswordNotEmpty(userName, passWord) )
        {
            ClientOrbManager.setClientCredentials(userName, passWord);            
        }
        
        Context context = null;
        
        int hashPos = urlString.indexOf("#");
        
        // In the OPMN based lookup, THE hashPos and hence the index is used 
        // determine the application name that is to be passed to OPMN when 
        // querying about the different Oc4j instances. 
        String application = null; 
        if(hashPos > 0){
            application = urlString.substring(hashPos+1);
        }
        
        /*
         * The user name and password are part of the key so that different
         * users of the same application do not share a context.
         */
        String contextKey = 
        urlString.trim()
        + (userName == null ? "" : userName.trim())
        + (passWord == null ? "" : passWord.trim())
        + application;
        
        context = getCachedContexts(contextKey);
        if (context != null)
            return context;
        
        try {
            Context ctx = null;
            if(urlString.startsWith(OPMN_IIOP_LOOKUP_URL)){
                ctx = createOPMNBasedContext(urlString, hashPos,
                        application, environment);
            }else{
                ctx = 
                    (Context)
                        factory.getObjectInstance(
                            urlString, 
                            null,
                            null, 
                            environment);
            }
            if (null == ctx)
                throw 
                    new NamingException(
                        "Underlying factory returned null context. " +
                            "Factory is:" + factory.getClass()); 
            context = 
                new IIOPContext(ctx, environment);
            contexts.put(contextKey, context);
            return context;
        } catch (CommunicationException ce) {
            throw ce;            
        } catch (Exception e) { 
            IIOPMessages.finerThrowableNoMsg(e);
            
            throw new NamingException(e.getMessage());
        }
    }

    private boolean userNameAndPasswordNotEmpty(String userName, String password)
    {
        boolean retVal = false;
        if (userName != null && userName.trim().length() > 0 && 
                password != null &&
                  password.trim().length() > 0)            
        {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Clears the cached contexts.
     */
    public static void resetContexts() {
      contexts.clear();                   
    }
    
    /**
      Returns a corbaname context created from the given environment.
    */
    public static Context getCorbanameContext(Hashtable env) throws Exception {
        Context ctx = 
            (Context)factory.getObjectInstance(
                null, null, null, env);
        return ctx;
    }
    
    private IIOPContext getCachedContexts(String contextKey) {

       IIOPContext context = 
            (IIOPContext)contexts.get(contextKey);
        return context;
    }
    
    private void checkProviderURLFormat(String urlString) 
        throws NamingException {
        // validate URL
        if (urlString == null)
            throw 
                new javax.naming.NamingException(
                    "Environment is missing a java.naming.provider.url " +
                    "attribute - nowhere " +
                    "to connect");
        if (!urlString.startsWith("corbaname:") &&
            !urlString.startsWith(OPMN_IIOP_LOOKUP_URL))
            throw 
                new javax.naming.NamingException(
                    "Provider URL must be of the form [opmn:]corbaname::host:port#/appname ");
    }
    
    private Context createOPMNBasedContext(String urlString, int hashPos,
            String application, Hashtable environment) throws Exception{

        
        ServerIdentification[] servers = 
            parseURLAndQueryOPMN(urlString, hashPos,
                application);
        return createContextOPMN(servers, application, environment);
    }

    private ServerIdentification[] parseURLAndQueryOPMN(String urlString,
            int hashPos, String applicationName){
        /*
         *  Here we parse the url and pick out the 'opmn' url specific attributes:
         *  1) Host name where opmn is running.
         *  2) The port OPMN is listening on (optional).
         *  3) The OC4J instance name (optional, defaults to 'home').
         *  4) The application name - specified using the '#' convention
         *  
         *  URLS like 'opmn:corbaname::hostname:port:instance#app',
         *  'opmn:corbaname::hostname:port' or 'opmn:corbaname::hostname'
         *  are supported.
         * */
        
        // Skip the 'opmn:corbaname::' prefix
        int opmnAddrStart = OPMN_IIOP_LOOKUP_URL.length();
        String host = null;
        String port = "6003";     // default port
        String oc4jInstanceName = "home";
        
        // At this stage the variable opmnAddrStart points to 'h' in hostname.
        int colonPos = urlString.indexOf(":",opmnAddrStart+1);
                        
        if(colonPos > 0){
            host = urlString.substring(opmnAddrStart,colonPos);
            // Find the next colon
            int nextColonPos = urlString.indexOf(":",colonPos+1);
            if(nextColonPos > 0){
                // Port no. is also specified in the url
                // Get the port no.
                port = urlString.substring(colonPos+1, nextColonPos);
                // The Oc4j instance name is only read when a '#' follows it;
                // otherwise it stays 'home'
                if(hashPos > 0){ 
                    oc4jInstanceName = urlString.substring(nextColonPos+1, hashPos);
                }
            }else{
                // Only the port is specified after the host.
                if(hashPos > 0){ 
                    port = urlString.substring(colonPos+1, hashPos);
                }else{
                    port = urlString.substring(colonPos+1);
                }
            }
        }else{
         // Port is not  specified
         // The host runs up to the '#' or, when there is no '#',
         // till the end of String.
            if(hashPos > 0){ 
                host = urlString.substring(opmnAddrStart,hashPos);
            }else{
                host = urlString.substring(opmnAddrStart);
            }
        }                
        
        return getServersFromOpmn(host, port, oc4jInstanceName,
                applicationName);
    }

    // Queries OPMN for the OC4J servers offering iiop for the application
    ServerIdentification[] getServersFromOpmn(String host, String port,
            String oc4jInstanceName, String applicationName) {
        
        return OpmnHelper.getOc4jServers(host,Integer.parseInt(port),
            oc4jInstanceName, "iiop", applicationName);
    }

    private Context createContextOPMN(ServerIdentification[] servers, String application, Hashtable environment)
        throws Exception{
        
        // An empty server list is an error rather than an empty context.
        if(servers.length > 0){

            StringBuffer buf = new StringBuffer("corbaname::");            
            
            Context ctx;
            if(servers.length == 1){
                ctx = getContextOPMNOneServer(buf, servers, application, environment);
            }else{
                ctx = getContextOPMNManyServers(buf, servers, application, environment);
            }
            return ctx;
        }else{
            throw new NamingException("No OC4J instances found");
        }   
    }

    Context getContextOPMNManyServers(StringBuffer buf,
            ServerIdentification[] servers, String application,
            Hashtable environment) throws Exception{
        String[] urls = new String[servers.length];
        
        for (int i = 0; i < urls.length; i++) {
            buf.append(servers[i].getAddress());
            buf.append(":");
            buf.append(servers[i].getPort());
            if(application != null){
                buf.append("#");
                buf.append(application);
            }
            
            urls[i] = buf.toString();
            // cut back to the "corbaname::" prefix
            buf.delete(11, buf.length());
        }

        Context ctx = 
            (Context)factory.getObjectInstance(
                        urls, 
                        null,
                        null, 
                        environment);
        return ctx;
    }

    Context getContextOPMNOneServer(StringBuffer buf,
            ServerIdentification[] servers, String application,
            Hashtable environment) throws Exception {

        buf.append(servers[0].getAddress());
        buf.append(":");
        buf.append(servers[0].getPort());
        if(application != null){
            buf.append("#");
            buf.append(application);
        }
        
        Context ctx = 
            (Context)factory.getObjectInstance(
                buf.toString(), 
                null,
                null, 
                environment);
        return ctx;
    }  
    
    private void setOrbProperties(Map environment) 
    {
        // Only non-application threads pick up the client ORB properties.
        if ( !CommonThreadState.getCurrent().isApplicationThread() )
        {
            if  ( environment != null ) 
            {
                Map orbProps = ClientOrbManager.getClientProperties();            
                environment.putAll(orbProps);
            }
        }        
    }
}
