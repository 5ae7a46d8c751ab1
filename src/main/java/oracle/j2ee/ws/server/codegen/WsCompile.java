/*
 * Runs the web-service compile tool in a deployment setting and then copies details from the built
 * model back into a deployment descriptor. run() builds the configuration and processor, runs the
 * modeler, and registers actions; when a WebService is set, it also rewrites each endpoint port's
 * server handler chain. It then runs the actions and finishes with afterHook. afterHook records
 * the generated files and, only after an error-free run, fills either the WebService endpoints
 * (server side) or the ServiceReferenceDescriptor (client side). The webService and serviceRef
 * fields choose that branch, with webService checked first. The environment used throughout is set
 * up by createDeployEnvironment.
 */
package oracle.j2ee.ws.server.codegen;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.processor.config.HandlerInfo;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.wscompile.CompileTool;
import oracle.j2ee.ws.server.deployment.Handler;
import oracle.j2ee.ws.server.deployment.ServiceRefPortInfo;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServiceOperation;
import oracle.j2ee.ws.server.deployment.WsUtil;

public class WsCompile extends CompileTool{
    /**
     * Class loader given through setClassLoader and handed out by getDefaultClassLoader; it stays
     * null until set.
     */
    ClassLoader cl;
	/**
	 * Files produced by the last run; null until afterHook has run.
	 */
	private Collection generatedFiles;
    private ModelInfo modelInfo;
    private ServiceReferenceDescriptor serviceRef;
    private WebService webService;

    public WsCompile(OutputStream out, String program){
      super(out,program);
    }

    /**
     * Server-side constructor: with a WebService set, registerProcessorActions adds handler chains
     * and afterHook runs service post-processing.
     */
    public WsCompile(OutputStream out, String program,
                     WebService webServiceDesc){
        super(out,program);
        webService=webServiceDesc;
    }

    /**
     * Client-side constructor: with only a service-ref set, afterHook runs client post-processing.
     */
    public WsCompile(OutputStream out, String program,
                     ServiceReferenceDescriptor serviceRefDesc){
        super(out,program);
        serviceRef=serviceRefDesc;
    }

    public void setModelInfo(ModelInfo info){
      modelInfo=info;
    }


    protected ClassLoader getDefaultClassLoader(){
        return cl;
    }


    /**
     * Replaces any current environment with a fresh one marked for deployment;
     * registerProcessorActions, afterHook and processErrors read it later.
     */
    public void createDeployEnvironment(){
        environment = createEnvironment();
        environment.setDeployment(true);
    }

    protected ModelInfo getModelInfo() {
        return modelInfo;
    }


    /**
     * Base actions are registered first; handler chains are then changed on the model only when no
     * errors were reported so far and a WebService is set.
     */
    protected void registerProcessorActions(Processor processor) {
        super.registerProcessorActions(processor);

        if (environment.getErrorCount() == 0) {
            if(webService != null){
                setupServiceHandlerChain();
            }
        }
	}

	/**
	 * processErrors throws IllegalStateException when any error was counted, so generated files
	 * are collected and descriptors updated only for clean runs. If both descriptors are set, only
	 * the service branch runs.
	 */
	protected void afterHook(){
        this.generatedFiles = new HashSet();
        processErrors();
        if (environment.getErrorCount() == 0) {
            Iterator iter = environment.getGeneratedFiles();
            while (iter.hasNext()) {
                generatedFiles.add(iter.next());
            }
            if (webService != null) {
                doServicePostProcessing();
            }
	    else if (serviceRef != null) {
	        doClientPostProcessing();
            }
        }
    }

    public Collection getGeneratedFiles(){
	return generatedFiles;
    }

    /**
     * For each endpoint with handlers, replaces the model port's server handler list with:
     * container pre-handler, then the declared handlers in order, then the container post-handler.
     * For example, an EJB endpoint with handlers A and B gets [EjbContainerPreHandler, A, B,
     * EjbContainerPostHandler]; a servlet endpoint gets the Servlet variants. A port missing from
     * the model aborts with IllegalStateException.
     */
    private void setupServiceHandlerChain(){
        Model model=this.processor.getModel();
        Collection endpoints=webService.getEndpoints();
        Iterator eIter=endpoints.iterator();
        while(eIter.hasNext()){
            WebServiceEndpoint nextEndpoint=(WebServiceEndpoint)eIter.next();
            if(nextEndpoint.hasHandlers() == false){
                //no local handlers to deal with
                continue;
            }
            Port port =
                WsUtil.getPortFromModel(model,nextEndpoint.getPortName());
            if(port == null){
                throw new IllegalStateException("Model port for endpoint "
                                                + nextEndpoint.getEndpointName()
                                                + " not found");
            }
            List handlerChain = nextEndpoint.getHandlerChain();
            HandlerChainInfo modelHandlerChain =
                port.getServerHandlerChainInfo();
            List handlerInfoList = new ArrayList();
            HandlerInfo preHandler = new HandlerInfo();
            String handlerClassName=
                nextEndpoint.implementedByEjbComponent() ?
                "oracle.j2ee.ws.server.EjbContainerPreHandler" :
                "oracle.j2ee.ws.server.ServletPreHandler";
            preHandler.setHandlerClassName(handlerClassName);
            handlerInfoList.add(preHandler);
            // A set, so a SOAP role declared by several handlers is added to the chain only once.
            Collection soapRoles = new HashSet();
            Iterator hIter = handlerChain.iterator();
            while(hIter.hasNext()){
                Handler nextHandler = (Handler) hIter.next();
                HandlerInfo handlerInfo = createHandlerInfo(nextHandler);
                handlerInfoList.add(handlerInfo);
                soapRoles.addAll(nextHandler.getSoapRoles());
            }
            HandlerInfo postHandler = new HandlerInfo();
            handlerClassName=
                nextEndpoint.implementedByEjbComponent() ?
                "oracle.j2ee.ws.server.EjbContainerPostHandler" :
                "oracle.j2ee.ws.server.ServletPostHandler";
            postHandler.setHandlerClassName(handlerClassName);            
            handlerInfoList.add(postHandler);
            // Overwrites whatever handler list the model port already had for its server chain.
            modelHandlerChain.setHandlersList(handlerInfoList);
            Iterator roleIter = soapRoles.iterator();            
            while (roleIter.hasNext()) {
                modelHandlerChain.addRole((String)roleIter.next());
            }
        }
    }

    /**
     * Copies the handler's class name, each SOAP header QName and its init params into a model
     * HandlerInfo.
     */
    private HandlerInfo createHandlerInfo(Handler handler){
        HandlerInfo handlerInfo = new HandlerInfo();
        handlerInfo.setHandlerClassName(handler.getClassName());
        Iterator iter = handler.getSoapHeaders().iterator();
        while (iter.hasNext()) {
            QName next=(QName)iter.next();
            handlerInfo.addHeaderName(next);
        }
        handlerInfo.setProperties(handler.getInitParams());        
        return handlerInfo;
    }



    /**
     * Fills each endpoint from the model: service QName, tie class, SOAP version, binding, style,
     * and operations. A partial WSDL is refused before any endpoint is touched.
     */
    private void doServicePostProcessing(){
	Model model=processor.getModel();

        if(model.isPartialWsdl()){
            String msg="can not deploy a webservice with partial wsdl";
            throw new IllegalStateException(msg);
        }

        Collection endpoints=webService.getEndpoints();
        Iterator iter=endpoints.iterator();
        while(iter.hasNext()){
            WebServiceEndpoint next=(WebServiceEndpoint)iter.next();
            Service service =
                WsUtil.getServiceForPort(model,next.getPortName());
            if(service == null){
                //default to the first service in the list
                service = (Service)model.getServices().next();
                report("Warning : Can't find Service element for Endpoint '"
                       +next.getEndpointName()+"' Port '"+
                       next.getPortName()+"'");
                report("Defaulting to "+service.getName());
            }
            QName serviceName = service.getName();
            next.setServiceNamespaceUri(serviceName.getNamespaceURI());
            next.setServiceLocalPart(serviceName.getLocalPart());

            Port port =
                WsUtil.getPortFromModel(model,next.getPortName());
            // Unlike a missing service, a missing port stops deployment.
            if(port == null){
                String msg = "Can't find wsdl-port "+next.getPortName()+
                    " inside the packaged WSDL for endpoint "+next.getEndpointName();
                throw new IllegalStateException(msg);
            }
            String tieClassName=
               (String)port.getProperty("oracle.j2ee.ws.common.processor.model.TieClassName");
            if(tieClassName == null){
                // Used when the model gave no tie class name, e.g. interface com.acme.Hello
                // becomes com.acme.Hello_Tie.
                tieClassName = next.getServiceEndpointInterface()+"_Tie";
            }
            next.setTieClassName(tieClassName);
            next.setSoapVersion(port.getSOAPVersion().toString());
            next.setBinding((QName)port.getProperty("oracle.j2ee.ws.common.processor.model.WSDLBindingName"));
            next.setStyle(
               (String)port.getProperty("oracle.j2ee.ws.common.processor.model.WSDLBindingStyle"));
            //fill in operations for this endpoint
            Iterator operations=port.getOperations();
            while(operations.hasNext()){
                Operation operation=(Operation)operations.next();
                WebServiceOperation op=next.
                  getOperation(operation.getName(),operation.getInputName(),operation.getOutputName());
                // An operation the descriptor already knows only gets its use updated. Any other
                // is added with the QName of its first request body block.
                if(op!=null){
                    op.setUse(operation.getUse().toString());
                }
                else{
                  next.addOperation(operation.getName(),
			operation.getInputName(),operation.getOutputName(),
                        getInputName(operation),operation.getUse().toString());

                }
            }
        }
    }

    /**
     * Returns the QName of the first body block of the operation's request, or null when the
     * request has no body blocks; later blocks are ignored.
     */
    private QName getInputName(Operation operation){
        QName input=null;
        Iterator blocks=operation.getRequest().getBodyBlocks();
        if(blocks.hasNext()){
            input=((Block) blocks.next()).getName();
        }
	return input;
    }

 /**
  * Selects the service the service-ref points at. When the ref names one, it must match a model
  * service by QName equality. Otherwise the WSDL must declare exactly one service, whose name is
  * then written back into the ref. It then records the generated service implementation class name
  * and flags a partial WSDL.
  */
 private void doClientPostProcessing(){
        Model model=processor.getModel();
        Iterator serviceIter=model.getServices();

        Service service=null;

        if(serviceRef.hasServiceName()){
            while(serviceIter.hasNext()){
                Service next=(Service)serviceIter.next();
                if(next.getName().equals(serviceRef.getServiceName())){
                    service = next;
                    break;
                }
            }
            if(service == null){
                throw new IllegalStateException("Service "+
                                                serviceRef.getServiceName()+
                                                " for service-ref "+
                                                serviceRef.getName() + 
                                                " not found"
                    );
            }

        }
        else{
            if(serviceIter.hasNext() == false){
                throw new IllegalStateException("service ref "+
                                                serviceRef.getName()+
                                                " WSDL must "+
                                                "define at least one Service"
                                                );
            }

            service = (Service)serviceIter.next();
            // A second service makes the choice ambiguous, so an unnamed ref is rejected here
            // rather than picking the first.
            if(serviceIter.hasNext()){
                throw new IllegalStateException("service ref "+serviceRef.getName()+
                                                " must specify"+
                                                " service name since its wsdl declares multiple"+
                                                " services");
            }

            QName sName=service.getName();
            serviceRef.setServiceName(sName);
        }

	//get the ServiceImpl name
	String serviceImpl=Names.toGeneratedPackage(service.getJavaInterface().getName())+"_Impl";
	serviceRef.setServiceImplClassName(serviceImpl);

	// if wsdl is partial, set the flag in the descriptor
        if(model.isPartialWsdl())
            ServiceReferenceDescriptorRuntime.setPartialWsdl(serviceRef, true);

        //sanity check of the declared ports
        Iterator portsIt = serviceRef.getPortsInfo().iterator();
        // Declared ports missing from the WSDL only produce a warning; ports without a wsdl-port
        // are not checked.
        while (portsIt.hasNext()){
            ServiceRefPortInfo portInfo = (ServiceRefPortInfo) portsIt.next();

            // check wsdl port
            if(portInfo.hasWsdlPort()){
                // check that this wsdl port exists
                if(WsUtil.getPortFromModel(model, portInfo.getWsdlPort()) == null){
                    report("[warning] following port: "+portInfo.getWsdlPort()+"is present in service-ref/port-info but a corresponding port is not found in the wsdl of the service");
                }
            }
        }
    }

    /**
     * Sources and compiled classes both go to this one directory, because sourceDir and destDir
     * are set together.
     */
    public void  setDestnDir(File destn ){
        this.destDir = destn;
        this.sourceDir = destn;
    }

    public File getDestnDir(){
        return this.destDir;
    }

    /**
     * Separate output location for generated files that are not classes.
     */
    public void setNonClassDestnDir(File ncDestn){
        this.nonclassDestDir = ncDestn;
    }

    /**
     * genServer and genClient write the same mode field, so whichever is called last decides the
     * mode.
     */
    public void genServer(){
        mode=5;
    }

    public void genClient(){
        mode=4;
    }

    public void setClassPath(String path){
        this.userClasspath = path;
    }

    public String getClassPath(){
        return this.userClasspath;
    }

    /**
     * Verbose output also turns on stack trace printing.
     */
    public void setVerbose(boolean verbose){
        this.verbose = verbose;
        printStackTrace=verbose;
    }


    public void setWebService(WebService webService){
        this.webService = webService;
    }

    public WebService getWebService(){
        return webService;
    }

    /**
     * The order matters: the modeler must run before withModelHook and registerProcessorActions,
     * which read processor.getModel(). afterHook must come after runActions so the environment
     * holds the generated files and error count.
     */
    public void run() throws ValidationException{
        beforeHook();
        configuration=createConfiguration();
        processor = new Processor(configuration, properties);
        processor.runModeler();
        withModelHook();
        registerProcessorActions(processor);
        processor.runActions();
        afterHook();
    }

    /**
     * With no errors this only logs, and only in verbose mode. Otherwise it always throws, and the
     * message includes the error count plus, when not verbose, a hint to get more output.
     */
    private void processErrors(){
        if (environment.getErrorCount() == 0) {
          if (verbose) environment.info(getMessage("wscompile.source.gen"));
        } else {
          String msg = "[error]  "+environment.getErrorCount()+" error/errors in wrapper code generation";
          if(!verbose){
            msg+="start the server in debug mode for a verbose output";
          }
          throw new IllegalStateException(msg);
        }
    }

    public void setServiceRef(ServiceReferenceDescriptor serviceRef){
        this.serviceRef = serviceRef;
    }

    public ServiceReferenceDescriptor getServiceRef(){
        return this.serviceRef;
    }

    /**
     * Does nothing when no environment was ever created.
     */
    public void shutdownDeployEnvironment(){
        if(environment != null){
           environment.shutdown();
        }
    }

    /**
     * Reads the environment directly, so createDeployEnvironment (or another step that sets
     * environment) must have run first.
     */
    public ClassLoader getClassLoader(){
        return environment.getClassLoader();
    }

    public void setClassLoader(ClassLoader cl){
        this.cl=cl;
    }

}
