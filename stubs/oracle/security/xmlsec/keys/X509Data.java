/* Stand-in for the XML security toolkit: a ds:X509Data holding certificates. */
package oracle.security.xmlsec.keys;

import java.io.IOException;
import java.util.Vector;

import com.ixvetro.cert.X509;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class X509Data extends XMLElement {
    public X509Data(Element e) { super(e); }

    /** The ds:X509Certificate entries as certificates. */
    public Vector getCertificates() throws IOException {
        Vector v = new Vector();
        for (Element e : children(XMLUtils.DS_NS, "X509Certificate"))
            v.add(new X509(XMLUtils.unbase64(e.getTextContent())));
        return v;
    }
}
