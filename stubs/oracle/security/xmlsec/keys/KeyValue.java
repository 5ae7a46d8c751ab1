/* Stand-in for the XML security toolkit: a ds:KeyValue holding an RSA or DSA public key. */
package oracle.security.xmlsec.keys;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;

import com.ixvetro.crypto.PublicKey;

import oracle.security.xmlsec.util.JCAKeys;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class KeyValue extends XMLElement {
    public KeyValue(Element e) { super(e); }

    private BigInteger num(Element parent, String name) {
        Element e = (Element) parent.getElementsByTagNameNS(XMLUtils.DS_NS, name).item(0);
        return new BigInteger(1, XMLUtils.unbase64(e.getTextContent()));
    }

    public PublicKey getPublicKey() {
        try {
            Element rsa = child(XMLUtils.DS_NS, "RSAKeyValue");
            if (rsa != null)
                return JCAKeys.fromJCA(KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(num(rsa, "Modulus"), num(rsa, "Exponent"))));
            Element dsa = child(XMLUtils.DS_NS, "DSAKeyValue");
            if (dsa != null)
                return JCAKeys.fromJCA(KeyFactory.getInstance("DSA").generatePublic(
                    new DSAPublicKeySpec(num(dsa, "Y"), num(dsa, "P"), num(dsa, "Q"), num(dsa, "G"))));
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("unreadable KeyValue: " + e, e);
        }
    }
}
