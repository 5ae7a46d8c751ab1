package oracle.j2ee.ws.server.mgmt.runtime;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log messages of the management configuration file (wsmgmt.xml).
 */
class ConfigMessages {

    private static final Logger m_logger = Logger.getLogger("oracle.webservices.management");

    static void readingConfigFile() {
        m_logger.log(Level.FINE, "Reading the web services management configuration.");
    }

    static void readingConfigFileWithoutValidation() {
        m_logger.log(Level.FINE, "Reading the web services management configuration without validation.");
    }

    static void errorReadingConfigFile(Exception e) {
        m_logger.log(Level.WARNING, "Cannot read the web services management configuration.", e);
    }

    static void writingConfigFile() {
        m_logger.log(Level.FINE, "Writing the web services management configuration.");
    }

    static void errorWritingConfigFile(Exception e) {
        m_logger.log(Level.WARNING, "Cannot write the web services management configuration.", e);
    }

    static void parserWarning(Exception e) {
        m_logger.log(Level.FINE, e.getMessage(), e);
    }

    static void parserError(Exception e) {
        m_logger.log(Level.WARNING, e.getMessage(), e);
    }

    static void parserFatalError(Exception e) {
        m_logger.log(Level.WARNING, e.getMessage(), e);
    }
}
