/*
 * Central logging facade for web service deployment. A class-wide logger is created and configured
 * once when the class loads, and bound to the resource bundle named after DeploymentMessageBundle.
 * Each static method emits one record at a fixed level, with an OWS message key and raw parameter
 * values; the bundle supplies the text. A key and its parameter positions must therefore stay in
 * step with the matching bundle entry.
 */
package oracle.j2ee.ws.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.LogFormatter;

public class DeploymentMessages implements DeploymentMessageID {

    private static Logger m_logger = null;

    static {
        m_logger = Logger.getLogger("oracle.webservices.deployment", DeploymentMessageBundle.class.getName());
        LogFormatter.configFormatter(m_logger);
    }

    public static Logger getLogger() {
        return m_logger;
    }

    public static boolean isLoggable(Level l) {
        return m_logger.isLoggable(l);
    }

    public static void fineLogException(Exception e) {
        m_logger.log(Level.FINE,e.getLocalizedMessage(),e);
    }

    public static void fineNoServiceAddressURI(String port, String service) {
        m_logger.log(Level.FINE,"OWS-08001",new Object[]{port, service});
    }

    public static void fineWSDLUpdated(String serviceName, String locator) {
        // The locator is passed as parameter {0} and the service name as {1}, the reverse of this
        // method's argument order.
        m_logger.log(Level.FINE,"OWS-08002",new Object[]{locator, serviceName});
    }

    public static void fineCopyingWSDLImport(String schemaLocation) {
        m_logger.log(Level.FINE,"OWS-08003",schemaLocation);
    }

    public static void fineCopyingXMLSchemaImport(String schemaLocation) {
        m_logger.log(Level.FINE,"OWS-08004",schemaLocation);
    }

    public static void fineCompilationSize(int sizeOfFilesToCompile) {
        // The count is turned into a String before logging, so the bundle receives text rather
        // than a number.
        m_logger.log(Level.FINE,"OWS-08005",String.valueOf(sizeOfFilesToCompile));
    }

    public static void fineGeneratingTieSources(String service) {
        m_logger.log(Level.FINE,"OWS-08006",service);
    }

    public static void fineGeneratingStubSources(String service) {
        m_logger.log(Level.FINE,"OWS-08007",service);
    }

    public static void fineWebServiceArtifactGenerationFailed(Throwable e) {
        if (isLoggable(Level.FINE)) {
            m_logger.log(Level.SEVERE,"OWS-08008",e);
        }
    }

    public static void fineWebServiceArtifactGenerationCompleted() {
        m_logger.log(Level.FINE,"OWS-08009");
    }

    public static void fineInvalidWSDLPackaging(String locator) {
        if (isLoggable(Level.FINE)) {
            m_logger.log(Level.WARNING,"OWS-08010", locator);
        }
    }

    public static void fineWSDLImportProcessor(String className) {
        m_logger.log(Level.FINE,"OWS-08011",className);
    }

    public static void fineDownloadingWSDLImports(String filePath, String destFilePath) {
        m_logger.log(Level.FINE,"OWS-08012", new Object[] {filePath, destFilePath});
    }

    public static void fineResolvedRelativeWSDLImports(String filePath) {
        m_logger.log(Level.FINE,"OWS-08013", filePath);
    }

    public static void fineResolvedExternalWSDLImports(String filePath) {
        m_logger.log(Level.FINE,"OWS-08014", filePath);
    }

    public static void warningProprietaryConfigReferencesUndefinedWebService(String serviceName) {
         m_logger.log(Level.WARNING,"OWS-08015", serviceName);
    }

}
