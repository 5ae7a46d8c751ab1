/*
 * Wraps one java.util.logging Logger for the registry code: a static initializer binds it to the
 * RegistryMessageBundle resource bundle and applies LogFormatter. The static helpers then log
 * either a caller's text with an exception, or a message ID with at most one parameter. The bundle
 * turns each ID into localized text, and the parameter fills the {0} slot in that text.
 */
package oracle.j2ee.ws.registry;

import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.registry.JAXRException;

import oracle.j2ee.util.LogFormatter;

public class RegistryMessages implements RegistryMessageID {
    /**
     * This null initializer runs before the static block below, because static initializers
     * execute in textual order; moving the block above this line would leave the logger null.
     */
    private static Logger m_logger = null;

    public static Logger getLogger() {
        return m_logger;
    }

    /**
     * Callers can test this before building a message; it relies on the static block having set
     * m_logger.
     */
    public static boolean isLoggable( Level level ) {
        return m_logger.isLoggable( level );
    }

    static {
        // Logger.getLogger throws IllegalArgumentException if a logger of this name already exists
        // with a different resource bundle name.
        m_logger = Logger.getLogger( "oracle.webservices.registry",
                RegistryMessageBundle.class.getName() );
        // Configure the formatter
        LogFormatter.configFormatter( m_logger );
    }

    // **********************************************************************
    // EXCEPTION Messages
    // **********************************************************************
    public static void severeJAXRException( String msg, JAXRException e ) {
        // Here msg is looked up in the bundle like a key, text that is no key is printed
        // unchanged, and e is attached as the thrown exception.
        m_logger.log( Level.SEVERE, msg, e );
    }

    public static void warningJAXRException( String msg, JAXRException e ) {
        m_logger.log( Level.WARNING, msg, e );
    }

    public static void severeUnknownHostException( String msg, UnknownHostException e ) {
        m_logger.log( Level.SEVERE, msg, e );
    }

    public static void severeClassCastException( String msg, ClassCastException e ) {
        m_logger.log( Level.SEVERE, msg, e );
    }

    public static void warningClassCastException( String msg, ClassCastException e ) {
        m_logger.log( Level.WARNING, msg, e );
    }

    public static void severeException( String msg, Exception e ) {
        m_logger.log( Level.SEVERE, msg, e );
    }

    // **********************************************************************
    // MESSAGE Messages
    // **********************************************************************
    public static void warningProtocolCallbackError( String errorMsg ) {
        m_logger.log( Level.WARNING, PROTOCOL_CALLBACK_ERROR, errorMsg );
    }

    public static void severeProtocolCallbackError( String errorMsg ) {
        m_logger.log( Level.SEVERE, PROTOCOL_CALLBACK_ERROR, errorMsg );
    }

    public static void warningCouldNotLoadFile( String filename ) {
        m_logger.log( Level.WARNING, COULD_NOT_LOAD_FILE, filename );
    }

    public static void warningNullJconcept() {
        m_logger.log( Level.WARNING, NULL_JCONCEPT );
    }

    public static void severeUnableToInitial( JAXBException jbe ) {
        // JAXBException is a Throwable, so this overload records jbe as the thrown exception
        // rather than as a {0} parameter; the OWS-40004 text has no slot.
        m_logger.log( Level.SEVERE, UNABLE_TO_INITIAL, jbe );
    }

    public static void warningNullOrganization() {
        m_logger.log( Level.WARNING, NULL_ORGANIZATION );
    }

    public static void warningNoPostalAddressMapping() {
        m_logger.log( Level.WARNING, NO_POSTAL_ADDRESS_MAPPING );
    }

    public static void warningNullExternalLink() {
        m_logger.log( Level.WARNING, NULL_EXTERNAL_LINK );
    }

    public static void warningNoMatchingAddress() {
        m_logger.log( Level.WARNING, NO_MATCHING_ADDRESS );
    }

    public static void warningNoMatchForAttribute( String attValue ) {
        m_logger.log( Level.WARNING, NO_MATCH_FOR_ATTRIBUTE, attValue );
    }

}
