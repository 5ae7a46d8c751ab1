/*
 * Provides static helpers for deploying web services and their client service references. Model
 * lookups scan the services and ports of a processor Model to find a port, the service that owns
 * it, or sets of ports. Client setup resolves a service reference's WSDL URL and builds a JAX-RPC
 * Service under AccessController, then appends HandlerInfo objects to the registry's handler chain
 * for each port. WSDL and schema imports are fetched over HTTP into a directory, one background
 * thread per import. The remaining helpers reconcile port-info entries of a service reference and
 * create directories.
 */
package oracle.j2ee.ws.server.deployment;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Import;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.Stub;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import oracle.j2ee.ws.client.StubBase;
import oracle.j2ee.ws.client.http.HttpClientTransportFactory;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.util.FileUtils;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;

public class WsUtil {
    public static final String CLIENT_TRANSPORT_LOG_PROPERTY = "oracle.webservice.client.transport.log";
    /**
     * Passed to HTTPConnection.setTimeout for every import download in justDownloading.
     */
    public static final int WSDL_IMPORT_DOWNLOAD_TIMEOUT = 5000;

    /**
     * Builds a HandlerInfo from a handler descriptor: SOAP header QNames are copied into an array
     * in iteration order, init params into a new HashMap, and the handler class is loaded by name
     * through newCl, so a missing class surfaces as an exception from loadClass.
     */
    static public HandlerInfo createHandlerInfo(
        WebServiceHandler handler,
        ClassLoader newCl )
        throws Exception {
        // create soap header QName
        QName[] headers = new QName[ handler.getSoapHeaders().size() ];
        int i = 0;
        for(Iterator iter = handler.getSoapHeaders().iterator();iter.hasNext();i++) {
            headers[ i ] = (QName) iter.next();
        }
        // create init params map
        Map properties = new HashMap();
        for( Iterator iter = handler.getInitParams().entrySet().iterator();iter.hasNext(); ) {
            Map.Entry next = (Map.Entry) iter.next();
            properties.put( next.getKey(), next.getValue() );
        }
        // load the handler class
        Class handlerClass = newCl.loadClass( handler.getHandlerClass() );
        // create the handler info object
        return new HandlerInfo( handlerClass, properties, headers );
    }

    /**
     * Collects the names of the service endpoint interfaces (SEIs) returned by the
     * getters of the generated service interface.
     */
    static public Collection getSEIsFromGeneratedService(Class generatedServiceInterface )
        throws Exception
    {
        // A HashSet, so several getters returning the same SEI yield its name once.
        Collection seis = new HashSet();

        Method[] declaredMethods = generatedServiceInterface.getDeclaredMethods();
        for(int i=0;i<declaredMethods.length;i++) {
            Method next = declaredMethods[i];
            Class returnType = next.getReturnType();
            // getDeclaredMethods reports only methods declared by the passed class itself, so the
            // Service check excludes methods only when the argument is javax.xml.rpc.Service; the
            // Remote test keeps getters whose return type is an RMI remote interface.
            if( next.getName().startsWith( "get" ) && 
              next.getDeclaringClass() != javax.xml.rpc.Service.class && 
              java.rmi.Remote.class.isAssignableFrom( returnType ) ) {                
                    seis.add( returnType.getName() );
            }
        }
        return seis;
    }

    /**
     * Returns the first port, over services and then ports in iteration order, whose name equals
     * portName, or null if none matches; the port==null test in both loops stops scanning at the
     * first match.
     */
    public static Port getPortFromModel(Model model,QName portName) {
        Port port = null;
        Iterator serviceIter = model.getServices();
        while(port==null&&serviceIter.hasNext()) {
            Service next = (Service) serviceIter.next();
            Iterator portIter = next.getPorts();
            while(port==null&&portIter.hasNext()) {
                Port nextPort = (Port) portIter.next();
                if( portsEqual( nextPort, portName ) ) {
                    port = nextPort;
                }
            } // end of while ()
        } // end of while ()
        return port;
    }

    /**
     * Same scan as getPortFromModel but returns the enclosing Service of the first matching port,
     * or null.
     */
    public static Service getServiceForPort(Model model,QName thePortName) {
        Service service = null;
        Iterator serviceIter = model.getServices();
        while(service==null&&serviceIter.hasNext()) {
            Service nextService = (Service) serviceIter.next();
            Iterator portIter = nextService.getPorts();
            while(service==null&&portIter.hasNext()) {
                Port nextPort = (Port) portIter.next();
                if( portsEqual( nextPort, thePortName ) ){
                    service = nextService;
                }
            } // end of while ()
        } // end of while ()
        return service;
    }

    public static boolean portsEqual(Port port1,QName port2) {
        // Calls equals on the QName argument, so a port with a null name compares false, while a
        // null portName argument throws.
        return port2.equals(port1.getName());
    }

    /**
     * Collects the ports of the first service whose name equals serviceName and stops there;
     * returns an empty set when no service matches.
     */
    public static Collection getAllPortsForService(
        Model model,
        QName serviceName ) {
        Collection ports = new HashSet();
        Iterator serviceIter = model.getServices();
        while(serviceIter.hasNext()) {
            Service next = (Service) serviceIter.next();
            if( serviceName.equals(next.getName()) ) {
                ports.addAll( next.getPortsList() );
                break;
            }
        } // end of while ()
        return ports;
    }

    public static Collection getAllPorts(Model model) {
        // Ports that are equal under Port's equals collapse into one entry.
        Collection ports = new HashSet();
        Iterator serviceIter = model.getServices();
        while(serviceIter.hasNext()) {
            Service next = (Service) serviceIter.next();
            ports.addAll( next.getPortsList() );
        } // end of while ()
        return ports;
    }
    /**
     * Resolves the WSDL URL (override first) and calls ServiceFactory.createService inside a
     * privileged block so the WSDL can be read under a security manager.
     */
    public static javax.xml.rpc.Service createConfiguredService(final ServiceReferenceDescriptor serviceRef ) throws Exception {
        javax.xml.rpc.Service service = null;
        try {
            final URL wsdlFileURL = privilegedGetServiceRefWsdl(serviceRef);

            final QName serviceName = serviceRef.getServiceName();
            final ServiceFactory serviceFactory = ServiceFactory.newInstance();
            service = (javax.xml.rpc.Service) AccessController.doPrivileged
                                                  (new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                              return serviceFactory.createService(wsdlFileURL, serviceName);
                           }
                     }
                    );

        } catch (PrivilegedActionException pae) {
            // unwrap exception
            Exception e = new Exception();
            e.initCause(pae.getCause());
            throw e;
        }
        return service;
    }


    /**
     * Returns the WSDL override URL when the reference has one, otherwise its WSDL file URL, read
     * in a privileged block; a failure is logged only when FINE logging is enabled and then
     * rethrown unchanged.
     */
    public static URL privilegedGetServiceRefWsdl(final ServiceReferenceDescriptor desc) throws PrivilegedActionException {
        URL wsdlFileURL;

        try {
            final ServiceReferenceDescriptor serviceRef = desc;
            wsdlFileURL = (URL) AccessController.doPrivileged
                ( new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception {
                            return serviceRef.hasWsdlOverride() ?
                            serviceRef.getWsdlOverride() : serviceRef.getWsdlFileUrl();
                        }
                    }
                );
        }
        catch (PrivilegedActionException pae) {
            if( ServerMessages.isLoggable( Level.FINE ) ) {
                ServerMessages.severeCannotReadWSDL( pae );
            }
            throw pae;
        }
        return wsdlFileURL;
    }


    /**
     * Does nothing when the reference has no handlers; otherwise, for each port QName, walks the
     * reference's handler chain in order and appends a new HandlerInfo to the list the registry
     * returns for that port. A handler with no port names applies to every port; otherwise its
     * names are matched against the port's local part, e.g. a port {urn:x}EchoPort matches a
     * handler listing "EchoPort".
     */
    static public void configureHandlerChain(
        ServiceReferenceDescriptor serviceRef,
        javax.xml.rpc.Service service,
        Iterator ports,
        ClassLoader loader )
        throws Exception {

        if (!serviceRef.hasHandlers()) return;
        HandlerRegistry registry = service.getHandlerRegistry();
       	while(ports.hasNext()) {
            QName nextPort = (QName) ports.next();
            List handlerChain = registry.getHandlerChain(nextPort);
            // iterate the handler chain and add the handlers to the chain
            for(Iterator iter = serviceRef.getHandlerChain().iterator();iter.hasNext();) {
                // add each handler to the handler chain for that port
                WebServiceHandler nextHandler = (WebServiceHandler) iter.next();
                Collection portNames = nextHandler.getPortNames();
                if( portNames.isEmpty() ||
                    portNames.contains( nextPort.getLocalPart() ) ) {
                    HandlerInfo handlerInfo = createHandlerInfo( nextHandler, loader );
                    handlerChain.add( handlerInfo );
                }
            }
        }
    }

    /**
     * Installs an HttpClientTransportFactory bound to transportLog, only for stubs that are
     * StubBase instances; other stubs are left unchanged. Any Throwable, including one from the
     * factory constructor, is logged as a warning and not thrown.
     */
    static public void setClientTransportLog(
        ServiceReferenceDescriptor serviceRef,
        Stub stub,
        Logger transportLog )
    {
        try {
            HttpClientTransportFactory transportFactory = new HttpClientTransportFactory(
                transportLog );
            if (stub instanceof StubBase) {
                ((StubBase) stub)._setTransportFactory(transportFactory);
                ServerMessages.fineLoggingClientTransport( serviceRef.getName(), transportLog );
            }
        }
        catch( Throwable t ) {
            // OK, just log a warning
            ServerMessages.warningException( t );
        }
    }

    /**
     * Starts one download thread per import and returns without waiting, so files may still be in
     * transit when it returns. Elements must be a WSDL Import, an ImportSchemaElement or an
     * IncludeSchemaElement; any other type throws JAXRPCException in the caller's thread and ends
     * the loop, as does a malformed location, with threads for earlier elements already running.
     */
    static public void download(final File dir, Collection imports)
        throws MalformedURLException {

        final File thisdir = dir;

        for(Iterator urlIt = imports.iterator(); urlIt.hasNext();) {
            URL url;
            try {
                final Object importOrInclude = urlIt.next();
                String locationURI;
                if (importOrInclude instanceof Import)
                    locationURI = ((Import) importOrInclude).getLocationURI();
                else if (importOrInclude instanceof ImportSchemaElement)
                    locationURI = ((ImportSchemaElement) importOrInclude).getSchemaLocation();
                else if (importOrInclude instanceof IncludeSchemaElement)
                    locationURI = ((IncludeSchemaElement) importOrInclude).getSchemaLocation();
                else
                    throw new JAXRPCException("unexpected type: " + importOrInclude.getClass().getName());

                url = new URL(locationURI);
            } catch (MalformedURLException me) {
                if( ServerMessages.isLoggable( Level.FINE ) ) {
                    ServerMessages.severeInvalidWSDLImportURL( me );
                }
                throw me;
            }
            // Final copy so the anonymous Runnable can capture the URL of this iteration.
            final URL ourl = url;

            // parallel download
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        justDownloading(thisdir, ourl);
                    } catch (Exception e) {
                        // Wraps the failure with its cause and rethrows; this ends only the
                        // download thread and never reaches the caller of download.
                        RuntimeException re = new RuntimeException(e.getMessage());
                        ServerMessages.fineLogException( e );
                        re.initCause(e);
                        throw re;
                    }
                }
            };
            Thread downloadThread = new Thread(r,"wsdl-import-download :" + ourl.toString());
	    downloadThread.start();
        }
    }

    public static void justDownloading(File dir, URL url) throws Exception {
        OutputStream os = null;
        HTTPConnection con = null;
        File file = new File(dir, new File(url.getFile()).getName());
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));

            con = new HTTPConnection(url);
            // need to explicitly set proxy for outgoing HTTPConnection
            if (con.getProxyHost() == null) {
                String proxy_host = System.getProperty("http.proxyHost");
                String proxy_port = System.getProperty("http.proxyPort");
                if ((proxy_host != null) && (proxy_port != null)) {
                    HTTPConnection.setProxyServer(proxy_host,
                                                  Integer.parseInt(proxy_port));
                } else {
                    if( ServerMessages.isLoggable( Level.FINE ) ) {
                        ServerMessages.warningMissingProxyInformation( );
                    }
                }
            }

            // give it a few seconds to retrieve the file. otherwise, let's give up.
            con.setTimeout(WSDL_IMPORT_DOWNLOAD_TIMEOUT);

            // disallow user interaction
            con.setAllowUserInteraction(false);


            HTTPResponse rsp = con.Get(url.getFile());

            if (rsp.getStatusCode() != 200) {
                throw new RuntimeException
                    ("[error] failed to get external import , wsdl will not be published properly"
                     + url.toString() + ":" + rsp.getReasonLine());
            }

            FileUtils.pipe(rsp.getInputStream(), os);

        } finally {
            // Closing errors are ignored so that con.stop still runs.
            try {
                if (os != null)
                    os.close();
            } catch (Exception ex) {
                // Ignore
            }

            if (con != null)
                con.stop();
        }
    }

    /**
     * Decides whether a service reference has more than one port that cannot be told apart. Only
     * ports with a WSDL port name but no SEI, or an SEI but no WSDL port name, are counted; ports
     * with both or neither are ignored. Two of either kind gives true.
     */
    public static boolean moreThanOneWsdlPort(
        ServiceReferenceDescriptor desc,
        Set setOfPorts ) {
        int numberOfWsdlPorts=0;
        int numberOfSei=0;
        Iterator it = setOfPorts.iterator();
        ServiceRefPortInfo clientManagedPort = null;
        ServiceRefPortInfo containerManagedPort = null;

        //There is only one port
        if(setOfPorts.size() <= 1){
            return false;
        }

        //Is there more than one port with wsdlPortName set and SEI unspecified
        //or more than one port with SEI set and wsdlPortName unspecified
        while(it.hasNext()){
            ServiceRefPortInfo portInfo = (ServiceRefPortInfo)it.next();

            if(portInfo.hasWsdlPort() && !(portInfo.hasServiceEndpointInterface())){
                numberOfWsdlPorts++;
                clientManagedPort = portInfo;
            }
            else if(portInfo.hasServiceEndpointInterface() && !(portInfo.hasWsdlPort()))
                {
                numberOfSei++;
                containerManagedPort = portInfo;
            }

        }
        if( ( numberOfWsdlPorts > 1) || (numberOfSei > 1 ))
            {
            return true;
        }
        else if((numberOfWsdlPorts == 1)&(numberOfSei == 1)){
            //Just set the SEI of the wsdl portName portInfo so that they are
            //considered as separate ports in the runtime
            clientManagedPort.setServiceEndpointInterface(containerManagedPort.getServiceEndpointInterface());
            //Add the new portInfo to the runtime portInfo set
            desc.addRuntimePortInfo(clientManagedPort);
            //Remove the old portInfo
            desc.removePortInfo(clientManagedPort);
            return false;
        }

        return false;
    }

    /**
     * An existing path passes unchanged; otherwise mkdirs creates missing parents too and a false
     * result becomes an IOException.
     */
    static public void makeDirs(File dir) throws IOException {
        if (!dir.exists()) {
            boolean status = dir.mkdirs();
            if (!status) {
                throw new IOException("Could not create " + dir);
            }
        }
    }
}
