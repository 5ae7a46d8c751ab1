/*
 * Turns web-service deployment descriptors into generated Java sources that the deployer then
 * compiles. For a server component, generateCompilables walks each web service, copies its WSDL
 * and mapping file out of the deployment context, prepares the final WSDL, builds a WSDLModelInfo
 * and runs WsCompile in server mode into a numbered subdirectory of one temporary directory. The
 * client overload does the same in client mode for each service reference that carries WSDL and
 * mapping data. organizeCompilables then reads the chosen .java outputs into memory as
 * ClassCompilation entries kept in the compilations field, which getCompilables hands out, so
 * sources are captured before the temporary tree is deleted.
 */
package oracle.j2ee.ws.server.codegen;

import com.dorbevel.compiler.CompilerFactory;
import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.J2EEComponent;
import com.dorbevel.util.ByteString;
import com.dorbevel.util.CompilerProperties;
import com.dorbevel.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.j2ee.ws.common.mapping.JaxRpcMappingXml1_1;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.processor.util.JavaSourceCharsetEncoder;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.deployment.ServiceRefPortInfo;
import oracle.j2ee.ws.server.deployment.ServiceReferenceContainer;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.adapters.oc4j.WebServicesDescriptorAdapter;

public class ServerArtifactGenerator implements WebServiceArtifactGen {

    /**
     * Accumulates compilations across every organizeCompilables call on this instance; nothing
     * here clears it, so one generator used for several components returns all their sources
     * together.
     */
    private Collection compilations = new ArrayList(0);
    /**
     * Parent directory for the per-run temporary directories; while it is null,
     * File.createTempFile falls back to the default temporary-file directory.
     */
    private File destnDirRoot = null;
    /**
     * When true, the finally blocks of both generateCompilables methods leave the temporary source
     * tree on disk instead of deleting it.
     */
    public static boolean KEEP_GENERATED_CODE;
    /**
     * Read once from the system property ws.packagedTie; when true, JSR-109 compliant endpoints
     * are no longer skipped in the server endpoint loop and go on to decide whether tie code is
     * generated.
     */
    private static boolean IS_TIE_PACKAGED;
    private static final char FSC;
    private static final String FS;
    /**
     * Used both as the suffix of the temporary directory name and as the prefix of each numbered
     * subdirectory, so every WsCompile run gets its own output directory.
     */
    private static final String DESTN_DIR_SUFFIX = "";

    /**
     * Name of the directory, under the deployment directory, that receives server WSDL copies when
     * no publish URL is given.
     */
    private static final String serverWsdlPrefix = "server-wsdl";
    /**
     * Name of the directory, under the deployment directory, that receives client WSDL copies for
     * service references.
     */
    private static final String clientWsdlPrefix = "client-wsdl";

    static {
        // Debug mode raises the deployment logger to FINE, which also turns on WsCompile verbose
        // output because both generate methods pass isLoggable(FINE) to setVerbose.
        if (CompilerProperties.getWSDebug())
            DeploymentMessages.getLogger().setLevel(Level.FINE);
        KEEP_GENERATED_CODE = CompilerProperties.getKeepWrapperCode();
        IS_TIE_PACKAGED = System.getProperty("ws.packagedTie", "false").equalsIgnoreCase("true");
        FSC = File.separatorChar;
        FS = File.separator;

        // pick up the source encoding from the compiler options
        String options = CompilerFactory.instance().getOptions();
        // Stays null when the compiler options carry no -encoding flag, and that null is what
        // setEncoding receives.
        String encoding = null;
        StringTokenizer st = new StringTokenizer(options);
        // Scans whitespace-separated tokens; for options "-g -encoding UTF-8" the loop stops at
        // "-encoding" and takes the following token "UTF-8" as the encoding.
        while (st.hasMoreTokens()) {
            String option = st.nextToken();
            if (option.equals("-encoding")) {
                encoding = st.nextToken();
                break;
            }
        }
        JavaSourceCharsetEncoder.setEncoding(encoding);
    }

    public void setDestnRootDir(File destnDirRoot) {
        this.destnDirRoot = destnDirRoot;
    }

    /**
     * Parses the web service's jaxrpc mapping file from its URL and delegates to the overload that
     * builds the model, so setMappingFile must already have been called by doSomePreProcessing.
     */
    private ModelInfo createModelInfo(WebService webService) throws Exception {
        ModelInfo modelInfo = null;
        JaxRpcMappingXml1_1 mappingDesc = new JaxRpcMappingXml1_1(webService.getMappingFileAsURL().toExternalForm());
        modelInfo = createModelInfo(webService, mappingDesc);
        return modelInfo;
    }

    /**
     * Resolves the mapping file stored on the service reference by the client doSomePreProcessing,
     * parses it and delegates to the service-reference overload.
     */
    private ModelInfo createModelInfo(ServiceReferenceDescriptor serviceRef, WsCompile wsCompile) throws Exception {
        ModelInfo modelInfo = null;
        File mappingFile = ServiceReferenceDescriptorRuntime.getMappingFile(serviceRef);
        JaxRpcMappingXml1_1 mappingDesc = new JaxRpcMappingXml1_1(mappingFile.toURL().toExternalForm());
        modelInfo = createModelInfo(serviceRef, mappingDesc, wsCompile);
        return modelInfo;
    }

    /**
     * Builds the model for server code generation: WSDL location, mapping metadata, custom type
     * mappings and schema search come straight from the web service, and endpoint details are
     * added depending on how many endpoints it has.
     */
    private ModelInfo createModelInfo(WebService webService, JaxRpcMappingXml1_1 mapping) throws Exception {
        WSDLModelInfo modelInfo = new WSDLModelInfo();
        WebServiceEndpoint endpoint = null;
        modelInfo.setLocation(webService.getWSDLFileAsURL().toString());
        modelInfo.setMappingMetadata(mapping.getJavaWsdlMappingMetadata());
        modelInfo.setCustomTypeMapping((CustomTypeMapping[]) webService.getCustomTypeMapping());
        modelInfo.setSearchSchema(webService.isSearchSchema());

        Collection endpoints = webService.getEndpoints();
        // With several endpoints a simple (default) mapping cannot say which interface belongs to
        // which port, so only a full mapping file is accepted and no default SEI or implementation
        // class is set.
        if (endpoints.size() > 1) {
            if (mapping.isSimpleMapping()) {
                throw new InstantiationException(
                    "Web service code generation failed for \"" +
                    webService.getName() + "\". A jaxrpc-mapping-file is " +
                    "required if a web service has multiple endpoints.");
            }
        } else {
            // With a single endpoint its SEI becomes the default, and the implementation class is
            // the servlet class when present, otherwise the EJB class; both go into the same
            // setServletImplClassName slot.
            endpoint = (WebServiceEndpoint) endpoints.iterator().next();
            modelInfo.setDefaultServiceEndpointInterface(endpoint.getServiceEndpointInterface());
            if (endpoint.hasServletImplClass()) {
                modelInfo.setServletImplClassName(endpoint.getServletImplClassName());
            } else {
                modelInfo.setServletImplClassName(endpoint.getEJBImplClassName());
            }
        }
        // DIME is switched on for the whole model as soon as any endpoint asks for it, and each
        // such endpoint's port name is recorded so only those ports use it.
        for (Iterator it = endpoints.iterator(); it.hasNext(); ) {
            endpoint = (WebServiceEndpoint) it.next();
            if (endpoint.isDimeEncode()) {
                modelInfo.setUseDimeEncoding(true);
                modelInfo.addDimePort(endpoint.getPortName());
            }
        }
        return modelInfo;
    }

    /**
     * Builds the model for client stub generation from a service reference; a WSDL override URL
     * wins over the packaged WSDL, and a default SEI is chosen only when the mapping is simple.
     */
    private ModelInfo createModelInfo(ServiceReferenceDescriptor serviceRef,
            JaxRpcMappingXml1_1 mappingDesc, WsCompile wsCompile)
            throws Exception {

        WSDLModelInfo modelInfo = new WSDLModelInfo();
        URL wsdlFile = (serviceRef.hasWsdlOverride() ?
                       serviceRef.getWsdlOverride() : serviceRef.getWsdlFileUrl());
        modelInfo.setLocation(wsdlFile.toExternalForm());
        String serviceEndpointInterface = null;
        // A simple mapping carries no port-to-interface bindings, so exactly one SEI must be
        // identified here, either from the generated service interface or from the single
        // port-component-ref.
        if (mappingDesc.isSimpleMapping()) {
            if (serviceRef.hasGeneratedServiceInterface()) {
                String serviceInterfaceName = serviceRef.getServiceInterface();
                ClassLoader cl = wsCompile.getClassLoader();
                // Without a loader on WsCompile, a URLClassLoader over its class path plus this
                // class's own code source is built so the generated service interface can still be
                // loaded.
                if (cl == null) {
                    cl = getClassLoader(wsCompile.getClassPath());
                }
                Class serviceInterface = cl.loadClass(serviceInterfaceName);
                Collection seis =
                    WsUtil.getSEIsFromGeneratedService(serviceInterface);
                // Zero SEIs means the interface is not a usable generated service; more than one
                // is ambiguous under a simple mapping; both stop deployment.
                if (seis.size() == 0) {
                    throw new InstantiationException(
                        "Invalid Generated Service Interface " +
                        serviceInterfaceName + " . ");
                }
                if (seis.size() > 1)
                    throw new InstantiationException(
                        "Deployment error : If default jaxrpc-mapping file is provided, "
                            + "Generated Service Interface must have only 1 Service Endpoint Interface");
                serviceEndpointInterface = (String) seis.iterator().next();
            } else {
                Set portsInfo = serviceRef.getPortsInfo();
                // More than one WSDL port is rejected; with no ports at all
                // serviceEndpointInterface stays null and no default SEI is set.
                if (WsUtil.moreThanOneWsdlPort(serviceRef, portsInfo))
                    throw new InstantiationException(
                        "Deployment error : If default jaxrpc-mapping file is provided, "
                            + "there should be only one port-component-ref");
                if (portsInfo.size() >= 1) {
                    serviceEndpointInterface = ((ServiceRefPortInfo)
                        portsInfo.iterator().next()).getServiceEndpointInterface();
                }
            }
            if (serviceEndpointInterface != null) {
                modelInfo.setDefaultServiceEndpointInterface(serviceEndpointInterface);
            }
        }
        modelInfo.setMappingMetadata(mappingDesc.getJavaWsdlMappingMetadata());
        CustomTypeMapping[] typeMappings =
            (CustomTypeMapping[]) serviceRef.getTypeMappings();
        // Custom type mappings are optional for service references, so a null array leaves the
        // model's setting untouched.
        if (typeMappings != null) {
            modelInfo.setCustomTypeMapping(typeMappings);
        }

        return modelInfo;
    }

    /**
     * Decides which generated files are handed on: WSDL and RemoteInterface outputs are always
     * dropped, ServiceImpl is dropped only when desc is a WebServicesDescriptor, Service is kept
     * only for a service reference with a generic service interface, and every other type is kept.
     */
    private boolean keepGeneratedFile(String fileType, Object desc) {
        boolean keep = true;
        if (fileType.equals("Wsdl") || fileType.equals("RemoteInterface"))
            keep = false;
        else if (fileType.equals("ServiceImpl")) {
            if (desc instanceof WebServicesDescriptor)
                keep = false;
        } else if (fileType.equals("Service"))
            keep = (desc instanceof ServiceReferenceDescriptor &&
                ((ServiceReferenceDescriptor) desc).hasGenericServiceInterface());
        return keep;
    }

    /**
     * Returns the live collection, not a copy, filled by earlier generateCompilables calls; it is
     * empty until one of them succeeds.
     */
    public Collection getCompilables() {
        DeploymentMessages.fineCompilationSize(compilations.size());
        return compilations;
    }

    /**
     *
     * @param sc Web service deployment container
     * @param classPath library classpath
     * @param cl classloader used to locate endpoint implementation classes
     *        and handed to wscompile
     * @throws Exception
     */
    public void generateCompilables(J2EEComponent sc, String classPath,
                                    ClassLoader cl) throws Exception {
        // Runs server-side generation for every web service in the component, writing sources
        // under one temporary directory and collecting them through organizeCompilables before the
        // finally block may delete that directory.
        WebService webService = null;
        // Collects SEI names whose generated sources must be kept even when their file type would
        // normally be dropped by keepGeneratedFile.
        Set keepGeneratedInterfaces = new HashSet();
        boolean codegenRequired = true;
        WsCompile wsCompile = new WsCompile(System.out, "wscompile");
        wsCompile.setVerbose(DeploymentMessages.isLoggable(Level.FINE));
        wsCompile.setClassLoader(cl);
        // Server mode and the deploy environment must be set up before the loop; the finally block
        // shuts the environment down on every exit path.
        wsCompile.genServer();
        wsCompile.createDeployEnvironment();
        oracle.j2ee.ws.server.deployment.WebServicesDescriptor desc =
            ((WebServicesDescriptorAdapter) sc).getInternal();
        List keepGeneratedList = desc.getKeepGeneratedSEIList();
        File destnDir = null;
        try {
            int counter = 0;
            for (Iterator wsIter = desc.getWebServices().iterator();
                    wsIter.hasNext();) {
                webService = (WebService) wsIter.next();

                boolean strictJAXRPCValidation = webService.isStrictJAXRPCValidation();
                wsCompile.setStrictJaxrpcValidation(strictJAXRPCValidation);
                wsCompile.setValidateSeiImpl(strictJAXRPCValidation);
                wsCompile.setPrintSeiValidationWarning(true);

                // Reset for each web service; the endpoint loop below may clear it when a tie
                // class is already named.
                codegenRequired = true;
                if (destnDir == null) {
                    // createTempFile reserves a unique name as a file, which is then deleted and
                    // recreated as a directory; the underscore prefix plus getShortName keeps the
                    // prefix at least three characters long, as createTempFile requires.
                    destnDir = File.createTempFile("_" +
                        getShortName(webService.getName()), DESTN_DIR_SUFFIX,
                                               destnDirRoot);
                    destnDir.delete();
                    if (!destnDir.mkdirs()) {
                        throw new InstantiationException("Could not create directory: " +
                                                         destnDir.getAbsolutePath());
                    }
                }
                // Compliant endpoints are only checked and skipped; the first endpoint that is not
                // skipped ends the loop, and it alone decides through hasTieClassName whether code
                // generation is needed.
                for (Iterator epIter = webService.getEndpoints().iterator();
                        epIter.hasNext();) {
                    WebServiceEndpoint wep = (WebServiceEndpoint) epIter.next();

                    // save the keep_generate interface
                    if (keepGeneratedList != null &&
                        keepGeneratedList.contains(wep.getEJBImplClassName())) {
                        keepGeneratedInterfaces.add(wep.
                            getServiceEndpointInterface());
                    }

                    if (wep.isJsr109Compliant() && !IS_TIE_PACKAGED) {
                        // check whether servlet impl is available.
                        if (wep.implementedByWebComponent()) {
                            String servletImpl = wep.getServletImplClassName();
                            // Looks the implementation class up as a resource, for example
                            // com.x.Impl becomes com/x/Impl.class, so its presence is checked
                            // without loading it.
                            URL implClass =
                                cl.getResource(servletImpl.replace('.', '/') +
                                               ".class");
                            if (implClass == null) {
                                throw new InstantiationException("Service Endpoint Implementation class '" +
                                                                 servletImpl + "' not found");
                            }
                        }
                        continue;
                    }
                    if (wep.hasTieClassName())
                        codegenRequired = false;
                    break;
                }
                // Must run before the final WSDL generator and createModelInfo, because it copies
                // the WSDL and mapping file out of the deployment context and stores their new
                // locations on the web service.
                doSomePreProcessing(webService, sc);
                // generating final wsdl
                FinalWsdlGenerator finalWsdlGenerator =
                    new FinalWsdlGenerator();
                finalWsdlGenerator.setWebService(sc, webService);
                // Imports are copied before WsCompile runs so it can resolve them from the copied
                // WSDL; updating, downloading and endpoint rewriting happen only after generation.
                finalWsdlGenerator.copyImports(webService.getWsdlFileAsFile());
                if (codegenRequired) {
                    ModelInfo modelInfo = createModelInfo(webService);
                    // Each generating web service writes into its own numbered subdirectory of
                    // destnDir, the counter advancing only when code is actually generated.
                    File dir =
                        new File(destnDir, DESTN_DIR_SUFFIX + counter);
                    dir.mkdir();
                    counter++;
                    wsCompile.setWebService(webService);
                    wsCompile.setModelInfo(modelInfo);
                    wsCompile.setDestnDir(dir);
                    wsCompile.setNonClassDestnDir(dir);
                    DeploymentMessages.fineGeneratingTieSources(webService.
                        getName());
                    wsCompile.run();
                }
                // final wsdl changes
                finalWsdlGenerator.updateImports();
                finalWsdlGenerator.downloadImports();
                finalWsdlGenerator.updateWsdlEndpointAddress();
            }
            // Runs when any web service in the loop generated code; organizeCompilables runs
            // once and reads every file WsCompile reports.
            if (counter > 0)
                organizeCompilables(wsCompile, sc, keepGeneratedInterfaces);
        } catch (Throwable e) {
            DeploymentMessages.fineWebServiceArtifactGenerationFailed(e);
            InstantiationException ie =
                new InstantiationException("Web service artifact generation failed:" +
                                           e.getClass().getName() + ": " +
                                           e.getMessage());
            ie.initCause(e);
            throw ie;
        } finally {
            // Deletion is safe after organizeCompilables because the sources were already read
            // into memory.
            if (!KEEP_GENERATED_CODE && destnDir != null) {
                FileUtils.deleteDirectory(destnDir);
            }
            wsCompile.shutdownDeployEnvironment();
        }
    }

    /**
     * Runs client-side stub generation for every service reference of the container that supplies
     * both a WSDL file and a mapping file, sharing one temporary directory and one WsCompile
     * instance.
     */
    public void generateCompilables(ServiceReferenceContainer sc,
                                    String classPath, J2EEComponent sco, ClassLoader cl)
            throws Exception {
        boolean codegenRequired = false;
        boolean classCompilationRequired = false;
        ServiceReferenceDescriptor desc = null;
        WsCompile wsCompile = new WsCompile(System.out, "wscompile");
        wsCompile.setVerbose(DeploymentMessages.isLoggable(java.util.logging.Level.
            FINE));
        wsCompile.setClassPath(classPath);
        wsCompile.setClassLoader(cl);
        wsCompile.genClient();
        wsCompile.createDeployEnvironment();
        File destnDir = null;
        try {
            int counter = 0;
            List serviceRefs = new ArrayList();
            for (Iterator it = sc.getServiceReferences().iterator();
                    it.hasNext();) {
                desc = (ServiceReferenceDescriptor) it.next();
                // A reference with a generated service interface must have WSDL and mapping data,
                // otherwise deployment fails; a reference without one is simply skipped when
                // either is missing.
                if (desc.hasGeneratedServiceInterface()) {
                    if (desc.hasWsdlFile() && desc.hasMappingFile())
                        codegenRequired = true;
                    else
                        throw new InstantiationException("Deployment error for service-ref \"" +
                            desc.getName() +
                            "\".\nService references with a generated service " +
                            "interface must include WSDL and mapping information.");
                } else if (desc.hasWsdlFile() && desc.hasMappingFile())
                    codegenRequired = true;

                if (codegenRequired) {
                    // Records that at least one reference produced sources, since codegenRequired
                    // is cleared after every run.
                    classCompilationRequired = true;
                    DeploymentMessages.fineGeneratingStubSources(desc.getName());
                    // Copies the WSDL and mapping file out of the deployment context first,
                    // because createModelInfo reads the mapping file and the WSDL URL this step
                    // stores on the descriptor.
                    doSomePreProcessing(desc, sco);
                    //we'll leave the wsdl untouched
                    if (!desc.hasWsdlOverride()) {
                        FinalWsdlGenerator finalWsdlGenerator =
                            new FinalWsdlGenerator();
                        finalWsdlGenerator.setServiceRef(desc, sco);
                        finalWsdlGenerator.copyImports(new File(desc.
                            getWsdlFileUrl().getFile()));
                    }
                    if (destnDir == null) {
                        // The reference name loses its first "service/" before being shortened, so
                        // a name like service/Calc gives the prefix _Cal.
                        destnDir =
                            File.createTempFile("_" +
                                                getShortName(desc.getName().
                                replaceFirst("service/", "")), DESTN_DIR_SUFFIX,
                                                destnDirRoot);
                        destnDir.delete();
                        if (!destnDir.mkdirs()) {
                            throw new InstantiationException("[ERROR] Could not create directory: " +
                                                             destnDir.getAbsolutePath());
                        }
                    }
                    File dir =
                        new File(destnDir, DESTN_DIR_SUFFIX + counter);
                    dir.mkdir();
                    counter++;
                    serviceRefs.add(desc);
                    ModelInfo modelInfo = createModelInfo(desc, wsCompile);
                    wsCompile.setServiceRef(desc);
                    wsCompile.setModelInfo(modelInfo);
                    wsCompile.setDestnDir(dir);
                    wsCompile.setNonClassDestnDir(dir);
                    wsCompile.run();
                    // Cleared so the next reference must qualify on its own.
                    codegenRequired = false;
                }
            }
            // The generating references are passed in subdirectory order, so each Service file is
            // kept according to the reference that produced it.
            if ((desc != null) && classCompilationRequired)
                organizeCompilables(wsCompile, serviceRefs, null);
        } catch (Throwable e) {
            DeploymentMessages.fineWebServiceArtifactGenerationFailed(e);
            InstantiationException ie =
                new InstantiationException("Webservice artifact generation failed:" +
                                           e.getClass().getName() + ": " +
                                           e.getMessage());
            ie.initCause(e);
            throw ie;
        } finally {
            if (!KEEP_GENERATED_CODE && destnDir != null) {
                FileUtils.deleteDirectory(destnDir);
            }
            wsCompile.shutdownDeployEnvironment();
        }
    }

    /**
     * Walks the files WsCompile reported, keeps the .java ones selected by keepSet or
     * keepGeneratedFile, and reads each into a ByteString wrapped in a ClassCompilation added to
     * compilations; an empty generated-file list is an error.
     */
    private void organizeCompilables(WsCompile wsCompile, Object desc,
                                     Set keepSet)
            throws Exception {
        ByteString source = null;
        ClassCompilation compilation = null;
        byte[] bytes = null;
        FileInputStream fis = null;
        Iterator generatedFiles = wsCompile.getGeneratedFiles().iterator();
        if (generatedFiles.hasNext()) {
            while (generatedFiles.hasNext()) {
                GeneratedFileInfo next =
                    (GeneratedFileInfo) generatedFiles.next();
                String fileType = next.getType();
                // Class names are derived relative to the numbered subdirectory each file was
                // generated into; non-Java files yield null, which never matches keepSet.
                String className =
                        getGeneratedFileClassName(next.getFile(), 
                            wsCompile.getDestnDir().getAbsolutePath());

                boolean keepFile = (keepSet != null &&
                        keepSet.contains(className));

                Object fileDesc = desc;
                if (desc instanceof List && fileType.equals("Service"))
                    fileDesc = ((List) desc).get(getGeneratedFileDirIndex(next.getFile(),
                            wsCompile.getDestnDir().getAbsolutePath()));
                if (keepFile ||
                    keepGeneratedFile(fileType, fileDesc)) {
                    File file = next.getFile();
                    String origPath = file.getPath();
                    if (origPath.endsWith(".java")) {
                        // The buffer is sized from the file length and filled by one read before
                        // the ByteString is used; an empty file returns -1 and raises the
                        // IOException.
                        bytes = new byte[(int) file.length()];
                        fis = new FileInputStream(file);
                        source = new ByteString(bytes);
                        if (fis.read(bytes) == -1) {
                            throw new IOException("file " +
                                                  file.getAbsolutePath() +
                                                  " not read");
                        }
                        fis.close();
                        // The compilation holds only the source; compile() does nothing here, and
                        // cleanSource resets the held ByteString so its bytes can be released.
                        compilation = new ClassCompilation(className) {
                            public void compile() {
                            }

                            public void cleanSource() {
                                this.source.reset();
                            }
                            ;
                        };
                        compilation.setSource(source);
                        compilations.add(compilation);
                    }
                }
            }
        } else
            throw new InstantiationException("[ERROR] No web service artifacts generated.");
        DeploymentMessages.fineWebServiceArtifactGenerationCompleted();
    }

    /**
     * Strips the numbered directory holding the file (a sibling of the given destination
     * directory) plus its trailing separator and the .java suffix, then
     * turns separators into dots; for directory /t/0 and file /t/0/pkg/Foo.java, ind is 5 and the
     * result is pkg.Foo.
     */
    private String getGeneratedFileClassName(File file,
                                             String absolutePath) {
        String path = file.getPath();
        if (!path.endsWith(".java"))
            return null;
        // strip the destination directory prefix and the ".java" suffix
        int ind = path.indexOf(FSC, new File(absolutePath).getParent().length() + 1) + 1;
        int len = path.length();
        path = path.substring(ind, len - ".java".length());
        path = path.replace(FSC, '.');
        return path;
    }

    /**
     * Returns the number of the subdirectory, beside the given destination directory, that the
     * file was generated into.
     */
    private int getGeneratedFileDirIndex(File file, String absolutePath) {
        String path = file.getPath();
        int start = new File(absolutePath).getParent().length() + 1;
        return Integer.parseInt(path.substring(start + DESTN_DIR_SUFFIX.length(),
                                               path.indexOf(FSC, start)));
    }

    /**
     * Prepares a service reference for code generation by copying its WSDL and mapping file from
     * the component's context into the deployment directory and pointing the descriptor at the
     * copies.
     */
    private void doSomePreProcessing(ServiceReferenceDescriptor desc,
                                     J2EEComponent sco) throws InstantiationException {
        OutputStream os = null;
        String fileName = null;
        // for wsdl
        if (desc.hasWsdlOverride()) {
            // timestamp validation
            if (desc.isWsdlOverrideAFile()) {
                File wsdl = new File(desc.getWsdlOverride().getFile());
                desc.setWsdlOverrideLastModified(new Long(wsdl.lastModified()).
                    toString());
            }
        } else if (desc.getWsdlFileUri() != null) {
            try {
                // A WSDL outside the /wsdl folder is only logged at FINE level; copying goes on
                // regardless.
                String wsdlParent = getWsdlParentDir(desc.getWsdlFileUri());
                if (!wsdlParent.startsWith("/wsdl")) {
                    DeploymentMessages.fineInvalidWSDLPackaging(desc.
                        getWsdlFileUri());
                }
                // get from context
                byte[] wsdlFileBytes =
                    ContextUtils.readFromContext(sco.getContext(),
                                                 desc.getWsdlFileUri(),
                                                 false).getBytes();
                fileName = new File(desc.getWsdlFileUri()).getName();
                // The copy lands under client-wsdl plus the WSDL's folder with its first /wsdl
                // removed, so WEB-INF/wsdl/sub/a.wsdl ends up at client-wsdl/sub/a.wsdl, keeping
                // relative imports in the same layout.
                File wsdlDir =
                    new File(ContextUtils.getFile(sco.getDeploymentContext(),
                                                  false) + FS + clientWsdlPrefix,
                             wsdlParent.replaceFirst("/wsdl", ""));
                WsUtil.makeDirs(wsdlDir);
                File wsdlFile = new File(wsdlDir, fileName);
                os = new BufferedOutputStream(new FileOutputStream(wsdlFile));
                os.write(wsdlFileBytes);
                // From here on WsCompile and createModelInfo read the WSDL from this copied file
                // rather than from the archive.
                desc.setWsdlFileUrl(wsdlFile.toURL());
            } catch (IOException e) {
                // The IOException's message is kept but the exception itself is not attached as a
                // cause.
                throw new InstantiationException("Error reading " +
                    desc.getWsdlFileUri() + " in " + sco.getContext() +
                    ": " + e.getMessage());
            } finally {
                // Close failures are ignored so they cannot hide an earlier exception or the
                // successful copy.
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e) {
                }
            }
        }
        // for mapping-file
        if (desc.getMappingFileUri() != null) {
            try {
                byte[] mappingFileBytes =
                    ContextUtils.readFromContext(sco.getContext(),
                                                 desc.getMappingFileUri(),
                                                 false).getBytes();
                fileName = new File(desc.getMappingFileUri()).getName();
                // Client mapping files go into client-mapping-file under the deployment directory,
                // separate from the server mapping-file directory, and the copy is registered
                // through ServiceReferenceDescriptorRuntime.
                File mapDir =
                    new File(ContextUtils.getFile(sco.getDeploymentContext(),
                                                  false),
                             "client-mapping-file");
                WsUtil.makeDirs(mapDir);
                File tmpMappingFile = new File(mapDir, fileName);
                os =
                        new BufferedOutputStream(new FileOutputStream(tmpMappingFile));
                os.write(mappingFileBytes);
                ServiceReferenceDescriptorRuntime.setMappingFile(desc,
                    tmpMappingFile);
            } catch (IOException e) {
                throw new InstantiationException("IO Error reading " +
                    desc.getMappingFileUri() + " in " + sco.getContext() +
                    ": " + e.getMessage());
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Server counterpart: copies the WSDL either into the publish location or into server-wsdl
     * under the deployment directory, then copies the mapping file, and records both locations on
     * the web service.
     */
    private void doSomePreProcessing(WebService ws,
                                     J2EEComponent sco) throws InstantiationException {
        OutputStream os = null;
        String fileName = null;

        // copy the wsdl out of the deployment context
        try {
            File rootwsdlDir = null;
            File actualWsdlDir = null;
            File wsdlDirBase = null;
            String wsdlFileURI = ws.getWSDLFileURI();
            
            fileName = new File(wsdlFileURI).getName();
            String wsdlParent = getWsdlParentDir(wsdlFileURI);
            
            if (!wsdlParent.startsWith("/wsdl")) {
                DeploymentMessages.fineInvalidWSDLPackaging(wsdlFileURI);
            }
            
            // A publish URL is only accepted when it is a file URL; its path becomes the WSDL
            // root, with the WSDL's subfolder below it.
            if (ws.getWSDLPublishURL() != null) {
                if (!ws.hasWSDLFilePublish()) {
                    throw new InstantiationException("can not publish to a non 'file://' URL");
                }
                wsdlDirBase =  new File (ws.getWSDLPublishURL().getFile());                 
                rootwsdlDir = wsdlDirBase;
                actualWsdlDir = new File(wsdlDirBase, wsdlParent.replaceFirst("/wsdl", ""));                
            }
            else {
                // Without a publish URL the WSDL root is server-wsdl inside the deployment
                // directory, and the WSDL's subfolder with /wsdl removed goes below it.
                wsdlDirBase = ContextUtils.getFile(sco.getDeploymentContext(), false);   
                actualWsdlDir = new File(new File (wsdlDirBase, serverWsdlPrefix),
                        wsdlParent.replaceFirst("/wsdl", ""));
                rootwsdlDir = new File (wsdlDirBase, serverWsdlPrefix);                        
            }
            
            WsUtil.makeDirs(actualWsdlDir);                
            File wsdlFile = new File (actualWsdlDir, fileName );            
            byte[] wsdlFileBytes = ContextUtils.readFromContext(sco.getContext(),
                    wsdlFileURI, false).getBytes();
            os = new BufferedOutputStream(new FileOutputStream(wsdlFile));
            os.write(wsdlFileBytes);
            // The root directory and the copied file are both stored, because later steps such as
            // FinalWsdlGenerator read the WSDL through getWsdlFileAsFile.
            ws.setWSDLDirectory(rootwsdlDir);
            ws.setWSDLFile(wsdlFile);
        } catch (IOException e) {
            throw new InstantiationException(
                "IO Error reading " + ws.getWSDLFileURI() + " in " +
                sco.getContext() + ": " + e.getMessage());
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }

        
        try {
            String mappingFileURI = ws.getMappingFileURI();
            fileName = new File(mappingFileURI).getName();
            // The mapping file is always copied into mapping-file under the deployment directory,
            // whatever the WSDL publish setting.
            File mapDir =
                new File(ContextUtils.getFile(sco.getDeploymentContext(), false),
                         "mapping-file");
            WsUtil.makeDirs(mapDir);
            File tmpMappingFile = new File(mapDir, fileName);
            byte[] mappingFileBytes =
                ContextUtils.readFromContext(sco.getContext(), mappingFileURI, false).
                getBytes();
            os = new BufferedOutputStream(new FileOutputStream(tmpMappingFile));
            os.write(mappingFileBytes);
            ws.setMappingFile(tmpMappingFile);
        } catch (IOException e) {
            throw new InstantiationException("IO Error reading " +
                ws.getMappingFileURI() + " in " + sco.getContext() +
                ": " + e.getMessage());
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }


    }

    /**
     * Expects a URI starting with META-INF or WEB-INF; the parent folder loses that prefix (8 or 7
     * characters) and separators become slashes, so WEB-INF/wsdl/sub/a.wsdl gives /wsdl/sub and
     * META-INF/wsdl/a.wsdl gives /wsdl.
     */
    private String getWsdlParentDir(String wsdlUri) {
        String parent = new File(wsdlUri).getParent();
        if (wsdlUri.toUpperCase().startsWith("META-INF")) {
            // get rid of the META-INF prefix
            parent = parent.substring(8);
        } else // get rid of the WEB-INF prefix
        {
            parent = parent.substring(7);
        }
        return parent.replace(FSC, '/');
    }

    /**
     * Splits the given class path on the platform path separator, turns each entry into a file
     * URL and adds this class's code-source URL, for a new URLClassLoader.
     */
    private ClassLoader getClassLoader(String classPath) throws MalformedURLException {
        URL codeSource=this.getClass().getProtectionDomain().getCodeSource().getLocation();
        String[] result=classPath.split(File.pathSeparator);
        URL[] urls=new URL[result.length+1];
        for(int x=0;x<result.length;x++) {
            urls[x]=new File(result[x]).toURL();            
        }
        urls[result.length]=codeSource;
        return new URLClassLoader(urls);
    }

    /**
     * Shortens a name for a temporary-directory prefix: names of three or more characters keep
     * their first three, shorter ones get a leading underscore, so Calculator gives Cal and Ab
     * gives _Ab.
     */
    private String getShortName(String wsName) {
        return (wsName.length()<3)?"_"+wsName:wsName.substring(0,3);
    }
}
