/*
 * Keeps interceptor configuration as an in-memory DOM document that is loaded from, and written
 * back to, a ConfigurationStore. Settings are held at global, port and operation level, each under
 * its own runtime element. load parses the store, optionally with schema validation and falling
 * back to a non-validating parse, and a FileManager store triggers a reload when its file changes.
 * Getters find interceptor elements by node name; setters import, replace, append or remove them,
 * creating port, operations and operation elements on demand, set the dirty flag and notify
 * registered listeners. store writes only when dirty, after reordering children into a fixed
 * order.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorConfigChange;
import oracle.j2ee.ws.common.mgmt.util.FileListener;
import oracle.j2ee.ws.common.mgmt.util.FileManager;
import oracle.j2ee.ws.common.mgmt.util.StringUtil;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.j2ee.ws.common.mgmt.util.XMLWriter;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.InterceptorConfigListener;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class InterceptorConfigImpl implements InterceptorConfig, FileListener {
    /**
     * JAXP property name and value that getDocumentBuilder sets on the factory to select W3C XML
     * Schema as the grammar used during validation.
     */
    protected static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    protected static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    /**
     * Returned by getPipeline when a port has no runtime element; it has no elements, so sharing
     * one instance across callers is harmless.
     */
    private static final String[] EMPTY_PIPELINE = new String[0];

    private ConfigurationStore configurationStore;
    /**
     * The whole DOM being edited; load and clear replace it, while the setters change it in place.
     */
    private Document document;
    /**
     * Set by each structural or config change and cleared only by setClean, which store calls
     * after flushing; load and clear leave it as it is.
     */
    private boolean dirty;
    /**
     * Registered InterceptorConfigListener objects; each access synchronizes on the list itself.
     */
    private List listeners;

    public InterceptorConfigImpl(ConfigurationStore configStore) {
        this.configurationStore = configStore;
        this.dirty = false;
        // The list must exist before clear runs below, because clear notifies listeners; it is
        // still empty here, so that first notification reaches nobody.
        this.listeners = new LinkedList();

        // Registers for fileChanged callbacks only when the store is a FileManager.
        if (this.configurationStore instanceof FileManager) {
            ((FileManager) this.configurationStore).addFileListener(this);
        }

        // Starts from a root-only document; nothing is read from the store until load is called.
        this.clear();
    }

    // FileListener

    public void fileChanged() {
        // Reparses the store; if the parse succeeds, the new document replaces the current one
        // along with any edits that store has not yet written.
        this.load();
    }

    // InterceptorConfig

    public void addConfigListener(InterceptorConfigListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeConfigListener(InterceptorConfigListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public void clear() {
        // Replaces the document with a fresh root-only one without touching the dirty flag, then
        // sends change type 2 with no interceptor, port or operation.
        this.document = InterceptorConfigImpl.createDocument();
        this.notifyConfigListeners(null, null, null, 2);
    }

    void notifyConfigListeners(String interceptorName, PortId portId,
            OperationId operationId, int type) {
        this.notifyConfigListeners(new InterceptorConfigChange(
            interceptorName, portId, operationId, type));
    }

    void notifyConfigListeners(InterceptorConfigChange change) {
        // The lock on the list is held while every listener runs. A listener that adds or removes
        // a listener from inside handleChange on the same thread alters the LinkedList
        // mid-iteration, and the iterator throws ConcurrentModificationException. Other threads
        // registering listeners wait until notification ends.
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                InterceptorConfigListener listener = (InterceptorConfigListener) iterator
                    .next();

                listener.handleChange(change);
            }
        }
    }

    private Document parse(boolean validate) throws ParserConfigurationException,
            IOException, SAXException {
        Document doc = null;

        // closeFile runs in finally even when reading or parsing throws, so a failed parse still
        // releases the FileManager file.
        try {
            InputStream inputStream = this.configurationStore
                .readConfiguration();
            DocumentBuilder builder = InterceptorConfigImpl
                .getDocumentBuilder(validate);

            // Exceptions from the builder propagate to load, which decides whether to retry
            // without validation.
            doc = builder.parse(inputStream);
        } finally {
            if (this.configurationStore instanceof FileManager) {
                ((FileManager) this.configurationStore).closeFile();
            }
        }

        return doc;
    }

    protected static boolean isXmlValidationEnabled() {
        // Boolean.getBoolean reads the system property validateWsmgmtXml and yields true only when
        // its value is true, ignoring case; an unset property means no validation.
        return Boolean.getBoolean("validateWsmgmtXml");
    }

    public void load() {
        if (this.configurationStore != null) {
            // Locks on the store object so concurrent load calls, including those coming from
            // fileChanged, do not parse it at the same time.
            synchronized (this.configurationStore) {
                try {
                    // An undefined configuration resets to the root-only document instead of
                    // failing.
                    if (this.configurationStore.isConfigurationDefined()) {
                        try {
                            ConfigMessages.readingConfigFile();
                            // Validation problems reported to the Errors handler do not abort this
                            // parse, because that handler returns normally; only exceptions thrown
                            // by the parser or the store reach the catch below.
                            this.document = this.parse(InterceptorConfigImpl.isXmlValidationEnabled());
                        } catch (Exception e) {
                            // Without validation there is no weaker parse to try, so the failure
                            // goes to the outer handler; with validation a second, non-validating
                            // parse is tried.
                            if (!InterceptorConfigImpl.isXmlValidationEnabled()) {
                                throw e;
                            }

                            ConfigMessages.readingConfigFileWithoutValidation();
                            // If this retry also throws, the outer catch logs it and the previous
                            // document stays, since the field is assigned only after a parse
                            // returns.
                            this.document = this.parse(false);
                        }
                    } else {
                        this.clear();
                    }
                } catch (Exception e) {
                    // Failures are logged, not thrown, so callers of load cannot tell a failed
                    // read from a successful one.
                    ConfigMessages.errorReadingConfigFile(e);
                }
            }
        }
    }

    public void store() {
        // Nothing is written while the flag is clear, so edits made directly on elements returned
        // by getDocument or the getters are saved only if some setter has also marked the document
        // dirty.
        if (this.isDirty()) {
            try {
                OutputStream outputStream = this.configurationStore
                    .writeConfiguration();
                ConfigMessages.writingConfigFile();
                PrintWriter pw = new PrintWriter(outputStream);
                XMLWriter xmlWriter = new XMLWriter(pw, true);
                Element root = this.document.getDocumentElement();
                // Sorts children into a fixed order before writing; this rearranges the live
                // document, not a copy.
                InterceptorConfigImpl.makeValidGlobal(root);
                xmlWriter.writeElement(root);
                // The flag is cleared only after the flush; if anything earlier throws, it stays
                // set and a later store call writes again.
                pw.flush();
                this.setClean();

                if (this.configurationStore instanceof FileManager) {
                    ((FileManager) this.configurationStore).closeFile();
                }
            } catch (Exception e) {
                ConfigMessages.errorWritingConfigFile(e);
            } finally {
                // closeFile is also reached here on the error path, and an IOException from it is
                // logged like a write error.
                if (this.configurationStore instanceof FileManager) {
                    try {
                        ((FileManager) this.configurationStore).closeFile();
                    } catch (IOException io) {
                        ConfigMessages.errorWritingConfigFile(io);
                    }
                }
            }
        }
    }

    public Document getDocument() {
        return this.document;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setClean() {
        this.dirty = false;
    }

    public void removeApplication(String app) {
        // With create false an absent root is not made; the walk only visits port children of the
        // existing root.
        Element root = this.getRootElement(false);

        for (Element element = XMLUtil.getFirstChildElementWithName(root,
            "port"); element != null;) {
            // taken before a possible removal, which detaches the element from its siblings
            Element next = XMLUtil.getNextSiblingElementWithName(element,
                "port");
            // Matches on the app attribute only, so every port of the application is removed
            // regardless of module, service or port name.
            Element delete = app.equals(element
                .getAttribute("app")) ? element
                    : null;

            if (delete != null) {
                // The PortId is rebuilt from the element's attributes before the element is
                // detached, so the change can name the port.
                PortId portId = InterceptorConfigImpl.createPortId(delete);

                delete.getParentNode().removeChild(delete);
                // removePort leaves the tree alone; it marks the document dirty and sends change
                // type 3, once per removed port element.
                this.removePort(portId);
            }

            element = next;
        }
    }

    /**
     * Only sets the dirty flag and notifies listeners with change type 3; it neither searches for
     * nor removes a port element.
     */
    public void removePort(PortId portId) {
        this.dirty = true;
        this.notifyConfigListeners(null, portId, null, 3);
    }

    public Element getGlobalConfig(String interceptorName) {
        // Takes the first runtime child of the root and returns the first of its children whose
        // node name equals interceptorName, or null when the loop runs off the end.
        Element root = this.document.getDocumentElement();
        Element runtime = XMLUtil.getFirstChildElementWithName(root,
            "runtime");
        Element element;

        for (element = XMLUtil.getFirstChildElement(runtime); element != null; element = XMLUtil
            .getNextSiblingElement(element)) {
            // getNodeName is the qualified name, so a prefixed element such as x:security does not
            // match the name security.
            String elementInterceptorName = element.getNodeName();

            if ((elementInterceptorName != null)
                    && elementInterceptorName.equals(interceptorName)) {
                break;
            }
        }

        return element;
    }

    public Element setGlobalConfig(String interceptorName, Element newConfig,
            boolean isDefault) {
        // Null newConfig removes an existing element unless isDefault. A non-null one replaces an
        // existing element unless isDefault, or is appended when none exists. isDefault therefore
        // never overrides an element already present but still fills a gap.
        boolean changed = false;
        boolean added = false;

        if (newConfig == null) {
            Element oldConfig = this.getGlobalConfig(interceptorName);

            if ((oldConfig != null) && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            // Import first so that replaceChild and appendChild get a node owned by this document;
            // DOM rejects nodes from another document.
            newConfig = this.importConfigElement(newConfig);

            Element oldConfig = this.getGlobalConfig(interceptorName);

            if (oldConfig != null) {
                if (!isDefault) {
                    // When the caller passes back the element it got from getGlobalConfig, import
                    // returns it unchanged and this check skips a self replacement, yet the change
                    // is still flagged and reported.
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                            oldConfig);
                    }

                    changed = true;
                }
            } else {
                // With no existing element, the root and its runtime child are created when
                // missing, each creation also setting dirty.
                Element root = this.getRootElement(true);
                Element runtime = this.getRuntimeElement(root, true);

                runtime.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }

        if (changed) {
            this.dirty = true;

            // Example: setting security when none exists appends it and sends type 1; replacing an
            // existing one or removing it sends type 2.
            int change = 2;

            if (added) {
                change = 1;
            }

            this.notifyConfigListeners(interceptorName, null, null, change);
        }

        // With isDefault and an existing element, the returned node may be the imported element,
        // which is not attached to the tree.
        return newConfig;
    }

    public Element getPortConfig(String interceptorName, PortId portId) {
        Element interceptorElement = null;
        // Lookups pass create false, so a missing port or runtime gives null down the chain
        // instead of adding elements, and the result is null.
        Element portElement = this.getPortElement(portId, false);
        Element runtimeElement = this.getRuntimeElement(portElement, false);

        if (runtimeElement != null) {
            for (interceptorElement = XMLUtil
                .getFirstChildElement(runtimeElement); interceptorElement != null; interceptorElement = XMLUtil
                .getNextSiblingElement(interceptorElement)) {
                String elementInterceptorName = interceptorElement
                    .getNodeName();

                if ((elementInterceptorName != null)
                        && elementInterceptorName.equals(interceptorName)) {
                    break;
                }
            }
        }

        return interceptorElement;
    }

    public Element setPortConfig(String interceptorName, PortId portId,
            Element newConfig, boolean isDefault) {
        // Same outcome rules as setGlobalConfig, but the element lives in the runtime child of the
        // matching port element, which is created with that runtime child when missing.
        boolean changed = false;
        boolean added = false;

        if (newConfig == null) {
            Element oldConfig = this.getPortConfig(interceptorName, portId);

            if ((oldConfig != null) && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            newConfig = this.importConfigElement(newConfig);

            Element oldConfig = this.getPortConfig(interceptorName, portId);

            if (oldConfig != null) {
                if (!isDefault) {
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                            oldConfig);
                    }

                    changed = true;
                }
            } else {
                Element portElement = this.getPortElement(portId, true);
                Element runtimeElement = this.getRuntimeElement(portElement,
                    true);

                runtimeElement.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }

        if (changed) {
            this.dirty = true;

            int change = 2;

            if (added) {
                change = 1;
            }

            // Listeners get the port id and no operation.
            this.notifyConfigListeners(interceptorName, portId, null, change);
        }

        return newConfig;
    }

    public Element getOperationConfig(String interceptorName,
            OperationId operationId) {
        Element interceptorElement = null;
        // Walks the port, operations and operation elements without creating any; any missing
        // level yields null.
        Element operationElement = this.getOperationElement(operationId, false);
        Element runtimeElement = this.getRuntimeElement(operationElement, false);

        if (runtimeElement != null) {
            for (interceptorElement = XMLUtil
                .getFirstChildElement(runtimeElement); interceptorElement != null; interceptorElement = XMLUtil
                .getNextSiblingElement(interceptorElement)) {
                String elementInterceptorName = interceptorElement
                    .getNodeName();

                if ((elementInterceptorName != null)
                        && elementInterceptorName.equals(interceptorName)) {
                    break;
                }
            }
        }

        return interceptorElement;
    }

    public Element setOperationConfig(String interceptorName,
            OperationId operationId, Element newConfig, boolean isDefault) {
        boolean changed = false;
        boolean added = false;

        if (newConfig == null) {
            Element oldConfig = this.getOperationConfig(interceptorName,
                operationId);

            if ((oldConfig != null) && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            newConfig = this.importConfigElement(newConfig);

            Element oldConfig = this.getOperationConfig(interceptorName,
                operationId);

            if (oldConfig != null) {
                if (!isDefault) {
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                            oldConfig);
                    }

                    changed = true;
                }
            } else {
                // Creates the port, operations, operation and runtime elements as needed, nested
                // in that order.
                Element operationElement = this.getOperationElement(operationId,
                    true);
                Element runtimeElement = this.getRuntimeElement(operationElement,
                    true);

                runtimeElement.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }

        if (changed) {
            this.dirty = true;

            int change = 2;

            if (added) {
                change = 1;
            }

            // The change carries both the operation id and the port id taken from it.
            this.notifyConfigListeners(interceptorName,
                operationId.getPortId(), operationId, change);
        }

        return newConfig;
    }

    public String[] getPipeline(PortId portId) {

        String[] pipeline = InterceptorConfigImpl.EMPTY_PIPELINE;
        Element portElement = this.getPortElement(portId, false);
        Element runtimeElement = this.getRuntimeElement(portElement, false);

        if (runtimeElement != null) {
            // The enabled attribute of the port's runtime element holds the whole pipeline as one
            // string, split into names by StringUtil.tokenize.
            pipeline = StringUtil.tokenize(runtimeElement
                .getAttribute("enabled"));
        }

        return pipeline;
    }

    public void setPipeline(PortId portId, String[] interceptorNames,
            boolean isDefault) {
        boolean changed = false;

        // Unlike getPipeline, this always creates the port and runtime elements, which sets dirty
        // even when isDefault later skips the write.
        Element portElement = this.getPortElement(portId, true);
        Element runtimeElement = this.getRuntimeElement(portElement, true);

        // With isDefault, the pipeline is written only when no enabled attribute exists yet, so a
        // default never replaces an explicit pipeline.
        if ((runtimeElement != null)
                && (!isDefault || (!runtimeElement
                    .hasAttribute("enabled")))) {
            // The names are joined with commas into one attribute value that getPipeline reads
            // back through StringUtil.tokenize.
            runtimeElement.setAttribute(
                "enabled", StringUtil
                    .concatinate(interceptorNames, ","));
            changed = true;
        }

        if (changed) {
            this.dirty = true;
            // Pipeline changes are reported as type 2 for the port, even when the attribute did
            // not exist before.
            this.notifyConfigListeners(null, portId, null, 2);
        }
    }

    private Element getRootElement(boolean create) {
        Element root = this.document.getDocumentElement();

        // A new root is made only when the document has none; it does not get the schema
        // attributes that createDocument adds.
        if (create && (root == null)) {
            root = this.document
                .createElement("wsmgmt");
            this.document.appendChild(root);
            this.dirty = true;
        }

        return root;
    }

    /**
     * Returns the first child element with the given name; a null parent gives null even when
     * create is true, which lets lookups pass through missing levels.
     */
    private Element getChildElement(Element parent, String child,
            boolean create) {
        Element runtime = null;

        if (parent != null) {
            runtime = XMLUtil.getFirstChildElementWithName(parent, child);

            if (create && (runtime == null)) {
                runtime = this.document.createElement(child);
                parent.appendChild(runtime);
                this.dirty = true;
            }
        }

        return runtime;
    }

    private Element getRuntimeElement(Element parent, boolean create) {
        return this.getChildElement(parent,
            "runtime", create);
    }

    private Element getOperationsElement(Element parent, boolean create) {
        return this.getChildElement(parent,
            "operations", create);
    }

    private Element getPortElement(PortId portId, boolean create) {
        Element root = this.getRootElement(create);
        Element element;

        // Scans the root's port children and stops at the first one that isSamePort accepts.
        for (element = XMLUtil.getFirstChildElementWithName(root,
            "port"); (element != null)
            && (portId != null); element = XMLUtil
            .getNextSiblingElementWithName(element,
                "port")) {
            if (InterceptorConfigImpl.isSamePort(portId, element)) {
                break;
            }
        }

        // A new port stores app, the module under ejb or web depending on isBasedOnEJB21, service
        // and port, the attributes isSamePort and createPortId read back.
        if (create && (element == null)) {
            element = this.document
                .createElement("port");
            element.setAttribute("app",
                portId.getAppName());

            if (portId.isBasedOnEJB21()) {
                element.setAttribute("ejb",
                    portId.getModuleName());
            } else {
                element.setAttribute("web",
                    portId.getModuleName());
            }

            element.setAttribute(
                "service",
                portId.getServiceName());
            element.setAttribute(
                "port",
                portId.getPortName());
            root.appendChild(element);
            this.dirty = true;
        }

        return element;
    }

    private Element getOperationElement(OperationId operationId, boolean create) {
        Element operationElement = null;
        // operationId must be non-null because its port id is read first; with create true the
        // port and operations elements exist before the search.
        Element portElement = this.getPortElement(operationId.getPortId(),
            create);
        Element operationsElement = this.getOperationsElement(portElement,
            create);

        if (operationsElement != null) {
            // The loop body is empty: the header advances until isSameOperation matches or the
            // operation elements run out.
            for (operationElement = XMLUtil.getFirstChildElementWithName(
                operationsElement,
                "operation"); (operationElement != null)
                && !InterceptorConfigImpl.isSameOperation(operationId,
                    operationElement); operationElement = XMLUtil
                .getNextSiblingElementWithName(operationElement,
                    "operation")) {
                ;
            }

            if (create && (operationElement == null)) {
                operationElement = this.document
                    .createElement("operation");
                operationElement.setAttribute(
                    "name",
                    operationId.getOperationName());

                String inout = operationId.getInputName();

                // Input and output names are written only when non-empty; otherwise the attribute
                // is left off.
                if ((inout != null) && (inout.length() > 0)) {
                    operationElement
                        .setAttribute(
                            "inputName",
                            inout);
                }

                inout = operationId.getOutputName();

                if ((inout != null) && (inout.length() > 0)) {
                    operationElement
                        .setAttribute(
                            "outputName",
                            inout);
                }

                operationsElement.appendChild(operationElement);
                this.dirty = true;
            }
        }

        return operationElement;
    }

    private Element importConfigElement(Element element) {
        // A deep import copies the element and all its descendants into this document; an element
        // already owned by it is returned as is, keeping the identity checks in the setters
        // meaningful.
        if ((element != null) && (element.getOwnerDocument() != this.document)) {
            element = (Element) this.document.importNode(element, true);
        }

        return element;
    }

    private static PortId createPortId(Element portElement) {
        // A non-empty ejb attribute marks an EJB-based port; otherwise the web attribute supplies
        // the module name and the flag is false.
        String module = portElement.getAttribute("ejb");

        if ((module != null) && !"".equals(module)) {
            return new PortId(
                portElement.getAttribute("app"),
                portElement.getAttribute("ejb"),
                portElement.getAttribute("service"),
                portElement.getAttribute("port"),
                true);
        }
        return new PortId(
            portElement.getAttribute("app"),
            portElement.getAttribute("web"),
            portElement.getAttribute("service"),
            portElement.getAttribute("port"),
            false);
    }

    private static boolean isSamePort(PortId portId, Element portElement) {
        // All four parts must match: application, module (compared with ejb or web as chosen by
        // isBasedOnEJB21), service and port; a null argument gives false.
        return (portElement != null)
                && (portId != null)
                && portId.getAppName()
                    .equals(
                        portElement
                            .getAttribute("app"))
                && (((portId.isBasedOnEJB21()) && portId.getModuleName().equals(
                    portElement.getAttribute("ejb"))) || ((!portId
                    .isBasedOnEJB21()) && portId.getModuleName()
                    .equals(
                        portElement
                            .getAttribute("web"))))
                    && portId
                        .getServiceName()
                        .equals(
                            portElement
                                .getAttribute("service"))
                    && portId.getPortName()
                        .equals(
                            portElement
                                .getAttribute("port"));
    }

    private static boolean isSameOperation(OperationId operationId,
            Element operationElement) {
        // Climbs from operation through operations to port to check the enclosing port, then
        // builds an OperationId from the name, inputName and outputName attributes and relies on
        // OperationId.equals.
        return InterceptorConfigImpl.isSamePort(
            operationId.getPortId(),
            (Element) operationElement.getParentNode().getParentNode())
                && operationId
                    .equals(new OperationId(
                        operationId.getPortId(),
                        operationElement
                            .getAttribute("name"),
                        operationElement
                            .getAttribute("inputName"),
                        operationElement
                            .getAttribute("outputName")));
    }

    // statics

    protected static DocumentBuilder getDocumentBuilder(boolean validate)
            throws ParserConfigurationException {
        // A new factory and builder are made on each call, so no builder is shared between parses.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory
            .newInstance();

        builderFactory.setNamespaceAware(true);
        // The factory drops whitespace-only text only when the parse validates; comments are
        // dropped in both modes.
        builderFactory.setIgnoringElementContentWhitespace(true);
        builderFactory.setIgnoringComments(true);
        builderFactory.setValidating(validate);
        // The schema language attribute is set even for non-validating builders.
        builderFactory.setAttribute(
            InterceptorConfigImpl.JAXP_SCHEMA_LANGUAGE,
            InterceptorConfigImpl.W3C_XML_SCHEMA);

        // external entities are not resolved
        try {
            builderFactory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }

        DocumentBuilder builder = builderFactory.newDocumentBuilder();

        if (validate) {
            // Validation problems go to Errors, which logs them instead of the parser's default
            // reporting.
            builder.setErrorHandler(new Errors());
        }

        return builder;
    }

    static Document createDocument() {
        Document document = null;

        try {
            // A non-validating builder is used only to obtain an empty Document.
            document = InterceptorConfigImpl.getDocumentBuilder(false)
                .newDocument();

            Element rootElement = document
                .createElement("wsmgmt");

            // Declares the xsi namespace on the root and sets xsi:noNamespaceSchemaLocation, so a
            // written file names the schema it follows.
            rootElement.setAttributeNS("http://www.w3.org/2000/xmlns/",
                "xmlns:xsi",
                "http://www.w3.org/2001/XMLSchema-instance");
            rootElement.setAttributeNS(
                "http://www.w3.org/2001/XMLSchema-instance",
                "xsi:noNamespaceSchemaLocation",
                "http://xmlns.oracle.com/oracleas/schema/oracle-webservices-management-10_0.xsd");
            document.appendChild(rootElement);
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return document;
    }

    static void makeValidGlobal(Element global) {
        // Passes the required sibling order to XMLUtil.reorderChildren: global runtime before port
        // elements, and inside runtime, security before testing.
        XMLUtil.reorderChildren(global, new String[] {
                "runtime",
                "port" });

        Element runtime = XMLUtil.getFirstChildElementWithName(global,
            "runtime");

        XMLUtil
            .reorderChildren(
                runtime,
                new String[] {
                        "security",
                        "testing" });

        // Each port is normalized in turn, which also normalizes its operations.
        for (Element port = XMLUtil.getFirstChildElementWithName(global,
            "port"); port != null; port = XMLUtil
            .getNextSiblingElementWithName(port,
                "port")) {
            InterceptorConfigImpl.makeValidPort(port);
        }
    }

    static void makeValidPort(Element port) {
        XMLUtil.reorderChildren(port, new String[] {
                "runtime",
                "operations" });

        Element runtime = XMLUtil.getFirstChildElementWithName(port,
            "runtime");

        // Port-level runtime children follow this order, a different list from the global and
        // operation levels.
        XMLUtil.reorderChildren(runtime, new String[] {
                "owsm",
                "security",
                "reliability",
                "logging",
                "testing" });

        Element operations = XMLUtil.getFirstChildElementWithName(port,
            "operations");

        for (Element operation = XMLUtil.getFirstChildElementWithName(
            operations, "operation"); operation != null; operation = XMLUtil
            .getNextSiblingElementWithName(operation,
                "operation")) {
            InterceptorConfigImpl.makeValidOperation(operation);
        }
    }

    static void makeValidOperation(Element operation) {
        Element runtime = XMLUtil.getFirstChildElementWithName(operation,
            "runtime");

        // Operation-level runtime has its own order, including auditing, which the port and global
        // lists lack.
        XMLUtil.reorderChildren(runtime, new String[] {
                "security",
                "auditing",
                "reliability",
                "logging",
                "testing" });
    }

    protected static class Errors implements ErrorHandler {
        /**
         * Each method only logs and returns, so warnings and recoverable errors do not stop the
         * parse.
         */
        public void warning(SAXParseException exception) throws SAXException {
            ConfigMessages.parserWarning(exception);
        }

        public void error(SAXParseException exception) throws SAXException {
            ConfigMessages.parserError(exception);
        }

        public void fatalError(SAXParseException exception) throws SAXException {
            ConfigMessages.parserFatalError(exception);
        }
    }
}
