/*
 * A JMX model MBean for one web service operation on one port. It exposes identity attributes and
 * builds an object name and a noun name from the application, module, service, port and operation
 * fields. Four sensors record invocations, request sizes, response sizes and faults, and getstats
 * bundles them with running totals into a Stats snapshot. On demand it builds sample SOAP request
 * and response envelopes: it reads the endpoint's WSDL, collects its schemas plus a bundled XML
 * Schema schema, then renders each message part with the helper that matches the binding's style
 * and use.
 */
package oracle.j2ee.ws.server.management.mbeans;

import com.dorbevel.xml.ConfiguredEntityResolver;
import com.dorbevel.xml.EntityResolverUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import oracle.dms.instrument.EventIntf;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.dms.instrument.StateIntf;
import oracle.j2ee.ws.common.management.mbeans.WebServiceOperationStatsImpl;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.util.DocLiteralUtil;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.common.util.RpcEncodedUtil;
import oracle.j2ee.ws.common.util.RpcLiteralUtil;
import oracle.j2ee.ws.common.util.TestPageUtils;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaWalker;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.soap.SOAPBodyImpl;
import oracle.j2ee.ws.wsdl.extensions.soap.SOAPHeaderImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebServiceOperation extends ExtendedModelMBean
   implements WebServiceOperationMBean
{

    /**
     * Local operation name. It is used to find the binding and port type operation, and
     * getoverloaded compares it against every operation of the endpoint.
     */
    private String name;
    /**
     * Optional WSDL input name. Null, empty or blank means absent: it is left out of the object
     * name and passed as null to the binding lookups.
     */
    private String inputName;
    private String outputName;
    private String webServicePort;
    private String webService;
    private String module;
    private boolean ejbModule;
    private String application;
    /**
     * Memo for createObjectName. It stays null until the first call builds the string.
     */
    private String objectName = null;
    /**
     * Operation use, compared against "literal" and "encoded" in createSampleParts and appended to
     * the endpoint style in the encoding getters.
     */
    private String use;
    private String testPageURL;
    private String testPagePath;
    /**
     * Source of the WSDL, the style, the service and port names and the operation list. Only the
     * public constructor sets it, so the WSDL-based getters need an instance built that way.
     */
    private WebServiceEndpointInfo endpoint;
    /**
     * Sensor fields are assigned in createSensors and nulled in destroySensors. The update methods
     * call them without null checks.
     */
    PhaseEventIntf invokeEvent;
    /**
     * Sentinel -1 means no access has been recorded yet. setLastAccessTime replaces it once with
     * the first access time.
     */
    long statStartTime = -1L;
    long lastSampleTime;
    StateIntf requestEvent = null;
    /**
     * Running sum of all request sizes passed to updateRequestSize. It is guarded by this object's
     * monitor and passed to each stats snapshot.
     */
    long requestTotal = 0L;
    StateIntf responseEvent = null;
    long responseTotal = 0L;
    EventIntf faultEvent;
    /**
     * Static, so one map is shared by every operation MBean. getMBeanInfoCache hands it out
     * directly.
     */
    private static Map infoCache;
    /**
     * Lazily computed by getoverloaded. Null means not yet computed or the last computation threw.
     */
    private Boolean overloaded = null;
    /**
     * Envelope fragments joined in createSampleSOAP. Each opening and inner fragment ends with a
     * newline, and ENVELOPE_CLOSE is the final text of every sample.
     */
    private static final String ENVELOPE_OPEN_11 = "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
    private static final String ENVELOPE_OPEN_12 = "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">\n";
    private static final String ENVELOPE_CLOSE = "</env:Envelope>";
    private static final String HEADER_OPEN = "<env:Header>\n";
    private static final String HEADER_CLOSE = "</env:Header>\n";
    private static final String BODY_OPEN = "<env:Body>\n";
    private static final String BODY_CLOSE = "</env:Body>\n";

    /**
     * Sets only the name, port and application triple. The endpoint, input and output names, use
     * and module are left unset.
     */
    protected WebServiceOperation(String name, String webServicePort, String application)
        throws MBeanException, IntrospectionException, InvalidTargetObjectTypeException, InstanceNotFoundException
    {
        this.name = name;
        this.webServicePort = webServicePort;
        this.application = application;
    }

    /**
     * The endpoint must be non-null because its service name is read before initialize. initialize
     * runs last so the test page path is built from the same endpoint stored above.
     */
    public WebServiceOperation(String name, String inputName, String outputName, String use, String webServicePort, String module, String application, boolean ejbModule, WebServiceEndpointInfo endpoint)
        throws MBeanException, IntrospectionException, InvalidTargetObjectTypeException, InstanceNotFoundException
    {
        this(name, webServicePort, application);
        this.inputName = inputName;
        this.outputName = outputName;
        this.use = use;
        this.ejbModule = ejbModule;
        this.module = module;
        webService = endpoint.getWebServiceName();
        this.endpoint = endpoint;
        initialize(name, endpoint);
    }

    private void initialize(String opName, WebServiceEndpointInfo endpoint)
    {
        try
        {
            // Any exception from encoding or from reading the binding name is swallowed, and
            // testPagePath then stays null.
            testPagePath = createTestPagePath(endpoint, endpoint.getBindingName(), opName);
        }
        catch(Exception exp) { }
    }

    private String createTestPageURL(WebServiceEndpointInfo endpoint, QName bindingQName, String opName)
        throws Exception
    {
    	return null;
    }

    /**
     * The result is the endpoint sub-context URI followed by a query of four UTF-8 encoded values:
     * the operation name and the binding QName's prefix, local part and namespace. For operation
     * add on binding tns:CalcBinding it is the sub-context URI plus ?operation=, the encoded add,
     * &bindingPrefix=, the encoded tns, and so on for the other two values.
     */
    private String createTestPagePath(WebServiceEndpointInfo endpoint, QName bindingQName, String opName)
        throws Exception
    {
    	String opNameEnc = TestPageUtils.encode(opName, "UTF-8" ,false);
    	String bindingPrefixEnc = TestPageUtils.encode(bindingQName.getPrefix(), "UTF-8" ,false);
    	String bindingLocalNameEnc = TestPageUtils.encode(bindingQName.getLocalPart(), "UTF-8" ,false);
    	String bindingNameSpaceEnc = TestPageUtils.encode(bindingQName.getNamespaceURI(), "UTF-8", false);
    	return endpoint.getEndpointAddressSubContextUri() + "?operation=" + opNameEnc + "&bindingPrefix=" + bindingPrefixEnc + "&bindingLocalName=" + bindingLocalNameEnc + "&bindingNameSpace=" + bindingNameSpaceEnc;
    }

    /**
     * Gathers every schema the WSDL declares, plus the XML Schema for schemas, so that both user
     * types and built-in xsd types can be found. A Definition already held by the endpoint is
     * reused. Otherwise the WSDL is parsed on each call.
     */
    private SchemaCollection getWSDLSchemaSet()
        throws Exception
    {
        InputStreamReader wsdlDocument = null;
        try
        {
            Definition definition = endpoint.getWSDLDefinition();
            if(definition == null)
            {
                WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
                // The schema extension must be registered before reading so that the types section
                // is parsed into schema elements that collectSchemas can find.
                ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
                SchemaExtension.registerSerializersAndTypes(extensionRegistry);
                WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
                wsdlReader.setExtensionRegistry(extensionRegistry);
                wsdlReader.setFeature("javax.wsdl.verbose", false);
                wsdlDocument = new InputStreamReader(new BufferedInputStream(endpoint.getWsdlAsStream()));
                // The file URL is passed as the document base URI, so relative imports in the WSDL
                // resolve against the WSDL's own location.
                definition = wsdlReader.readWSDL(endpoint.getWsdlFileAsFile().toURL().toExternalForm(), new InputSource(wsdlDocument));
            }
            SchemaCollection schemaCollection = SchemaCollection.collectSchemas(definition);
            // Loaded through the context class loader and parsed by readSchema. Adding it to the
            // collection makes xsd-namespace type references resolvable.
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("oracle/j2ee/ws/common/resources/XMLSchema.xsd");
            SchemaSchemaElement schemaElement = readSchema(inputStream);
            schemaCollection.addSchemaElement(schemaElement);
            return schemaCollection;
        }
        finally
        {
            // Only a reader opened in this call is closed. A reused Definition opens no stream.
            if (wsdlDocument != null)
            {
                wsdlDocument.close();
            }
        }
    }

    /**
     * Reads only the service, port and binding structure, so it uses a plain WSDL reader with no
     * schema registration. The endpoint's Definition is reused when present. It returns null when
     * the WSDL has no service with the endpoint's service QName.
     */
    private Service getWSDLService()
        throws Exception
    {
        InputStream wsdlFile = null;
        
        try
        {
            Definition def = endpoint.getWSDLDefinition();
	        if(def == null) {
		        WSDLReader reader = new WSDLReaderImpl();
		        reader.setFeature("javax.wsdl.verbose", false);
		        wsdlFile = new BufferedInputStream(endpoint.getWsdlAsStream());
		        def = reader.readWSDL(endpoint.getWsdlFileAsFile().toURL().toString(), new InputSource(wsdlFile));
	        }

	        return def.getService(endpoint.getServiceName());
        }
        finally
        {
            if (wsdlFile != null)
            {
                wsdlFile.close();
            }
        }
    }

    /**
     * Linear scan that matches on the port's local name only. Namespaces are not compared. It
     * returns null when the service is null, has no ports, or has no port with that name.
     */
    private Port getWSDLPort(Service service)
    {
        if(service != null)
        {
            Map portMap = service.getPorts();
            if(portMap != null)
            {
                for(Iterator portIter = portMap.values().iterator(); portIter.hasNext();)
                {
                    Port port = (Port)portIter.next();
                    if(port.getName().equals(endpoint.getPortName().getLocalPart()))
                        return port;
                }

            }
        }
        return null;
    }

    /**
     * Picks the message and the binding extensibility elements for one direction. inputOutput must
     * be "input" or "output". For output, the rpc wrapper name gets "Response" appended. It
     * returns null when that direction has no binding input or output, for example the output of a
     * one-way operation.
     */
    private String createSampleSOAP(SchemaCollection schemaSet, BindingOperation bop, Operation op, String style, String use, String inputOutput, SOAPVersion version)
        throws Exception
    {
        Message msg = null;
        List binding = null;
        String opName = bop.getName();
        if("input".equals(inputOutput))
        {
            BindingInput input = bop.getBindingInput();
            if(input != null)
            {
                msg = op.getInput().getMessage();
                binding = input.getExtensibilityElements();
            }
        } else
        if("output".equals(inputOutput))
        {
            BindingOutput output = bop.getBindingOutput();
            if(output != null)
            {
                msg = op.getOutput().getMessage();
                binding = output.getExtensibilityElements();
                opName += "Response";
            }
        }
        String sample = null;
        if(msg != null)
        {
            // Iterator over the message's part names. It is used only when the soap:body element
            // names no parts, so that all parts are rendered.
            Iterator parts = msg.getParts().keySet().iterator();
            String body = null;
            ArrayList headers = new ArrayList();
            int j = 0;
            // Walks every extensibility element of the binding input or output. Each soap:body
            // overwrites body, and each soap:header adds one rendered entry to headers, in binding
            // order.
            do
            {
                if(j >= binding.size())
                    break;
                Object o = binding.get(j);
                if(o instanceof SOAPBodyImpl)
                {
                    List temp = ((SOAPBodyImpl)o).getParts();
                    if(temp == null || temp.size() == 0)
                    {
                        body = createSampleParts(schemaSet, parts, msg, style, use, version);
                    } else
                    {
                        body = createSampleParts(schemaSet, temp.iterator(), msg, style, use, version);
                    }
                } else
                if(o instanceof SOAPHeaderImpl)
                {
                    // A soap:header refers to a single part, so a one-element name list is built.
                    // Headers are always rendered as document/literal, whatever the operation
                    // style.
                    String partName = ((SOAPHeaderImpl)o).getPart();
                    ArrayList part = new ArrayList(1);
                    part.add(partName);
                    headers.add(createSampleParts(schemaSet, part.iterator(), msg, "document", "literal", version));
                }
                j++;
            } while(true);
            // The opening tag is chosen by SOAP version, and only versions 1.1 and 1.2 are
            // matched.
            if(version.equals(SOAPVersion.SOAP_12))
                sample = ENVELOPE_OPEN_12;
            else
            if(version.equals(SOAPVersion.SOAP_11))
                sample = ENVELOPE_OPEN_11;
            // The Header element is written only when at least one soap:header was found.
            if(headers.size() > 0)
                sample += HEADER_OPEN;
            for(int m = 0; m < headers.size(); m++)
                sample += headers.get(m);

            if(headers.size() > 0)
                sample += HEADER_CLOSE;
            sample += BODY_OPEN;
            // For rpc style the body parts are wrapped in an ns0 element named after the
            // operation, in the service QName's namespace. For example, the output of add in
            // namespace urn:calc gives <ns0:addResponse xmlns:ns0="urn:calc">.
            if("rpc".equals(style))
                sample += "<ns0:" + opName + " xmlns:ns0=\"" + endpoint.getServiceName().getNamespaceURI() + "\">\n";
            sample += body;
            if("rpc".equals(style))
                sample += "</ns0:" + opName + ">\n";
            sample += BODY_CLOSE + ENVELOPE_CLOSE;
        }
        return sample;
    }

    /**
     * Renders each named part and concatenates the results. It returns an empty string when the
     * iterator is empty or no part matches a handled style and use. A part declared with type= is
     * looked up as a type. A part declared with element= uses the element's named type, or the
     * first type nested in it when the element's type is anonymous. Parts whose type cannot be
     * resolved are skipped.
     */
    private String createSampleParts(SchemaCollection schemaSet, Iterator parts, Message message, String style, String use, SOAPVersion version)
        throws Exception
    {
        String rtn = "";
        do
        {
            if(!parts.hasNext())
                break;
            // Every iterator passed in yields part names as Strings: the message's part-name keys,
            // the soap:body part list, or a single header part.
            String partNameString = (String)parts.next();
            Part part = message.getPart(partNameString);
            QName inputType = part.getTypeName();
            QName inputElement = part.getElementName();
            TypeSchemaElement type = null;
            ElementSchemaElement elementSchemaElement = null;
            if(inputType != null)
            {
                type = schemaSet.findType(inputType);
            } else
            if(inputElement != null)
            {
                elementSchemaElement = schemaSet.findElement(inputElement);
                QName typeName = elementSchemaElement.getTypeAsQName();
                if(typeName == null)
                {
                    // anonymous type: use the first type declared inside the element
                    Iterator i = elementSchemaElement.getChildElements();
                    do
                    {
                        if(!i.hasNext())
                            break;
                        Object object = i.next();
                        if(object instanceof TypeSchemaElement)
                        {
                            type = (TypeSchemaElement)object;
                            break;
                        }
                    } while(true);
                } else
                {
                    type = schemaSet.findType(typeName);
                }
            }
            if(type == null)
                continue;
            // Dispatch on style and use. rpc/encoded works for type- or element-based parts and is
            // keyed by part name. document/literal uses the element's local name and its schema's
            // target namespace. rpc/literal uses the part name and the element's namespace. Both
            // literal branches need an element-based part. Other combinations add nothing.
            if("encoded".equals(use) && "rpc".equals(style))
                rtn += RpcEncodedUtil.generateSampleXmlParameterValue(schemaSet, partNameString, type, version);
            else
            if("literal".equals(use) && "document".equals(style) && elementSchemaElement != null)
                rtn += DocLiteralUtil.generateSampleXmlParameterValue(schemaSet, inputElement.getLocalPart(), elementSchemaElement.getSchemaElement().getTargetNamespaceURI(), type, false);
            else
            if("literal".equals(use) && "rpc".equals(style) && elementSchemaElement != null)
                rtn += RpcLiteralUtil.generateSampleXmlParameterValue(schemaSet, partNameString, elementSchemaElement.getElementQName().getNamespaceURI(), type);
        } while(true);
        return rtn;
    }

    public String getName()
    {
        return name;
    }

    public String getInputName()
    {
        return inputName;
    }

    public String getOutputName()
    {
        return outputName;
    }

    public String getWebServicePort()
    {
        return webServicePort;
    }

    public String getWebService()
    {
        return webService;
    }

    public String getModule()
    {
        return module;
    }

    public String getApplication()
    {
        return application;
    }

    /**
     * Returns the single static map shared by all instances, not a copy.
     */
    public Map getMBeanInfoCache()
    {
        return infoCache;
    }

    /**
     * Descriptions come from the WebServiceRes bundle for the given locale. Each attribute name
     * matches its accessor below spelled as get plus the name, for example overloaded and
     * getoverloaded. ObjectName, as an ObjectName, and objectName, as a canonical string, are
     * separate attributes.
     */
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
        throws NoSuchFieldException, NoSuchMethodException, IntrospectionException
    {
        ResourceBundle bundle = ResourceBundle.getBundle("oracle.j2ee.ws.server.management.mbeans.WebServiceRes", locale);
        ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
        builder.setDescription(bundle.getString("WebServiceOperation_desc"));
        ModelMBeanInfoBuilder.Attribute attribute = builder.addAttribute("overloaded", Boolean.TYPE);
        attribute.setDescription(bundle.getString("overloaded"));
        attribute = builder.addAttribute("outputEncoding", String.class);
        attribute.setDescription(bundle.getString("output_encoding"));
        attribute = builder.addAttribute("inputEncoding", String.class);
        attribute.setDescription(bundle.getString("input_encoding"));
        attribute = builder.addAttribute("testPageURL", String.class);
        attribute.setDescription(bundle.getString("operation_test_page"));
        attribute = builder.addAttribute("testPagePath", String.class);
        attribute.setDescription(bundle.getString("operation_test_page_path"));
        attribute = builder.addAttribute("sampleRequest", String.class);
        attribute.setDescription(bundle.getString("sample_request"));
        attribute = builder.addAttribute("sampleResponse", String.class);
        attribute.setDescription(bundle.getString("sample_response"));
        attribute = builder.addAttribute("eventProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("operation_event_provider"));
        attribute = builder.addAttribute("statisticsProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("operation_statistics_provider"));
        attribute = builder.addAttribute("stateManageable", Boolean.TYPE);
        attribute.setDescription(bundle.getString("operation_state_manageable"));
        attribute = builder.addAttribute("stats", Stats.class);
        attribute.setDescription(bundle.getString("operation_stats"));
        attribute = builder.addAttribute("ObjectName", ObjectName.class);
        attribute.setDescription(bundle.getString("operation_object_name"));
        attribute = builder.addAttribute("objectName", String.class);
        attribute.setDescription(bundle.getString("operation_string_object_name"));
        return builder.getBeanInfo();
    }

    /**
     * Path of the form /oc4j/app/WEBs/module/WEBSERVICEs/service/PORTs/port/ followed by the
     * operation noun. EJB modules use EJBs instead of WEBs. The operation part depends on
     * getoverloaded, so the endpoint must be set.
     */
    protected String createNounName()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append('/');
        buffer.append("oc4j");
        buffer.append('/');
        buffer.append(application);
        if(ejbModule)
            buffer.append("/EJBs/");
        else
            buffer.append("/WEBs/");
        buffer.append(module);
        buffer.append("/WEBSERVICEs/");
        buffer.append(webService);
        buffer.append("/PORTs/");
        buffer.append(webServicePort);
        buffer.append('/');
        buffer.append(createOperationNounName(name, inputName, outputName, getoverloaded()));
        return buffer.toString();
    }

    protected String createNounType()
    {
    	return "oc4j_webservice_operation";
    }

    /**
     * Creates the four sensors that getstats reads and that getInvokePhaseEvent,
     * updateRequestSize, updateResponseSize and faultOccurred use. These must exist before any
     * request is recorded.
     */
    protected void createSensors()
    {
        invokeEvent = createPhaseEvent("Invoke", "Web Service Operation invoke stats");
        invokeEvent.deriveMetric(511);
        requestEvent = createStateEvent("RequestSize", (byte)2, "byte", "Request size stats");
        requestEvent.deriveMetric(511);
        responseEvent = createStateEvent("ResponseSize", (byte)2, "byte", "Response size stats");
        responseEvent.deriveMetric(511);
        faultEvent = createEvent("FaultCount", "Fault stats");
        faultEvent.deriveMetric(511);
    }

    /**
     * Each sensor is destroyed and nulled only when present, so repeated calls do nothing extra
     * and a later createSensors starts from fresh sensors.
     */
    protected void destroySensors()
    {
        if(invokeEvent != null)
        {
            invokeEvent.destroy();
            invokeEvent = null;
        }
        if(requestEvent != null)
        {
            requestEvent.destroy();
            requestEvent = null;
        }
        if(responseEvent != null)
        {
            responseEvent.destroy();
            responseEvent = null;
        }
        if(faultEvent != null)
        {
            faultEvent.destroy();
            faultEvent = null;
        }
    }

    /**
     * Built once and memoized. Empty input and output names are left out, and only an EJB module
     * name is quoted. For operation add on port P of service Svc in web module web of application
     * app, the result is
     * oc4j:j2eeType=WebServiceOperation,name=add,WebServicePort=P,WebService=Svc,WebModule=web,J2EEApplication=app,J2EEServer=standalone.
     */
    protected String createObjectName()
    {
        if(objectName == null)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("oc4j");
            buffer.append(":j2eeType=WebServiceOperation,name=");
            buffer.append(name);
            if(inputName != null && inputName.length() > 0)
                buffer.append(",inputName=" + inputName);
            if(outputName != null && outputName.length() > 0)
                buffer.append(",outputName=" + outputName);
            buffer.append(",WebServicePort=");
            buffer.append(webServicePort);
            buffer.append(",WebService=");
            buffer.append(webService);
            if(ejbModule)
                buffer.append(",EJBModule=" + ObjectName.quote(module));
            else
                buffer.append(",WebModule=" + module);
            buffer.append(",J2EEApplication=");
            buffer.append(application);
            buffer.append(",J2EEServer=standalone");
            objectName = buffer.toString();
        }
        return objectName;
    }

    public boolean getstateManageable()
    {
        return false;
    }

    public boolean getstatisticsProvider()
    {
        return true;
    }

    public boolean geteventProvider()
    {
        return false;
    }

    /**
     * Canonical form of the ObjectName, in which JMX orders the key properties lexically, so it
     * can differ from the key order built in createObjectName.
     */
    public String getobjectName()
        throws MalformedObjectNameException
    {
        return getObjectName().getCanonicalName();
    }

    /**
     * Builds a new snapshot on every call from the current sensors, start and sample times, and
     * running totals.
     */
    public Stats getstats()
    {
        return new WebServiceOperationStatsImpl(invokeEvent, statStartTime, lastSampleTime, requestEvent, requestTotal,
				responseEvent, responseTotal, faultEvent);
    }

    /**
     * Input and output encodings are the same string: endpoint style, a slash, then this
     * operation's use, for example rpc/literal.
     */
    public String getinputEncoding()
        throws JMXException
    {
        return endpoint.getStyle() + "/" + use;
    }

    public String getoutputEncoding()
        throws JMXException
    {
        return endpoint.getStyle() + "/" + use;
    }

    public String gettestPageURL()
        throws JMXException
    {
        return testPageURL;
    }

    public String gettestPagePath()
        throws JMXException
    {
        return testPagePath;
    }

    /**
     * Re-reads the WSDL and schemas on each call. Blank input and output names become null so the
     * binding and port type lookups match by operation name alone. Any failure, including a
     * missing port or binding, is rethrown wrapped in JMXException.
     */
    public String getsampleRequest()
        throws JMXException
    {
        String rtn = null;
        try
        {
            Service service = getWSDLService();
            Port port = getWSDLPort(service);
            String inName = null;
            String outName = null;
            if(inputName != null && inputName.trim().length() > 0)
                inName = inputName;
            if(outputName != null && outputName.trim().length() > 0)
                outName = outputName;
            BindingOperation bo = port.getBinding().getBindingOperation(name, inName, outName);
            Operation operation = port.getBinding().getPortType().getOperation(name, inName, outName);
            rtn = createSampleSOAP(getWSDLSchemaSet(), bo, operation, endpoint.getStyle(), use, "input", SOAPVersion.getSOAPVersion(port.getBinding()));
        }
        catch(Exception e)
        {
            throw new JMXException(e);
        }
        return rtn;
    }

    /**
     * Same path as getsampleRequest but renders the output message. It returns null for an
     * operation whose binding has no output.
     */
    public String getsampleResponse()
        throws JMXException
    {
        String rtn = null;
        try
        {
            Service service = getWSDLService();
            Port port = getWSDLPort(service);
            String inName = null;
            String outName = null;
            if(inputName != null && inputName.trim().length() > 0)
                inName = inputName;
            if(outputName != null && outputName.trim().length() > 0)
                outName = outputName;
            BindingOperation bo = port.getBinding().getBindingOperation(name, inName, outName);
            Operation operation = port.getBinding().getPortType().getOperation(name, inName, outName);
            rtn = createSampleSOAP(getWSDLSchemaSet(), bo, operation, endpoint.getStyle(), use, "output", SOAPVersion.getSOAPVersion(port.getBinding()));
        }
        catch(Exception e)
        {
            throw new JMXException(e);
        }
        return rtn;
    }

    public PhaseEventIntf getInvokePhaseEvent()
    {
        return invokeEvent;
    }

    /**
     * The sensor is updated outside the lock. Only the running total is changed under this
     * object's monitor, so concurrent requests do not lose additions.
     */
    public void updateRequestSize(long newSize)
    {
        requestEvent.update(newSize);
        synchronized(this)
        {
            requestTotal += newSize;
        }
    }

    public void updateResponseSize(long newSize)
    {
        responseEvent.update(newSize);
        synchronized(this)
        {
            responseTotal += newSize;
        }
    }

    public void faultOccurred()
    {
        faultEvent.occurred();
    }

    /**
     * The first call copies the same timestamp into statStartTime, so the stats window starts at
     * the first recorded access.
     */
    public void setLastAccessTime()
    {
        lastSampleTime = System.currentTimeMillis();
        if(statStartTime == -1L)
            statStartTime = lastSampleTime;
    }

    /**
     * Counts endpoint operations whose local name equals this one's. More than one means
     * overloaded: two operations named add give count 2, so true. A successful result is cached. A
     * runtime exception is printed and rethrown without caching, so the next call retries.
     */
    public boolean getoverloaded()
    {
        try
        {
            if(overloaded == null)
            {
                int count = 0;
                for(Iterator operations = endpoint.getOperations().iterator(); operations.hasNext();)
                {
                    WebServiceOperationInfo operation = (WebServiceOperationInfo)operations.next();
                    if(name.equals(operation.getOperationName().getLocalPart()))
                        count++;
                }

                overloaded = new Boolean(count > 1);
            }
            return overloaded.booleanValue();
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Namespace-aware, non-validating DOM parse that ignores element-content whitespace and
     * resolves entities through the configured resolver. The root element is walked into a schema
     * element. Parser configuration, SAX and IO failures are logged as warnings and give null. The
     * stream is not closed here.
     */
    SchemaSchemaElement readSchema(InputStream stream)
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setValidating(false);
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            ConfiguredEntityResolver configuredEntityResolver = EntityResolverUtil.getConfiguredEntityResolver();
            builder.setEntityResolver(configuredEntityResolver);
            Document doc = builder.parse(stream);
            Element rootEl = doc.getDocumentElement();
            return SchemaWalker.walkSchema(rootEl);
        }
        catch(FactoryConfigurationError factoryConfigurationError)
        {
        	factoryConfigurationError.printStackTrace();
        	ServerMessages.warningErrorConfigureParser(factoryConfigurationError.getMessage());
        }
        catch(ParserConfigurationException pce)
        {
            ServerMessages.warningErrorConfigureParser(pce.getMessage());
        }
        catch(SAXException se)
        {
            ServerMessages.warningErrorParseSchema(se.getMessage());
        }
        catch(IOException ie)
        {
            ServerMessages.warningErrorParseSchema(ie.getMessage());
        }
        return null;
    }

    /**
     * Creates the shared MBean info map once, when the class is initialized.
     */
    static 
    {
        infoCache = new HashMap();
    }
}
