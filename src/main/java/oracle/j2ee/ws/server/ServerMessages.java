/*
 * Centralizes the server's log output behind static helpers that all write to one shared
 * java.util.logging logger. A static initializer creates that logger once, when the class loads,
 * with a resource bundle named after ServerMessageBundle, and attaches a common formatter. Each
 * helper fixes a level and a message key such as "OWS-04001" and passes its arguments as the
 * record's parameters. Formatting looks the key up in the bundle and fills the {0}, {1}…
 * placeholders from those parameters. Some keys are shared between helpers that log at different
 * levels, so one message text can appear as FINE, WARNING or SEVERE depending on the caller.
 */
package oracle.j2ee.ws.server;

import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.j2ee.util.LogFormatter;

/**
 * Logging facade for the server subpackage.
 */
public class ServerMessages implements ServerMessageID {

    /**
     * Shared by every helper below and assigned only in the static block, so no helper can run
     * before it is set.
     */
    private static Logger m_logger = null;

    static {
      // Passing a bundle name makes the "OWS-…" strings lookup keys rather than literal text; if a
      // logger with this name already exists with a different bundle, getLogger throws
      // IllegalArgumentException and class initialization fails.
      m_logger = Logger.getLogger(
                "oracle.webservices.service",
                ServerMessageBundle.class.getName());
      // attach the common log formatter
      LogFormatter.configFormatter(m_logger);
    }

    /**
     * Hands out the shared instance, so level or handler changes made through it affect every
     * helper in this class.
     */
    public static Logger getLogger() {
        return m_logger;
    }

    /**
     * Lets callers skip building costly arguments, such as rendering a SOAP message to a string
     * for fineMsgServletRequest, when the level is disabled.
     */
    public static boolean isLoggable( Level level ){
        return m_logger.isLoggable(level);
    }

    /**
     * The exception's localized text is used as the message itself, not as a bundle key; standard
     * formatting falls back to the raw string when the bundle has no such key, and the exception
     * is attached so handlers can print its stack trace.
     */
    public static void fineLogException(Exception ex){
        m_logger.log( Level.FINE, ex.getLocalizedMessage(), ex );
    }

    /**
     * The single-object overload of Logger.log wraps p0 as the only parameter, so the bundle text
     * can reference only {0}.
     */
    public static void fineMsgServletPreHandler(Object p0) {
        m_logger.log(Level.FINE, "OWS-04001", p0);
    }

    public static void fineMsgProcessorInterceptorFaultException(Object p0) {
        m_logger.log(Level.FINE, "OWS-04002", p0);
    }

    /**
     * portName fills {0} and messageString fills {1}; the caller builds messageString before the
     * level check inside log, so guarding with isLoggable avoids that cost.
     */
    public static void fineMsgServletRequest(String portName, String messageString) {
        m_logger.log(Level.FINE, "OWS-04003",
            new Object[] { portName, messageString });
    }

    public static void fineMsgServletUnregisterError(Object p0) {
        m_logger.log(Level.FINE, "OWS-04004", p0);
    }

    /**
     * The Throwable travels as the second parameter, not as the record's thrown value, so handlers
     * see only what its placeholder renders; the full stack trace goes to standard error only when
     * FINEST is enabled.
     */
    public static void severeMsgServletException(Object p0, Throwable t) {
        m_logger.log(Level.SEVERE, "OWS-04005", new Object[] {p0,t});
        if (m_logger.isLoggable(Level.FINEST))
            t.printStackTrace();
    }

    /**
     * Uses the same key and stack-trace rule as severeMsgServletException but at FINE, for errors
     * the caller treats as routine.
     */
    public static void fineMsgServletException(Object p0, Throwable t) {
        m_logger.log(Level.FINE, "OWS-04005", new Object[] {p0,t});
        if (m_logger.isLoggable(Level.FINEST))
            t.printStackTrace();
    }

    /**
     * Shares key OWS-04006 with fineMsgServletTrace; only the level differs.
     */
    public static void warningMsgServletTrace(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04006", p0);
    }

    public static void fineMsgServletTrace(Object p0) {
        m_logger.log(Level.FINE, "OWS-04006", p0);
    }

    public static void warningMsgEjbPreHandlerError(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04007", p0);
    }

    public static void fineMsgServletDestroyed(Object p0) {
        m_logger.log(Level.FINE, "OWS-04008", p0);
    }

    /**
     * No parameters are passed, so the bundle text for this key must not rely on placeholders.
     */
    public static void finerMsgProcessorInterceptorHandledResponse() {
        m_logger.log(Level.FINER, "OWS-04009");
    }

    public static void fineMsgServletResponse(String portName, String messageString) {
        m_logger.log(Level.FINE, "OWS-04010",
            new Object[] { portName, messageString });
    }

    /**
     * Takes the same port name and message arguments as the request and response helpers, but uses
     * key OWS-04109.
     */
    public static void fineMsgServletFault(String portName, String messageString) {
        m_logger.log(Level.FINE, "OWS-04109",
            new Object[] { portName, messageString });
    }

    public static void severeMsgEndpointFailedRegister(Object p0) {
        m_logger.log(Level.SEVERE, "OWS-04011", p0);
    }

    public static void fineMsgJmsListenerErrorInit(Object p0) {
        m_logger.log(Level.FINE, "OWS-04012", p0);
    }

    public static void fineMsgEjbPreHandler(Object p0) {
        m_logger.log(Level.FINE, "OWS-04013", p0);
    }

    public static void warningMsgServletPostHandlerError(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04014", p0);
    }

    public static void fineMsgServletOneway() {
        m_logger.log(Level.FINE, "OWS-04015");
    }

    public static void fineMsgJmsListenerResolvingEndpoint(Object p0) {
        m_logger.log(Level.FINE, "OWS-04016", p0);
    }

    public static void fineMsgServletInitialized(Object p0) {
        m_logger.log(Level.FINE, "OWS-04017", p0);
    }

    public static void warningMsgJmsListenerErrorProcessing(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04018", p0);
    }

    public static void finerMsgProcessorInterceptorHandledRequest() {
        m_logger.log(Level.FINER, "OWS-04019");
    }

    public static void warningMsgPreInvokeException() {
        m_logger.log(Level.WARNING, "OWS-04020");
    }

    public static void finerMsgProcessorInterceptorHandledFault() {
        m_logger.log(Level.FINER, "OWS-04021");
    }

    public static void fineMsgProcessorFault(Object p0) {
        m_logger.log(Level.FINE, "OWS-04022", p0);
    }

    public static void fineMsgServletPostHandler(Object p0) {
        m_logger.log(Level.FINE, "OWS-04023", p0);
    }

    public static void warningMsgEjbPostHandlerError(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04024", p0);
    }

    /**
     * p0 fills {0} and p1 fills {1} of the bundle text.
     */
    public static void fineMsgServletRegisterError(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04025", new Object[] {p0, p1});
    }

    public static void severeMsgServletIoexception(Object p0, Object p1) {
        m_logger.log(Level.SEVERE, "OWS-04026", new Object[] {p0, p1});
    }

    public static void fineMsgProcessorEjbservice() {
        m_logger.log(Level.FINE, "OWS-04027");
    }

    public static void fineMsgServletTestpageError(Object p0) {
        m_logger.log(Level.FINE, "OWS-04028", p0);
    }

    public static void warningMsgServletPreHandlerError(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04029", p0);
    }

    public static void fineMsgEjbPostHandler(Object p0) {
        m_logger.log(Level.FINE, "OWS-04030", p0);
    }

    /**
     * Four values fill {0} through {3} in the order given.
     */
    public static void fineMsgDsname(Object p0, Object p1, Object p2, Object p3) {
        m_logger.log(Level.FINE, "OWS-04031", new Object[] {p0, p1, p2, p3});
    }

    public static void fineMsgInstantiatingTargetClassError(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04032", new Object[] {p0, p1});
    }

    public static void fineMsgMethodInvoked(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04033", new Object[] {p0, p1});
    }

    public static void fineMsgJndiLookupError(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04034", new Object[] {p0, p1});
    }

    public static void fineMsgSetConnectionError1(Object p0) {
        m_logger.log(Level.FINE, "OWS-04035", p0);
    }

    public static void fineMsgSetConnectionError2(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04036", new Object[] {p0, p1});
    }

    public static void fineMsgCreateTargetError(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04037", new Object[] {p0, p1});
    }

    public static void fineMsgStacktrace(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04038", new Object[] {p0, p1});
    }

    public static void severeMsgCloseConnectionError(Object p0) {
        m_logger.log(Level.SEVERE, "OWS-04039", p0);
    }

    public static void fineMsgTarget(Object p0, Object p1) {
        m_logger.log(Level.FINE, "OWS-04040", new Object[] {p0, p1});
    }

    public static void fineMsgWsDescriptor(Object p0) {
        m_logger.log(Level.FINE, "OWS-04041", p0);
    }

    public static void warningMsgLoadDdsError() {
        m_logger.log(Level.WARNING, "OWS-04042");
    }

    /**
     * The exception is attached as the record's thrown value, so handlers print its stack trace;
     * OWS-04043 is shared with warningException.
     */
    public static void severeException( Exception ex){
        m_logger.log( Level.SEVERE, "OWS-04043", ex );
    }

    /**
     * Same key as severeException, but it accepts any Throwable and logs at WARNING.
     */
    public static void warningException( Throwable t ){
        m_logger.log( Level.WARNING, "OWS-04043", t );
    }

    public static void warningMsgWsdlChanged(Object p0){
        m_logger.log(Level.WARNING, "OWS-04044",p0);
    }

    /**
     * Fills {0} with the exception message, or with the class name when the message is null; for
     * example, a bare NullPointerException logs "java.lang.NullPointerException".
     */
    public static void severeMalformedRequest(Exception ex) {
        String msg = ex.getMessage();
        if( msg != null ){
            m_logger.log(Level.SEVERE, "OWS-04045", new Object[]{msg});
        }
        else {
            m_logger.log(Level.SEVERE,
                         "OWS-04045",
                         new Object[]{ex.getClass().getName()});
        }
    }

    public static void severeMessage(Object p0, Object p1){
        m_logger.log(Level.SEVERE, "OWS-04046",new Object[]{p0, p1});
    }

    public static void warningMsgFailedCreateXsltTransformer() {
        m_logger.log(Level.WARNING, "OWS-04047");
    }

    public static void warningMsgXsltTransformationFailed() {
        m_logger.log(Level.WARNING, "OWS-04048");
    }

    public static void fineErrorCreatingTemplate() {
        m_logger.log(Level.FINE, "OWS-04049");
    }

    public static void warningMsgFailedLoadingPipeline(Object p0) {
        m_logger.log(Level.WARNING, "OWS-04050", p0);
    }

    public static void fineMsgNonJsr109() {
        m_logger.log(Level.FINE, "OWS-04051");
    }

    public static void warningMsgFailedDetermineId(){
        m_logger.log(Level.WARNING,"OWS-04052");
    }

    /**
     * Attaches the exception as thrown, like the other single-exception SEVERE helpers, so the
     * cause's stack trace reaches the handlers.
     */
    public static void severeCannotReadWSDL(Exception e) {
        m_logger.log(Level.SEVERE, "OWS-04053", e);
    }

    public static void severeInvalidWSDLImportURL(Exception e) {
        m_logger.log(Level.SEVERE, "OWS-04110", e);
    }

    public static void warningMissingProxyInformation(){
        m_logger.log(Level.WARNING, "OWS-04111");
    }

    public static void severeMissingWebServiceProcessor() {
        m_logger.log(Level.SEVERE, "OWS-04054");
    }

    public static void warningErrorDestroyingInterceptors(Exception e) {
        m_logger.log(Level.WARNING, "OWS-04055", e);
    }

    public static void warningErrorReadingSOAPEnvelope(Exception e) {
        m_logger.log(Level.WARNING, "OWS-04056", e);
    }

    /**
     * Same single-exception pattern at WARNING: the exception is attached as the thrown value
     * rather than passed as a parameter.
     */
    public static void warningInvalidPortConfiguration(Exception e){ 
        m_logger.log(Level.WARNING, "OWS-04057",e);
    }

    public static void fineReadingConfigFile(){
        m_logger.log(Level.FINE,"OWS-04058");
    }

    public static void fineReadingConfigFileWithoutValidation(){
        m_logger.log(Level.FINE,"OWS-04059");
    }

    public static void fineWritingConfigFile(){
        m_logger.log(Level.FINE,"OWS-04060");
    }

    public static void severeInternalJMXError(Exception e){
        m_logger.log(Level.SEVERE,"OWS-04061", e);
    }

    public static void severeParserConfigurationError( Throwable t ){
        m_logger.log( Level.SEVERE, "OWS-04062", t );
    }

    public static void fineStartingConfigManager(){
        m_logger.log(Level.FINE, "OWS-04063");
    }

    public static void fineStoppingConfigManager(){
        m_logger.log(Level.FINE, "OWS-04064");
    }

    public static void severeErrorCreatingDefaultConfiguartion(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04065", e);
    }

    /**
     * Logs SEVERE with no parameters, so the bundle text alone must identify the problem.
     */
    public static void severeMissingPortInfoForService(){
    	m_logger.log(Level.SEVERE, "OWS-04066");
    }
    
    public static void severeErrorReadingConfigFile(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04067", e);
    }
    
    public static void severeErrorSerializationDefaultConfiguration(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04068", e);
    }

    /**
     * Unlike the neighbouring helpers, the exception here is the second parameter rather than the
     * thrown value, so only its string form can appear in the text via {1}.
     */
    public static void severeErrorSerializingGlobalConfiguration(String configProperty, Exception e){
        m_logger.log(Level.SEVERE, "OWS-04069", new Object[] {configProperty, e});
    }

    public static void severeErrorSerializingConfiguration(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04070", e);
    }

    /**
     * The QName becomes {0}, so the output uses QName.toString, which renders as
     * "{namespace}localPart".
     */
    public static void warningUnrecognizedConfigurationQName(QName qname){
        m_logger.log(Level.WARNING, "OWS-04071", qname);
    }

    public static void severeErrorWritingConfigFile(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04072", e);
    }
    
    /**
     * Only the localized message text is passed, so no stack trace is recorded; the parser
     * warning, error and fatal-error helpers all log at WARNING and differ only by key.
     */
    public static void warningParserWarning(Exception ex){
        m_logger.log(Level.WARNING, "OWS-04073", ex.getLocalizedMessage());
    }
    
    public static void warningParserError(Exception ex){
        m_logger.log(Level.WARNING, "OWS-04074", ex.getLocalizedMessage());
    }
    
    public static void warningParserFatalError(Exception ex){
        m_logger.log(Level.WARNING, "OWS-04075", ex.getLocalizedMessage());
    }
    
    /**
     * plink fills {0} and the resolved name fills {1}.
     */
    public static void finePortComponentLinkResolved( String plink, String resolvedname){
    	m_logger.log( Level.FINE, "OWS-04076", new Object[] { plink, resolvedname });
    }    
    
    /**
     * The exception is a parameter, not the thrown value, so it appears only through its toString
     * in {1}.
     */
    public static void fineErrorResolvingPortComponentLink( String plink, Exception ex){
    	m_logger.log( Level.FINE, "OWS-04077", new Object[] { plink, ex });
    }

    public static void fineAllEjbModules(Object p0) {
        m_logger.log( Level.FINE, "OWS-04078", p0);
    }

    public static void fineEjbEndpointPortFound(Object p0) {
        m_logger.log( Level.FINE, "OWS-04079", p0);
    }
    
    public static void fineLookingForEjbModule(Object p0, Object p1) {
        m_logger.log( Level.FINE, "OWS-04080", new Object[] {p0, p1});
    }
    
    public static void fineAllWebModules(Object p0) {
        m_logger.log( Level.FINE, "OWS-04081", p0);
    }

    public static void fineWebEndpointPortFound(Object p0) {
        m_logger.log( Level.FINE, "OWS-04082", p0);
    }
    
    public static void fineLookingForWebModule(Object p0, Object p1) {
        m_logger.log( Level.FINE, "OWS-04083", new Object[] {p0, p1});
    }
    
    /**
     * OWS-04084 is shared by warningMessage, configMessage and severeMessage(String); the
     * free-form text fills {0} and only the level differs.
     */
    public static void warningMessage( String msg ){
        m_logger.log( Level.WARNING, "OWS-04084", msg );
    }

    public static void configMessage( String msg ){
        m_logger.log( Level.CONFIG, "OWS-04084", msg );
    }

    /**
     * Overloads severeMessage(Object, Object), which uses key OWS-04046; a call with two arguments
     * selects that one instead.
     */
    public static void severeMessage( String msg ){
        m_logger.log( Level.SEVERE, "OWS-04084", msg );
    }

    /**
     * Logged with no parameters, so which message was the duplicate is not recorded.
     */
    public static void fineMsgReliabilityHandlerDuplicateMessage() {
        m_logger.log(Level.FINE, "OWS-04087");
    }

    public static void fineMsgReliabilityHandlerNewReliableMessage(Object p0) {
        m_logger.log(Level.FINE, "OWS-04088", p0);
    }

    public static void fineMsgReliabilityHandlerInit() {
        m_logger.log(Level.FINE, "OWS-04089");
    }

    public static void fineMsgReliabilityHandlerDestroy() {
        m_logger.log(Level.FINE, "OWS-04090");
    }

    /**
     * The only helper here that logs at INFO.
     */
    public static void infoErrorInvokingImpl( String msg){
        m_logger.log(Level.INFO, "OWS-04091", msg );
    }

    public static void warningErrorConfigureParser( String msg){
        m_logger.log(Level.WARNING, "OWS-04092", msg );
    }

    public static void warningErrorParseSchema( String msg){
        m_logger.log(Level.WARNING, "OWS-04093", msg );
    }

    /**
     * msg fills {0} and tag fills {1}.
     */
    public static void warningUnknownTag( String msg, String tag ){
        m_logger.log(Level.WARNING, "OWS-04094", new Object[] { msg, tag } );
    }

    public static void fineLoggingClientTransport(String s1, Object p0){
        m_logger.log( Level.FINE, "OWS-04095", new Object[] {s1, p0});
    }

    public static void fineReadingClientConfigFile(){
        m_logger.log(Level.FINE,"OWS-04096");
    }    

    public static void severeErrorCreatingClientDefaultConfiguartion(Exception e){
        m_logger.log(Level.SEVERE, "OWS-04097", e);
    }

    /**
     * Called with a port name and a reason, for ports logged at FINE rather than treated as
     * failures.
     */
    public static void fineErrorModelingPort(String portName, String reason) {
        m_logger.log(Level.FINE, "OWS-04098", new Object[] { portName, reason });
    }

    public static void fineErrorModelingOperation(String opName, String reason) {
        m_logger.log(Level.FINE, "OWS-04099",
                new Object[] { opName, reason });
    }

    /**
     * The servlet name is wrapped in a one-element array, which has the same effect as the
     * single-object overload.
     */
    public static void warningProviderPortNotFound(String servletName) {
        m_logger.log(Level.WARNING, "OWS-04100",
                new Object[] { servletName });
    }

    /**
     * serviceName fills {0} and portName fills {1}.
     */
    public static void warningDuplicateProviderPort(String serviceName, String portName){
        m_logger.log(Level.WARNING, "OWS-04101", new Object[]{serviceName, portName});
    }

    /**
     * When e is null, the literal "unknown" fills {0}; otherwise the exception object itself is
     * the parameter, so its toString is rendered.
     */
    public static void warningUnableToConfigureEndpointInCluster(Exception e){
        Object msg = null;
        if (e!=null && e.toString() != null) msg = e;
        else msg = "unknown";
        m_logger.log(Level.WARNING, "OWS-04102", msg);
    }

    public static void warningUnknownElementInDescriptor(String descriptorType,
                                                         String unknownElementName) {
        m_logger.log(Level.WARNING, "OWS-04103",
                new Object[] { descriptorType, unknownElementName });
    }

    /**
     * The description name fills {0}.
     */
    public static void warningUndefinedWebServiceDescriptionName(String webserviceDescriptionName){
        m_logger.log(Level.WARNING, "OWS-04104",
                webserviceDescriptionName);
    }

    /**
     * Only mue.getMessage() is logged, so mue must be non-null and its stack trace is not kept;
     * the path fills {0} and the message fills {1}.
     */
    public static void severeFinalWSDLPathInvalid(String finalStoragePath, MalformedURLException mue){
        m_logger.log(Level.SEVERE, "OWS-04105",
                new Object[] { finalStoragePath, mue.getMessage() });
    }

    public static void severeInvalidDescriptorElementValue(String descriptorType,
                                                         String elementType,
                                                         String elementValue) {
        // The array order differs from the parameter order: elementType is {0}, elementValue is
        // {1} and descriptorType is {2}, and the bundle text for OWS-04106 must follow that order.
        m_logger.log(Level.SEVERE, "OWS-04106",
                new Object[] { elementType, elementValue, descriptorType });
    }

    /**
     * No parameters, so the bundle text alone states which setting is missing.
     */
    public static void warningMissingProprietaryImplementorType() {
        m_logger.log(Level.WARNING, "OWS-04107");
    }

    /**
     * endpointName fills {0} and errorMsg fills {1}; the caller passes text rather than an
     * exception, so no stack trace is recorded.
     */
    public static void severeErrorWritingEndpointRuntimeConfig(String endpointName,
                                                               String errorMsg) {
        m_logger.log(Level.SEVERE, "OWS-04108", new Object[] { endpointName, errorMsg });
    }
}
