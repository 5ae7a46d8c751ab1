/* Stand-in for the web-service runtime's envelope constants (namespace, fault codes, actors) per SOAP version. */
package oracle.j2ee.ws.common.soap;

import javax.xml.namespace.QName;

public class SOAPEnvelopeConstants {

    private static final SOAPEnvelopeConstants SOAP11 = new SOAPEnvelopeConstants(
        "http://schemas.xmlsoap.org/soap/envelope/", "Client", "Server", "VersionMismatch", "MustUnderstand",
        "http://schemas.xmlsoap.org/soap/actor/next");
    private static final SOAPEnvelopeConstants SOAP12 = new SOAPEnvelopeConstants(
        "http://www.w3.org/2003/05/soap-envelope", "Sender", "Receiver", "VersionMismatch", "MustUnderstand",
        "http://www.w3.org/2003/05/soap-envelope/role/next");

    private final String envelope;
    private final QName client;
    private final QName server;
    private final QName versionMismatch;
    private final QName mustUnderstand;
    private final String actorNext;

    private SOAPEnvelopeConstants(String ns, String client, String server, String vm, String mu, String next) {
        envelope = ns;
        this.client = new QName(ns, client, "env");
        this.server = new QName(ns, server, "env");
        versionMismatch = new QName(ns, vm, "env");
        mustUnderstand = new QName(ns, mu, "env");
        actorNext = next;
    }

    public static SOAPEnvelopeConstants getSOAPEnvelopeConstants(SOAPVersion v) {
        return SOAPVersion.SOAP_12.equals(v) ? SOAP12 : SOAP11;
    }

    /** The envelope namespace URI. */
    public String getEnvelope() { return envelope; }

    public QName getQNameFaultCodeClient() { return client; }

    public QName getQNameFaultCodeServer() { return server; }

    public QName getQNameFaultCodeVersionMismatch() { return versionMismatch; }

    public QName getQNameFaultCodeMustUnderstand() { return mustUnderstand; }

    public String getActorNext() { return actorNext; }
}
