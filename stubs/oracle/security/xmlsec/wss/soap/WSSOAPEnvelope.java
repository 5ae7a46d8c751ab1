/* Stand-in for the XML security toolkit: a SOAP 1.1 envelope seen as the holder of wsse:Security headers. */
package oracle.security.xmlsec.wss.soap;

import java.util.ArrayList;
import java.util.List;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurity;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSOAPEnvelope extends XMLElement {

    public WSSOAPEnvelope(Element e) { super(e); }

    protected String soapNS() { return "http://schemas.xmlsoap.org/soap/envelope/"; }

    protected String actorAttribute() { return "actor"; }

    private Element header(boolean create) {
        Element h = child(soapNS(), "Header");
        if (h == null && create) {
            String p = element.getPrefix();
            h = element.getOwnerDocument().createElementNS(soapNS(), (p == null ? "" : p + ":") + "Header");
            element.insertBefore(h, element.getFirstChild());
        }
        return h;
    }

    /** All wsse:Security headers, or null when there are none. */
    public List getSecuritys() {
        Element h = header(false);
        if (h == null) return null;
        List l = new ArrayList();
        for (Node n = h.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "Security".equals(n.getLocalName()) && XMLUtils.WSSE_NS.equals(n.getNamespaceURI()))
                l.add(new WSSecurity((Element) n));
        return l.isEmpty() ? null : l;
    }

    /**
     * The wsse:Security headers for an actor (null: the ones naming no actor); with
     * lenient, headers naming no actor count for any actor too.
     */
    public List getSecurity(String actor, boolean lenient) {
        List all = getSecuritys();
        if (all == null) return null;
        List l = new ArrayList();
        for (Object o : all) {
            WSSecurity s = (WSSecurity) o;
            String a = s.getAttributeNS(soapNS(), actorAttribute());
            if ((actor == null && a.length() == 0) || (actor != null && actor.equals(a))
                || (lenient && a.length() == 0))
                l.add(s);
        }
        return l;
    }

    /** Puts a wsse:Security header first in the SOAP header (made when missing). */
    public void addSecurity(WSSecurity sec) {
        Element h = header(true);
        insert(h, sec.getElement(), h.getFirstChild());
        // a SOAP implementation may put a header element of its own in place of the one given
        Node first = h.getFirstChild();
        while (first != null && !(first instanceof Element)) first = first.getNextSibling();
        if (first != null && first != sec.getElement()) sec.bind((Element) first);
    }

    public void removeSecurity(WSSecurity sec) {
        Node n = sec.getElement();
        if (n.getParentNode() != null) n.getParentNode().removeChild(n);
    }

    /** Declares a namespace prefix on the envelope. */
    public void addNSPrefixAttr(String prefix, String ns) {
        element.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:" + prefix, ns);
    }

    /** Gives an element a wsu:Id. */
    public static void addWsuIdToElement(String id, Element e) {
        e.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:wsu", XMLUtils.WSU_NS);
        e.setAttributeNS(XMLUtils.WSU_NS, "wsu:Id", id);
    }
}
