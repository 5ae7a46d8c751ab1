/*
 * Interceptor configuration for OC4J, built on InterceptorConfigImpl over a ConfigurationStore. It
 * turns on XML validation when either the OC4J server property or the base setting asks for it. It
 * also builds namespace-aware DocumentBuilders that skip comments and ignorable whitespace. When
 * validating, those builders resolve entities through the server's configured resolver and report
 * errors to InterceptorConfigImpl.Errors.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import com.dorbevel.util.ServerProperties;
import com.dorbevel.xml.EntityResolverUtil;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.webservices.management.ConfigurationStore;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * OC4J-specific interceptor configuration.
 */
public class OC4JInterceptorConfig extends InterceptorConfigImpl {
    public OC4JInterceptorConfig(ConfigurationStore store) {
        super(store);
    }

    /** XML validation is enabled by the OC4J server property or the base setting */
    protected static boolean isXmlValidationEnabled() {
        // This static method hides the base one rather than overriding it, so which version runs
        // depends on the class named at the call site.
        return ServerProperties.getXmlValidate() || InterceptorConfigImpl.isXmlValidationEnabled();
    }

    /**
     * Returns null when no global resolver is configured or when that resolver has no match; under
     * SAX, a null InputSource makes the parser open the system identifier itself.
     */
    private static class Resolver implements EntityResolver {
        public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
            EntityResolver globalResolver = EntityResolverUtil.getConfiguredEntityResolver();
            InputSource source = null;
            if ( globalResolver != null ) {
                source = globalResolver.resolveEntity(publicId, systemId);
            }
            return source;
        }
    }

    protected static DocumentBuilder getDocumentBuilder(boolean validate) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validate);
        factory.setNamespaceAware(true);
        factory.setIgnoringElementContentWhitespace(true);
        factory.setIgnoringComments(true);
        // This JAXP attribute selects W3C XML Schema as the validation language instead of DTDs.
        // It is set whether or not validation is on.
        factory.setAttribute(
        "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
        "http://www.w3.org/2001/XMLSchema");
        // Set the default entity resolver to the OC4J entity resolver
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Only validating builders get the resolver and error handler; non-validating ones keep
        // the parser's defaults.
        if(validate) {
            builder.setEntityResolver(new Resolver());
            builder.setErrorHandler(new InterceptorConfigImpl.Errors());
        }
        return builder;
    }
}
