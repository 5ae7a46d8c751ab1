/*
 * Resolves a port-component link name to the endpoint it names by searching the web service
 * descriptors of EJB and web modules in each application the server returns. A link of the form
 * module#port names one module by its URI, and its .jar or .war suffix picks the EJB or web
 * lookup. A link without '#' is tried against every EJB module, then every web module, of each
 * application. The first endpoint found supplies the WSDL port name and external endpoint URL
 * returned in a PortCompLinkResolverStruct, and the session bean lifecycle callbacks do nothing.
 */
package oracle.j2ee.ws.server.portcomp;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerComponent;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.EJBPackageDeployment;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.adapters.oc4j.WebServicesDescriptorAdapter;

public class PortCompLinkResolver implements SessionBean {

    /**
     * Shared instance created lazily by getInstance; null until the first call.
     */
    private static PortCompLinkResolver _instance = null;
    /**
     * Server whose applications are searched; set by setAppserver or, if still null when resolve
     * runs, taken from the current thread's application and kept for later calls.
     */
    private ApplicationServer appServer = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PortCompLinkResolver
    getInstance()
    {
        if (_instance == null)
        {
            _instance = new PortCompLinkResolver();
        }
        return _instance;
    }

    public void setAppserver(ApplicationServer appServer) {
        this.appServer = appServer;
    }

    /**
     * Remote entry point: any exception from resolve, checked or not, is printed and rethrown as a
     * RemoteException carrying it as its cause.
     */
    public PortCompLinkResolverStruct remoteResolve(String linkName) throws RemoteException {
        try {
            return resolve(linkName);
        } catch(Exception e) {
            e.printStackTrace();
            RemoteException re = new RemoteException();
            re.initCause(e);
            throw re;
        }
    }

    /**
     * Returns null for a null or empty link name or when no application holds a matching endpoint;
     * any exception raised during the search is logged at fine level and rethrown unchanged.
     */
    public PortCompLinkResolverStruct resolve(String linkName) throws NamingException, MalformedURLException, Exception
    {
        WebServiceEndpoint port = null;
        PortCompLinkResolverStruct struct = null;
        try {
            if(linkName != null && linkName.length() > 0) {
                // The link is split at its first '#'. Example: "OrderEjb.jar#OrderPort" gives
                // relativeModuleUri "OrderEjb.jar" and portName "OrderPort", while "OrderPort"
                // alone leaves relativeModuleUri empty and searches all modules.
                int hashIndex = linkName.indexOf('#');
                boolean absoluteLink = hashIndex != -1;
                String portName, relativeModuleUri = "";
                if(absoluteLink) {
                    relativeModuleUri = linkName.substring(0, hashIndex);
                    portName = linkName.substring(hashIndex+1);
                } else
                    portName = linkName;

                ThreadState currState = ThreadState.getCurrentState();
                Application currApplication = currState.getContextContainer().getApplication();
                if(appServer == null)
                    appServer = currApplication.getServer();
                if(appServer != null) {
                    LinkedList bundles = new LinkedList();
                    // The application entries are copied into a list before iterating and only
                    // their values are used; the loop stops at the first application yielding an
                    // endpoint, so iteration order decides which of several same-named ports wins.
                    bundles.addAll(appServer.getApplications(new WebServiceLookUpErrorHandler()).entrySet());
                    Iterator iter = bundles.iterator();
                    while(iter.hasNext()) {
                        Application app = (Application)((Map.Entry)iter.next()).getValue();
                        port = absoluteLink ? getEndpoint(app, relativeModuleUri, portName) : getEndpoint(app, portName);
                        if(port != null)
                            break;
                    }                
                }

                if(port != null) {
                    ServerMessages.finePortComponentLinkResolved(linkName, port.toString());
                    struct = new PortCompLinkResolverStruct();
                    // The WSDL port is set only when the endpoint has one, so it may stay unset
                    // while the address URL is always filled.
                    if(port.hasWsdlPort()) {
                        struct.setWsdlPort(port.getPortName());
                    }
                    struct.setEndpointAddressURL(port.getEndpointAddressURL().toExternalForm());
                }
            }
        } catch (MalformedURLException e) {
            ServerMessages.fineErrorResolvingPortComponentLink(linkName, e);
            throw e;
        } catch (Exception e) {
            ServerMessages.fineErrorResolvingPortComponentLink(linkName, e);
            throw e;
        }
        return struct;
    }

    /**
     * EJB modules are tried first; web modules are searched only when no EJB module of the
     * application has the port.
     */
    private WebServiceEndpoint getEndpoint(Application app, String portName) throws Exception {
        WebServiceEndpoint wsp = null;
        try {
            if((wsp = getEjbEndpoint(app, portName)) == null)
                wsp = getWebEndpoint(app, portName);
        } catch(Exception e) {
            throw e;            
        }
        return wsp;
    }

    private WebServiceEndpoint getEndpoint(Application app, String relativeModuleUri, String portName) throws Exception {
        WebServiceEndpoint wsp = null;
        // The suffix test ignores case. For "shop.war" the last four characters are removed, so
        // the web module is looked up as "shop"; a URI ending in neither suffix yields null.
        if(relativeModuleUri.toLowerCase().endsWith(".jar"))
            wsp = getEjbEndpoint(app, relativeModuleUri, portName);
        else if(relativeModuleUri.toLowerCase().endsWith(".war"))
            wsp = getWebEndpoint(app, relativeModuleUri.substring(0, relativeModuleUri.length()-4), portName);
        return wsp;
    }

    private WebServiceEndpoint getEjbEndpoint(Application app, String portName) throws Exception {
        WebServiceEndpoint wsp = null;

        ServerMessages.fineAllEjbModules(app.getName());
        // Each deployed EJB package with a web services descriptor is asked for portName and the
        // first endpoint returned wins; packages without a descriptor are skipped.
        Collection packages = app.getEJBContainer().getDeployedPackages();
        if(packages != null) {
            Iterator packageIt = packages.iterator(); 
            while (packageIt.hasNext()) {
                EJBPackageDeployment ejbDeployment = (EJBPackageDeployment) packageIt.next();
                ServerComponent packagedesc = ejbDeployment.getPackage();
                WebServicesDescriptor wsd = packagedesc.getWebServicesDescriptor();
                if(wsd != null) {
                    wsp = ((WebServicesDescriptorAdapter)wsd).getEndpoint(portName);
                    if(wsp != null) {
                        ServerMessages.fineEjbEndpointPortFound(packagedesc.getName());
                        break;
                    }
                }
            }
        }

        return wsp;
    }

    private WebServiceEndpoint getEjbEndpoint(Application app, String relativeModuleUri, String portName) throws Exception {
        WebServiceEndpoint wsp = null;

        ServerMessages.fineLookingForEjbModule(relativeModuleUri, app.getName());
        // The EJB package is looked up by the URI exactly as given, including its .jar suffix; an
        // unknown URI yields null.
        EJBPackageDeployment ejbDeployment = app.getEJBContainer().getEJBPackage(relativeModuleUri);
        if(ejbDeployment != null) {
            ServerComponent packagedesc = ejbDeployment.getPackage();
            WebServicesDescriptor wsd = packagedesc.getWebServicesDescriptor();
            if(wsd != null) {
                wsp = ((WebServicesDescriptorAdapter)wsd).getEndpoint(portName);
                if(wsp != null)
                    ServerMessages.fineEjbEndpointPortFound(packagedesc.getName());
            } 
        }

        return wsp;
    }

    private WebServiceEndpoint getWebEndpoint(Application app, String portName) throws Exception {
        WebServiceEndpoint wsp = null;
        ServerMessages.fineAllWebModules(app.getName());
        // Web module configurations are scanned in the map's iteration order, stopping at the
        // first descriptor that reports the port.
        Map packages = app.getWebApplicationConfigs();

        if(packages != null) {
            Iterator iter = packages.entrySet().iterator();
            while(iter.hasNext()) {
                HttpApplicationDescriptor packageDesc = 
                    (HttpApplicationDescriptor)((Map.Entry)iter.next()).getValue();
                WebServicesDescriptor wsd = packageDesc.getWebServicesDescriptor();
                if(wsd != null) {
                    wsp = ((WebServicesDescriptorAdapter)wsd).getEndpoint(portName);
                    if(wsp != null) {
                        ServerMessages.fineWebEndpointPortFound(packageDesc.getName());
                        break;
                    }
                }
            }
        }
        return wsp;
    }

    private WebServiceEndpoint getWebEndpoint(Application app, String relativeModuleUri, String portName) 
    throws InstantiationException {
        WebServiceEndpoint wsp = null;
        ServerMessages.fineLookingForWebModule(relativeModuleUri, app.getName());
        // Receives the module name already stripped of .war; the config is cast to ServerComponent
        // to reach its web services descriptor.
        ServerComponent packagedesc = (ServerComponent)app.getHttpApplicationConfig(relativeModuleUri);
        if(packagedesc != null) {
            WebServicesDescriptor wsd = packagedesc.getWebServicesDescriptor();
            if(wsd != null) {
                wsp = ((WebServicesDescriptorAdapter)wsd).getEndpoint(portName);
                if(wsp != null)
                    ServerMessages.fineWebEndpointPortFound(packagedesc.getName());
            }
        }
        return wsp;
    }
    


   /**
    * The session bean callbacks hold no state and do nothing.
    */
   public void ejbCreate () throws CreateException 
   {
   }

   public void unsetSessionContext () {}
   
   public void setSessionContext (SessionContext sessionContext) {}
   
   public void ejbActivate() {
   }

   public void ejbPassivate() {
   }

   public void ejbRemove() {}

}
