/*
 * Stand-in for the web-service runtime's SOAP-RPC call reader: the first body entry names the
 * method (its namespace is the target object URI); each child is a parameter, read by the
 * Apache SOAP mapping registry from its xsi:type (or, untyped, from the mapping registered for
 * its element name, else as a string).
 */
package oracle.j2ee.ws.apache;

import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Element;

public class RpcCall {

    public static Call extractFromEnvelope(Envelope env, SOAPMappingRegistry smr, SOAPContext ctx) {
        Vector entries = env.getBody().getBodyEntries();
        if (entries == null || entries.isEmpty()) throw new IllegalArgumentException("The SOAP body holds no call");
        Element entry = (Element) entries.elementAt(0);
        String encStyle = DOMUtils.getAttributeNS(entry, Constants.NS_URI_SOAP_ENV, Constants.ATTR_ENCODING_STYLE);
        if (encStyle == null || encStyle.length() == 0) encStyle = Constants.NS_URI_SOAP_ENC;
        Vector params = new Vector();
        for (Element p = DOMUtils.getFirstChildElement(entry); p != null; p = DOMUtils.getNextSiblingElement(p)) {
            String name = p.getLocalName() != null ? p.getLocalName() : p.getTagName();
            QName type = null;
            String t = DOMUtils.getAttributeNS(p, Constants.NS_URI_CURRENT_SCHEMA_XSI, Constants.ATTR_TYPE);
            if (t != null && t.length() > 0) {
                int colon = t.indexOf(':');
                String ns = DOMUtils.getNamespaceURIFromPrefix(p, colon > 0 ? t.substring(0, colon) : null);
                type = new QName(ns, t.substring(colon + 1));
            } else {
                QName byName = new QName("", name);
                try {
                    if (smr.queryDeserializer(byName, encStyle) != null) type = byName;
                } catch (IllegalArgumentException e) {
                    type = null;
                }
            }
            Bean b = type != null ? smr.unmarshall(encStyle, type, p, ctx)
                : new Bean(String.class, DOMUtils.getChildCharacterData(p));
            params.add(new Parameter(name, b.type, b.value, encStyle));
        }
        Call call = new Call();
        call.setTargetObjectURI(entry.getNamespaceURI());
        call.setFullTargetObjectURI(entry.getNamespaceURI());
        call.setMethodName(entry.getLocalName());
        call.setParams(params);
        call.setEncodingStyleURI(encStyle);
        call.setSOAPMappingRegistry(smr);
        call.setHeader(env.getHeader());
        return call;
    }
}
