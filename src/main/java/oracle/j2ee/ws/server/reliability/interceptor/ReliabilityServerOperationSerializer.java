/*
 * Converts between a per-operation reliability configuration object and its DOM form.
 * convertDomToObjects reads the two boolean child flags of a reliability element into a fresh
 * config, and convertObjectsToDom writes both flags back out as child elements carrying a value
 * attribute. getDefaultConfig supplies a config with default settings, and the constructor fills
 * the statically shared set of supported QNames.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses the DOM tree representing the OPERATION element of Reliable Messaging namespace
 */

public class ReliabilityServerOperationSerializer
    implements ConfigSerializer
{
    public static final String NAMESPACE =
        "http://oracle.com/xsd/ws/mgmt/reliable-messaging";

    public static final String ROOT_EL = "reliability";
    public static final String DUPLICATE_ELIMINATION_EL =
        "duplication-elimination-required";
    public static final String GUARANTEED_DELIVERY_EL =
        "guaranteed-delivery-required";

    /**
     * Constructor for ReliabilityServerOperationSerializer.
     */
    public ReliabilityServerOperationSerializer()
    {
        super();
        // The set is static and shared by all instances. Because it is a HashSet and QName
        // compares by namespace and local part, constructing several serializers still leaves a
        // single entry.
        supportedQNames.add(QNAME);
    }

    /**
     * Although it is declared after the constructor, this static field is initialized when the
     * class loads, so it is already set when the constructor adds it.
     */
    public static final QName QNAME = new QName(NAMESPACE, ROOT_EL);
    private static Set supportedQNames = new HashSet();

    public Set getSupportedQNames()
    {
        return supportedQNames;
    }

    public Object getDefaultConfig() throws ConfigException
    {
        return new ReliabilityServerOperationConfig();
    }

    public Object convertDomToObjects(Element el, boolean validate)
        throws ConfigException
    {
        // The check uses the node name as written, including any prefix, so a prefixed element
        // such as ns:reliability is rejected.
        if (!ROOT_EL.equals(el.getNodeName())) {
            throw new ConfigException(
                "Incorrect root element <"
                    + el.getNodeName()
                    + "> expected <"
                    + ROOT_EL
                    + ">");
        }

        ReliabilityServerOperationConfig config =
            new ReliabilityServerOperationConfig();

        el = XMLUtil.getFirstChildElement(el);
        while (el != null) {
            if (DUPLICATE_ELIMINATION_EL.equals(el.getNodeName())) {
                String valStr = el.getAttribute("value");
                // Only a case-insensitive "true" turns the flag on, so "TRUE" enables it. "yes",
                // "1" or a missing attribute (DOM getAttribute returns an empty string) all give
                // false.
                boolean reject = "true".equalsIgnoreCase(valStr);
                config.setDuplicateEliminationRequired(reject);
            } else if (GUARANTEED_DELIVERY_EL.equals(el.getNodeName())) {
                String valStr = el.getAttribute("value");
                boolean reject = "true".equalsIgnoreCase(valStr);
                config.setGuaranteedDeliveryRequired(reject);
            }

            // Child elements with any other name are skipped without error.
            el = XMLUtil.getNextSiblingElement(el);
        }

        return config;
    }

    public Element convertObjectsToDom(Document document, Object obj)
        throws ConfigException
    {
        ReliabilityServerOperationConfig config =
            (ReliabilityServerOperationConfig)obj;

        Element root = document.createElement(ROOT_EL);

        Element el = document.createElement(DUPLICATE_ELIMINATION_EL);
        el.setAttribute(
            "value",
            Boolean.toString(config.isDuplicateEliminationRequired()));
        root.appendChild(el);

        el = document.createElement(GUARANTEED_DELIVERY_EL);
        el.setAttribute(
            "value",
            Boolean.toString(config.isGuaranteedDeliveryRequired()));
        root.appendChild(el);

        return root;
    }
}
