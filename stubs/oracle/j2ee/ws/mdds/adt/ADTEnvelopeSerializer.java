/*
 * Stand-in for the web-service runtime's writer of a data tree into a SOAP body: rpc messages as
 * an operation element holding one element per part, doc/literal wrapped ones as the wrapper
 * element holding its fields.
 */
package oracle.j2ee.ws.mdds.adt;

import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.mdds.SAAJEnvelopeBuilder;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.MessageNode;

public class ADTEnvelopeSerializer {

    public void serialize(MessagePrototype prototype, MessageNode node, SAAJEnvelopeBuilder envelope) throws SOAPException {
        SOAPBody body = envelope.getMessage().getSOAPBody();
        if (prototype.isDocLitWrapped()) {
            QName w = prototype.getWrapperElement();
            SOAPElement e = body.addChildElement(new QName(w.getNamespaceURI(), w.getLocalPart(), "ns0"));
            Object params = node.getPart(prototype.getPartName(0));
            if (params instanceof ComplexNode) write(e, w.getNamespaceURI(), ((ComplexNode) params).getParts());
        } else {
            QName op = prototype.getType();
            SOAPElement e = body.addChildElement(new QName(op.getNamespaceURI(), op.getLocalPart(), "ns0"));
            write(e, "", node.getParts());
        }
        envelope.getMessage().saveChanges();
    }

    private static void write(SOAPElement parent, String ns, Map parts) throws SOAPException {
        for (Iterator i = parts.entrySet().iterator(); i.hasNext();) {
            Map.Entry en = (Map.Entry) i.next();
            SOAPElement c = ns.length() == 0 ? parent.addChildElement((String) en.getKey())
                : parent.addChildElement(new QName(ns, (String) en.getKey(), "ns0"));
            if (en.getValue() != null) c.addTextNode(en.getValue().toString());
        }
    }
}
