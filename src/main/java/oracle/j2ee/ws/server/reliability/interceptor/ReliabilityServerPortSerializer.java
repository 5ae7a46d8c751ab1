/*
 * Converts between a per-port reliability configuration object and its DOM form.
 * convertDomToObjects walks the child elements of a reliability element in any order. It copies
 * five non-negative integer settings and hands the repository element to parseRepos, which picks
 * the message store type and records its name in the config's store properties.
 * convertObjectsToDom writes the five integers first and the repository element last. It maps the
 * store type back to the memory or jdbc form that parseRepos accepts.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.Properties;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.webservices.management.ConfigException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses the DOM tree representing the PORT element of Reliable Messaging namespace
 */

public class ReliabilityServerPortSerializer implements ConfigSerializer
{
    public static final String NAMESPACE =
        "http://oracle.com/xsd/ws/mgmt/reliable-messaging";
    public static final String ROOT_EL = "reliability";
    public static final String REPOS_EL = "repository";
    public static final String AI_EL = "ack-interval";
    public static final String OI_EL = "order-interval";
    public static final String CI_EL = "cleanup-interval";
    public static final String AL_EL = "ack-limit";
    public static final String MA_EL = "max-age";
    public static final String EX_EL = "expiry";

    public Object getDefaultConfig() throws ConfigException
    {
        return new ReliabilityServerPortConfig();
    }

    public Object convertDomToObjects(Element el, boolean validate)
        throws ConfigException
    {
        if (!ROOT_EL.equals(el.getNodeName())) {
            throw new ConfigException(
                "Incorrect root element <"
                    + el.getNodeName()
                    + "> expected <"
                    + ROOT_EL
                    + ">");
        }

        ReliabilityServerPortConfig config = new ReliabilityServerPortConfig();

        el = XMLUtil.getFirstChildElement(el);
        while (el != null) {
            String elName = el.getNodeName();
            if (REPOS_EL.equals(elName)) {
                parseRepos(config, el);
            } else if (AI_EL.equals(elName)) {
                // -1 is the fallback passed to XMLUtil. Any result below zero, including that
                // fallback, is ignored and the config keeps its default, while zero and above is
                // applied. For example, value="30" sets 30 and value="-5" changes nothing.
                int ackInterval = XMLUtil.getIntegerValue(el, "value", -1);
                if (ackInterval > -1)
                    config.setAckInterval(ackInterval);

            } else if (OI_EL.equals(elName)) {
                int orderInterval = XMLUtil.getIntegerValue(el, "value", -1);
                if (orderInterval > -1)
                    config.setOrderInterval(orderInterval);
            } else if (CI_EL.equals(elName)) {
                int cleanupInterval = XMLUtil.getIntegerValue(el, "value", -1);
                if (cleanupInterval > -1)
                    config.setCleanupInterval(cleanupInterval);
            } else if (AL_EL.equals(elName)) {
                int ackLimit = XMLUtil.getIntegerValue(el, "value", -1);
                if (ackLimit > -1)
                    config.setAckLimit(ackLimit);
            } else if (MA_EL.equals(elName)) {
                int maxAge = XMLUtil.getIntegerValue(el, "value", -1);
                if (maxAge > -1)
                    config.setMaxAge(maxAge);
            }

            // Children with names not matched above, or with no handler here, are skipped without
            // error.
            el = XMLUtil.getNextSiblingElement(el);
        }

        return config;
    }

    private void parseRepos(ReliabilityServerPortConfig config, Element el)
        throws ConfigException
    {
        String type = el.getAttribute("type");

        // DOM getAttribute returns an empty string for an absent attribute, so the length test is
        // what catches a missing type. A whitespace-only type fails the same way.
        if (type == null || type.trim().length() == 0) {
            throw new ConfigException("Store type required");
        } else {
            Properties props = config.getStoreProperties();
            // The match is case-sensitive, so type="Memory" or "JDBC" falls through to the error
            // branch. The XML value memory maps to the store type Memory, and a store name is
            // recorded only when it is non-blank.
            if (type.equals("memory")) {
                config.setStoreType("Memory");
                String storeName = el.getAttribute("name");
                if (storeName != null && storeName.trim().length() > 0) {
                    props.setProperty(
                        "oracle.ws.reliability.store-name",
                        storeName);
                }
            } else if (type.equals("jdbc")) {
                config.setStoreType("Datasource");
                String storeName = el.getAttribute("jndiLocation");
                // jndiLocation is stored unchecked under both the store-name and datasource keys,
                // so an absent attribute stores an empty string. convertObjectsToDom reads back
                // only the datasource key.
                props.setProperty(
                    "oracle.ws.reliability.store-name",
                    storeName);
                props.setProperty(
                    "oracle.ws.reliability.jdbc.datasource",
                    storeName);
            } else {
                throw new ConfigException(
                    "Store type must be 'memory' or 'jdbc'");
            }
        }
    }

    public Element convertObjectsToDom(Document document, Object obj)
        throws ConfigException
    {
        ReliabilityServerPortConfig config = (ReliabilityServerPortConfig)obj;

        Element root = document.createElement(ROOT_EL);

        addValueElement(document, root, AI_EL, config.getAckInterval());
        addValueElement(document, root, OI_EL, config.getOrderInterval());
        addValueElement(document, root, CI_EL, config.getCleanupInterval());
        addValueElement(document, root, AL_EL, config.getAckLimit());
        addValueElement(document, root, MA_EL, config.getMaxAge());

        String type = config.getStoreType();

        Properties props = config.getStoreProperties();
        Element el = document.createElement(REPOS_EL);
        // Any store type other than Memory, including Datasource, is written as jdbc, so parsing
        // the output gives back Datasource.
        if (type.equals("Memory")) {
            el.setAttribute(
                "name",
                props.getProperty(
                    "oracle.ws.reliability.store-name"));
            el.setAttribute("type", "memory");
        } else {
            el.setAttribute("type", "jdbc");
            el.setAttribute(
                "jndiLocation",
                props.getProperty(
                    "oracle.ws.reliability.jdbc.datasource"));
        }

        root.appendChild(el);

        return root;
    }

    /**
     * Every value is written as it stands, including negatives that convertDomToObjects would
     * later ignore.
     */
    private void addValueElement(
        Document document,
        Element root,
        String name,
        int value)
    {
        Element el = document.createElement(name);
        el.setAttribute("value", Integer.toString(value));
        root.appendChild(el);
    }
}
