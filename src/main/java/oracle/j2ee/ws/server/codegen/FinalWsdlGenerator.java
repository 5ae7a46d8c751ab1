/*
 * Rewrites a deployed web service's WSDL so that each endpoint's address reflects where it is
 * actually served, and copies the documents it imports into the output directory. One of the two
 * setters must be called first to fix the WSDL file, its metadata directory, the component and,
 * for a web service, the root URL. Then copyImports walks relative imports recursively, copying
 * each one and recording a WsdlImportProcessor per file. downloadImports and updateImports later
 * reuse those processors. updateWsdlEndpointAddress builds an XSLT stylesheet in memory and runs
 * it over the WSDL, replacing the original file.
 */
package oracle.j2ee.ws.server.codegen;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.J2EEComponent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.wsdl.Import;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPWSDLConstants;
import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.J2EEServerConstants;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.IncludeSchemaElement;

/**
 * Generate the final WSDL from a template
 */
public class FinalWsdlGenerator {

    /**
     * Directory that receives the temporary final WSDL; it is set from the WSDL file's own
     * directory in both setters.
     */
    private File outputDir;
    /**
     * Root WSDL on disk; its parent path is the base that copy and copyImports strip from absolute
     * paths to get a relative subdirectory.
     */
    private File wsdlFile;
    private J2EEComponent sco;
    /**
     * One WsdlImportProcessor per copied document, filled by copyImports and read by
     * downloadImports, updateImports and manipulateWsdlLocation; the list is created in both
     * setters.
     */
    private List importProcessors;
    private String rootURLString;
    /**
     * Parent of the WSDL's URI inside the component, always with forward slashes, e.g.
     * "META-INF/wsdl" for "META-INF/wsdl/x.wsdl".
     */
    private String wsdlMetaLocn;
    private URL relativeImportWsdlUrl;
    private WebService webService;
    /**
     * Set by getResolvedRelImortLocn whenever an import climbs with "..", so updateImports knows
     * to relocate those files.
     */
    private boolean moveWsdlsAndImports = false;

    final static String DEFAULT_ROOT_URL = "http://localhost:8888";
    private static final String ENDPOINT_ADDRESS_PARAM_NAME = "endpointAddressParam";

    /**
     * Placeholder directory names, one per "../" level, that copyFile nests climbing imports
     * under; seven levels are available.
     */
    private static final String[] relDummyNames = {"a","b","c","d","e","f","g"};

    /**
     * Configures the generator for a service reference: no WebService is kept, so copyImports will
     * record no processors.
     */
    public void setServiceRef(ServiceReferenceDescriptor desc, J2EEComponent sco) {
        setFinalWsdlDir(new File(desc.getWsdlFileUrl().getFile()).getParentFile());
        setWsdlFile(new File(desc.getWsdlFileUrl().getFile()));
        wsdlMetaLocn = new File(desc.getWsdlFileUri()).getParent().replace(File.separatorChar,'/');
        this.sco = sco;
        importProcessors = new ArrayList();
    }

    /**
     * Configures the generator for a deployed web service and must run before the other
     * operations, which read the fields set here.
     */
    public void setWebService(J2EEComponent sco, WebService webService)
        throws InstantiationException {
        this.sco = sco;
        this.webService = webService;

        setFinalWsdlDir(webService.getWSDLDirectory());
        setWsdlFile(webService.getWsdlFileAsFile());

        WebServicesDescriptor desc = webService.getWebServicesDescriptor();
        String host = desc.getHost();
        String port = desc.getPort();
        String protocol = desc.getProtocol();
        // All three parts are needed to build a root URL; if any is missing the default is used.
        if (host != null && port != null && protocol != null) {
            rootURLString = protocol + "://" + host + ":" + port;
            
        } else {
            rootURLString = DEFAULT_ROOT_URL;
        }

        // The base URL for relative imports is composed once here from one chosen endpoint;
        // copyImports appends each file's subdirectory to it.
        if(webService.getResolveRelativeImports()) {
            try {                 
                WebServiceEndpoint endpointForImport = webService.pickEndpointForRelativeImports();
                relativeImportWsdlUrl = endpointForImport.composeRelativeImportAddress(new URL(rootURLString));
            }catch (MalformedURLException me) {
                throw new InstantiationException (me.getMessage());
            }
        }

        // The import processor list is created here as well as in setServiceRef.
        wsdlMetaLocn = new File(webService.getWSDLFileURI()).getParent().
            replace(File.separatorChar,'/');
        importProcessors = new ArrayList();
    }

    public void setWsdlFile(File wsdlFile) {
        this.wsdlFile = wsdlFile;
    }

    public void setFinalWsdlDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public File getFinalWsdlDir() {
        return outputDir;
    }

    /**
     * Update the endpoint address of the wsdl
     *
     * @exception Exception if the wsdl cannot be updated successfully
     */
    public void updateWsdlEndpointAddress() throws Exception {

        OutputStream outputStream = null;
        InputStream wsdlInputStream = null;
        
        try {
     
            // Gets the wsdl name of web service
            String webServiceName;

            // Without a service name, the WSDL URI is flattened into a name, e.g.
            // "META-INF/wsdl/a.wsdl" becomes "META-INF_wsdl_a_wsdl", used for messages and the
            // temp file prefix.
            if ((webServiceName = webService.getName()) == null) {
            
                webServiceName = webService.getWSDLFileURI().replace('/','_').replace('.','_');
            }

            // Wsdl generated
            wsdlInputStream =
                new BufferedInputStream(
                    new FileInputStream(wsdlFile));

            // The stylesheet and these parameters must agree: createTemplatesForEndpoint declares
            // endpointAddressParam0, 1, … in the order getEndpoints returns, and the loop below
            // sets them in that same order.
            Source XsltWsdlDocument = new StreamSource(wsdlInputStream);

            // Get XSLT Template
            Templates templates = createTemplatesForEndpoint();

            Transformer transformer = templates.newTransformer();

            // Parametrers (containning the address of endpoints) are loaded
            Collection endpoints = webService.getEndpoints();
            URL rootURL = new URL(rootURLString); 

            // The index pairs each endpoint with the parameter of the same number declared in the
            // stylesheet.
            int endpointNum = 0;
            for(Iterator iter = endpoints.iterator();iter.hasNext();) {
                WebServiceEndpoint next = (WebServiceEndpoint)iter.next();
                if(!next.hasEndpointAddressURI()) {
                    DeploymentMessages.fineNoServiceAddressURI(webServiceName, next.getEndpointName());
                }

                String actualAddress = null;
                // A publish URL or web-site tag yields a full absolute address; otherwise the
                // address is the placeholder token followed by the endpoint's sub-context URI,
                // left for later substitution.
                if (webService.getWSDLPublishURL() != null                           
                        || ( webService.getWebServicesDescriptor() != null &&
                        webService.getWebServicesDescriptor().isWebSiteTagDefined())) {

                    actualAddress = next.composeEndpointAddress(rootURL).toExternalForm();
                }else {

                    next.composeEndpointAddress(rootURL).toExternalForm();
                    actualAddress = J2EEServerConstants.SCHEME_HOST_PORT_AND_CONTEXT_TO_REPLACE + next.getEndpointAddressSubContextUri();

                }
                
                // Sets the value read by the matching xsl:value-of in the generated template, e.g.
                // the second endpoint fills endpointAddressParam1.
                transformer.setParameter(ENDPOINT_ADDRESS_PARAM_NAME + endpointNum,
                                         actualAddress);
                endpointNum++;
            }
          
          
            // Generates final wsdl
          
            File finalWsdlFile = File.createTempFile(
                webServiceName.length()<3?"__"+webServiceName:webServiceName, ".wsdl", outputDir);
            // The "__" padding above keeps the createTempFile prefix at three or more characters,
            // which that method requires; a name "ab" becomes prefix "__ab".
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(finalWsdlFile));
            transformer.transform(XsltWsdlDocument, new StreamResult(outputStream));
            outputStream.flush();
            outputStream.close();
            // Both streams are closed before the original is deleted, so neither file is still
            // held open during the delete and rename.
            wsdlInputStream.close();

            //delete original wsdl
            File origWsdlFile = new File(webService.getWsdlFileAsFile().getAbsolutePath());
            boolean failed = false;
            // The original WSDL is deleted and the transformed file renamed into its place; if
            // either step fails, the service is pointed at the temporary file instead, so the
            // rewritten WSDL is still the one used.
            if(webService.getWsdlFileAsFile().delete()) {
                //rename finalmodified wsdl to original one
                if (!finalWsdlFile.renameTo(origWsdlFile)) {
                    failed = true;
                }
            }else {
                failed = true;
            }
                
            if(failed) {
                webService.setWSDLFile(finalWsdlFile);
            }
            DeploymentMessages.fineWSDLUpdated(webServiceName, origWsdlFile.getAbsolutePath());
                
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a validation error from createTemplatesForEndpoint, is
            // rethrown with the source WSDL path and the cause attached.
            throw new Exception(
                "[Error] Could not update end-point address for :"
                + wsdlFile.getAbsolutePath(),
                e);
        } finally {
            // Repeats the closes for the failure path; errors while closing are ignored so they
            // cannot hide the original exception.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (wsdlInputStream != null) {
                    wsdlInputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the stylesheet text as UTF-8 bytes and compiles it into reusable Templates; for each
     * endpoint it declares one parameter and writes the templates that replace its address.
     */
    private Templates createTemplatesForEndpoint() throws Exception {

           Collection endpoints = webService.getEndpoints();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");

        SOAPWSDLConstants soapwsdlConstants11 =
            SOAPWSDLConstants.getSOAPWSDLConstants(SOAPVersion.SOAP_11);
        SOAPWSDLConstants soapwsdlConstants12 =
            SOAPWSDLConstants.getSOAPWSDLConstants(SOAPVersion.SOAP_12);

        // The soap and soap12 prefixes bound here are the ones writeReplaceAddressTemplate puts
        // into its match patterns, and the jms prefix serves JMS addresses.
        writer.write(
            "<xsl:transform version=\"1.0\" "
                + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                + "xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" "
                + "xmlns:soap=\""
                + soapwsdlConstants11.getSOAPBindingNamespace()
                + "\""
                + " xmlns:soap12=\""
                + soapwsdlConstants12.getSOAPBindingNamespace()
                + "\""
                + " xmlns:"
                + "jms"
                + "=\""
                + "http://www.oracle.com/technology/oracleas/wsdl/jms"
                + "\">\n");

        // Must count exactly as the loop in updateWsdlEndpointAddress does, so parameter names
        // line up.
        int endpointNum = 0;
        

        for(Iterator iter = endpoints.iterator();iter.hasNext();) {
            WebServiceEndpoint endpoint = (WebServiceEndpoint)iter.next();
            // Every endpoint needs a port, since the match pattern names it.
            if (!endpoint.hasWsdlPort()) {
                throw new Exception("No WSDL port specified for endpoint "
                    + endpoint.getEndpointName());
            }

            // A missing service name is tolerated only for the "jms" implementor type.
            if (!endpoint.hasServiceName() && !endpoint.getImplementorType().equals("jms")) {
                throw new Exception(
                    "Runtime settings error.  Cannot find service name for endpoint "
                        + endpoint.getEndpointName());
            }

            String actualAddressParam = ENDPOINT_ADDRESS_PARAM_NAME + endpointNum;
           
            writer.write(
                "<xsl:param name=\""
                    + actualAddressParam
                    + "\"/>\n");

            // The endpoint's SOAP version picks which address element the template matches;
            // anything other than SOAP 1.2 is treated as 1.1.
            if (SOAPVersion.SOAP_12.equals(endpoint.getSoapVersion())) {
                writeReplaceAddressTemplate(
                    writer,
                    endpoint,
                    actualAddressParam,
                    "soap12");
            } else {
                writeReplaceAddressTemplate(
                    writer,
                    endpoint,
                    actualAddressParam,
                    "soap");
            }
            endpointNum++;
        }

        // Identity template for mode "copy": every node and attribute not matched by an address
        // template is copied unchanged.
        writer.write(
            "<xsl:template match=\"@*|node()\" mode=\"copy\"><xsl:copy><xsl:apply-templates select=\"@*\" mode=\"copy\"/><xsl:apply-templates mode=\"copy\"/></xsl:copy></xsl:template>\n");
        writer.write("</xsl:transform>\n");
        writer.close();

        byte[] stylesheet = bos.toByteArray();

      
        Source stylesheetSource =
            new StreamSource(new ByteArrayInputStream(stylesheet));
        TransformerFactory transformerFactory =
            TransformerFactory.newInstance();

       
        Templates templates =
            transformerFactory.newTemplates(stylesheetSource);

        return templates;
    }

    /**
     * Appends templates that switch the whole document into copy mode and replace one port's
     * address element, matched by service namespace, service name and port name.
     */
    private void writeReplaceAddressTemplate(
        OutputStreamWriter writer,
        WebServiceEndpoint endpoint,
        String actualAddressParam,
        String soap11PrefixOrSoap12Prefix)
        throws IOException {
        // The root template starts copy mode, so the more specific address template below wins for
        // its element and the identity template handles the rest.
        writer.write(
            "<xsl:template match=\"/\"><xsl:apply-templates mode=\"copy\"/></xsl:template>\n");
        if (endpoint.getServiceName() != null) {
            writer.write(
                "<xsl:template match=\"wsdl:definitions[@targetNamespace='");
            writer.write(endpoint.getServiceName().getNamespaceURI());
            writer.write("']/wsdl:service[@name='");
            writer.write(endpoint.getServiceName().getLocalPart());
            writer.write("']/wsdl:port[@name='");
        } else {
            writer.write(
                "<xsl:template match=\"wsdl:definitions/wsdl:service/wsdl:port[@name='");
        }
        writer.write(endpoint.getPortName().getLocalPart());
       
        // An endpoint with either JNDI name set is treated as JMS; otherwise its SOAP address's
        // location is taken from the stylesheet parameter.
        if (endpoint.getJndiDestinationName() == null && endpoint.getJndiConnectionFactoryName() == null) {
            writer.write(
                "']/" + soap11PrefixOrSoap12Prefix + ":address\" mode=\"copy\">");
            writer.write("<xsl:element name=\"" + soap11PrefixOrSoap12Prefix + ":address\">");
            writer.write("<xsl:attribute name=\"location\">");
            writer.write(
                "<xsl:value-of select=\"$"
                    + actualAddressParam
                    + "\"/>");
        } else {
            // For JMS, each jms:propertyValue under the port's jms:address is replaced with an
            // endpoint-location property whose value is the endpoint address URI written
            // literally, so the declared parameter is not read.
            writer.write("']/jms:address/jms:propertyValue\" mode=\"copy\">");

            writer.write("<xsl:element name=\"jms:propertyValue\">");
            writer.write("<xsl:attribute name=\"name\">endpoint-location");
            writer.write("</xsl:attribute>");
            writer.write("<xsl:attribute name=\"type\">String");
            writer.write("</xsl:attribute>");
            writer.write("<xsl:attribute name=\"value\">" +
                endpoint.getEndpointAddressURI());

        }
        // These closing tags finish the attribute, element and template opened in either branch
        // above.
        writer.write("</xsl:attribute>");
        writer.write("</xsl:element>");
        writer.write("</xsl:template>");
    }




    
    /**
     * Starts the recursive copy with an empty set of visited paths.
     */
    public void copyImports(File wsdlFile) throws InstantiationException {
        copyImports(wsdlFile, new TreeSet());
    }

    /**
     * Copies each relatively imported WSDL, schema import and schema include next to the file that
     * references it, then recurses into the copy.
     */
    private void copyImports(File wsdlFile, Set copiedFiles) throws InstantiationException {
        try {            
            // Visited absolute paths stop import cycles and repeat copies, e.g. two files that
            // import each other are each processed once.
            if(copiedFiles.contains(wsdlFile.getAbsolutePath())) {                 
                return;
            }
            copiedFiles.add(wsdlFile.getAbsolutePath());

            File wsdlFileDir = wsdlFile.getParentFile();

            // Subdirectory of this file relative to the root WSDL's directory, e.g.
            // "/out/wsdl/sub" under "/out/wsdl" gives "/sub".
            String relativeImportDir =  wsdlFileDir.getAbsolutePath().substring(this.wsdlFile.getParent().length());

            if(relativeImportDir!=null) {
                relativeImportDir = relativeImportDir.replace(File.separatorChar,'/');
            }
            WsdlImportProcessor wsp = new WsdlImportProcessor(wsdlFile); 

            // Processors are kept only for a web service, so the later download and update steps
            // can rewrite these same documents.
            if(webService != null) {
                if(webService.getResolveRelativeImports()) {
                    wsp.setRelativeImportWsdlUrl(new URL(relativeImportWsdlUrl.toString()+relativeImportDir));
                 }
                 importProcessors.add(wsp);
             }
            // relative wsdl imports
            if(wsp.hasRelativeImports()) {
                // Each copied file is recursed into, so imports of imports are copied too.
                for (Iterator iter = wsp.getRelativeWsdlImports().iterator();iter.hasNext();) {
                    Import next = (Import)iter.next();
                    String importLocation = next.getLocationURI();
                    DeploymentMessages.fineCopyingWSDLImport(importLocation);
                    copyImports(copy(importLocation, wsdlFileDir), copiedFiles);
                }
                // relative wsdl schema imports
                for (Iterator iter = wsp.getRelativeSchemaImports().iterator();iter.hasNext();) {
                    ImportSchemaElement next = (ImportSchemaElement)iter.next();
                    String importLocation = next.getSchemaLocation();
                    DeploymentMessages.fineCopyingXMLSchemaImport(importLocation);
                    copyImports(copy(importLocation, wsdlFileDir), copiedFiles);
                }

                for (Iterator iter = wsp.getRelativeSchemaIncludes().iterator();iter.hasNext();) {
                    IncludeSchemaElement next = (IncludeSchemaElement)iter.next();
                    String importLocation = next.getSchemaLocation();
                    DeploymentMessages.fineCopyingXMLSchemaImport(importLocation);
                    copyImports(copy(importLocation, wsdlFileDir), copiedFiles);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new InstantiationException("IO Error parsing imports in " + wsdlFile + " :  " + e.getMessage());
        }
                    
    }
    
    /**
     * Reads one relatively imported document from the component's naming context and writes it to
     * copyLocn/importLocation, returning the written file.
     */
    private File copy(String importLocation, File copyLocn) throws IOException, InstantiationException
    {
        // The importing file's subdirectory under the WSDL directory is appended to the metadata
        // location, so lookups in the context mirror the disk layout.
        String relativeImportDir = copyLocn.getAbsolutePath().substring(wsdlFile.getParent().length());
        if(relativeImportDir!=null) {
            relativeImportDir = relativeImportDir.replace(File.separatorChar,'/');
        }
        String wsdlMetaDir = wsdlMetaLocn + relativeImportDir;
        File outputFile = new File(copyLocn,importLocation);
        // Rejects, before anything is read or written, an import whose target resolves outside the
        // module root.
        checkImportLocation(outputFile, importLocation);

        // The context path comes from getResolvedRelImortLocn, which may also raise
        // moveWsdlsAndImports.
        byte wsdlFileBytes[] =
            ContextUtils.readFromContext(sco.getContext(), getResolvedRelImortLocn(wsdlMetaDir, importLocation), false).getBytes();

        File dir = outputFile.getParentFile();
        if(dir != null) {
            WsUtil.makeDirs(dir);    
        }
        // A write failure is rethrown with the source and target but without the original cause;
        // the stream is closed either way.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile));
        try
        {
            os.write(wsdlFileBytes);
        }
        catch(IOException io)
        {
            throw new IOException("Error copying " + importLocation  + " to " + outputFile.getAbsolutePath());
        }
        finally
        {
            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
            }
        }
        return outputFile;
    }
    
    /**
     * Climbs one directory per non-empty segment of wsdlMetaLocn, e.g. "META-INF/wsdl" climbs two
     * levels from the WSDL's directory, giving the directory that holds the metadata tree.
     */
    private File getImportRootDir() {
        File root = wsdlFile.getParentFile();
        if (wsdlMetaLocn != null) {
            String[] segments = wsdlMetaLocn.split("/");
            for (int i = 0; i < segments.length; i++) {
                // Climbing stops at the filesystem root instead of producing null.
                if (segments[i].length() > 0 && root != null && root.getParentFile() != null) {
                    root = root.getParentFile();
                }
            }
        }
        return root;
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the check.
     */
    private void checkImportLocation(File file, String importLocation) throws IOException {
        File root = getImportRootDir();
        if (root == null) {
            return;
        }
        String rootPath = root.getCanonicalPath();
        String path = file.getCanonicalPath();
        // A trailing separator is required so that a sibling such as "/mod2" is not accepted as
        // lying inside "/mod".
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!path.equals(rootPath) && !path.startsWith(prefix)) {
            throw new IOException("Import location " + importLocation + " resolves outside of " + rootPath);
        }
    }

    /**
     * Turns an import location relative to wsdlMetaDir into a path inside the component context,
     * folding leading "../" steps into the directory.
     */
    private String getResolvedRelImortLocn(String wsdlMetaDir, String importLocation) throws IOException {
        StringBuffer finalLocn = new StringBuffer();

        // Absolute locations are refused, as this method only handles relative ones.
        if(importLocation.startsWith("/"))
           throw new IOException(" relative import location can-not start with '/'");

        // Plain relative locations are appended directly, e.g. "META-INF/wsdl" and "t.xsd" give
        // "META-INF/wsdl/t.xsd".
        if(!importLocation.startsWith("..")) {
            finalLocn.append(wsdlMetaDir);
            finalLocn.append("/");
            finalLocn.append(importLocation);
        }else if(importLocation.startsWith("..")) {
            // Any ".." location marks the deployment for relocation in updateImports.
            moveWsdlsAndImports = true;
            // create temparray of path locn
            String [] metaSplit = wsdlMetaDir.split("/");
            // For "../../t.xsd": lastIndexOf("../") is 3, so last_pos is 6, rels is (6+1)/3 = 2
            // and finalImport is "t.xsd"; with "META-INF/wsdl/sub" only "META-INF/" is kept,
            // giving "META-INF/t.xsd".
            int last_pos = importLocation.lastIndexOf("../")+3;
            int rels = (last_pos+1)/3;
            String finalImport = importLocation.substring(last_pos);
           
            for(int i=0;i<metaSplit.length-rels;i++) {
                finalLocn.append(metaSplit[i]);
                finalLocn.append("/");
            }
            finalLocn.append(finalImport);            
        }
        return finalLocn.toString();
    }

    /**
     * With no web service, or one asking for it, each recorded processor downloads its external
     * imports and then rewrites its WSDL to refer to them.
     */
    public void downloadImports() throws Exception {
        //does the remote wsdl import processing.
        if(webService == null || webService.getDownloadExternalImports()) {
            for(Iterator impIt=importProcessors.iterator();impIt.hasNext();) {
                WsdlImportProcessor wsImp = (WsdlImportProcessor)impIt.next();
                wsImp.downLoadExternalImports();
                wsImp.updateExternalWsdlImport();
            }
        }
    }
    
    /**
     * Must run after copyImports, since both moveWsdlsAndImports and the processor list are filled
     * there.
     */
    public void updateImports() throws Exception{

        // relocate imports reached through "../" below the wsdl directory
        if (moveWsdlsAndImports) {
            // The relocated imports stay under the WSDL's directory, which becomes the service's
            // WSDL directory.
            manipulateWsdlLocation();
            webService.setWSDLDirectory(wsdlFile.getParentFile());
        } else if( !webService.getWSDLDirectory().equals(wsdlFile.getParentFile())) {
            webService.setWSDLDirectory(wsdlFile.getParentFile());
        }

        // Each recorded processor then rewrites its relative imports.
        if(webService.getResolveRelativeImports()) {
            for(Iterator impIt=importProcessors.iterator();impIt.hasNext();) {
                WsdlImportProcessor wsImp = (WsdlImportProcessor)impIt.next();
                wsImp.updateRelativeWsdlImport();
            }
        }
    }

    /**
     * Moves every "../" WSDL and schema import target below the WSDL directory and has each
     * processor rewrite the references to the new locations.
     */
    private void manipulateWsdlLocation() throws Exception {

        File wsdlFileDir = wsdlFile.getParentFile();
        // The map from import element to new location is shared across all processors and grows as
        // they are handled.
        HashMap resolvedRelativeLocations = new HashMap();
        for(Iterator impIt=importProcessors.iterator();impIt.hasNext();) {
            WsdlImportProcessor wsp = (WsdlImportProcessor)impIt.next();
            // relative wsdl imports
            if(wsp.hasRelativeImports()) {
                for (Iterator iter = wsp.getRelativeWsdlImports().iterator();iter.hasNext();) {
                    Import next = (Import)iter.next();
                    String importLocation = next.getLocationURI();
                    DeploymentMessages.fineCopyingWSDLImport(importLocation);
                    resolvedRelativeLocations.put(next, copyFile(importLocation, wsdlFileDir));
                }
                // relative wsdl schema imports
                for (Iterator iter = wsp.getRelativeSchemaImports().iterator();iter.hasNext();) {
                    ImportSchemaElement next = (ImportSchemaElement)iter.next();
                    String importLocation = next.getSchemaLocation();
                    DeploymentMessages.fineCopyingXMLSchemaImport(importLocation);
                    resolvedRelativeLocations.put(next, copyFile(importLocation, wsdlFileDir));
                }

                // The processor receives the whole accumulated map, including entries from earlier
                // processors.
                wsp.updateRelRelativeWsdlImport(resolvedRelativeLocations);
            }
        }
    }

    /**
     * Moves a file referenced through "../" into placeholder directories
     * below the given location and returns its new relative location.
     */
    private String copyFile(String importLocation, File copyLocn) throws IOException {
        // Locations not starting with "../" need no move and are returned unchanged.
        if(!importLocation.startsWith("../"))
            return importLocation;

        File inputFile = new File(copyLocn,importLocation);
        checkImportLocation(inputFile, importLocation);

        StringBuffer finalLocn = new StringBuffer();

        // Same counting as getResolvedRelImortLocn: "../../t.xsd" gives rels 2, so the new
        // location is "a/b/t.xsd".
        int last_pos = importLocation.lastIndexOf("../")+3;
        int rels = (last_pos+1)/3;
        
        for(int i=0;i<rels;i++) {
            finalLocn.append(relDummyNames[i]);
            finalLocn.append("/");
        }
        finalLocn.append(importLocation.substring(last_pos));

        File outputFile = new File(copyLocn,finalLocn.toString());
        // The destination is checked as well as the source, so neither may fall outside the module
        // root.
        checkImportLocation(outputFile, importLocation);

        File dir = outputFile.getParentFile();
        if(dir != null) {
            WsUtil.makeDirs(dir);
        }

        // The file is moved, not copied, into the placeholder directories created just above.
        inputFile.renameTo(outputFile);

        return finalLocn.toString();
    }
}
