/* Stand-in for the XML security toolkit: a SOAP 1.2 envelope seen as the holder of wsse:Security headers. */
package oracle.security.xmlsec.wss.soap;

import org.w3c.dom.Element;

public class WSSOAP12Envelope extends WSSOAPEnvelope {

    public WSSOAP12Envelope(Element e) { super(e); }

    protected String soapNS() { return "http://www.w3.org/2003/05/soap-envelope"; }

    protected String actorAttribute() { return "role"; }
}
