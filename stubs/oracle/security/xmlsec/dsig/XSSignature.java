/*
 * Stand-in for the XML security toolkit's XML signature (ds:Signature). References name
 * elements of the same document by Id; their digests and the SignedInfo are canonicalized by
 * Apache Santuario and signed with the JDK's signature engines (RSA-SHA1, RSA-MD5, DSA-SHA1).
 */
package oracle.security.xmlsec.dsig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.Vector;

import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;

import oracle.security.xmlsec.util.JCAKeys;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSSignature extends XMLElement {

    public XSSignature(Element e) { super(e); }

    public XSSignature(Document doc) { super(doc, XMLUtils.DS_NS, "ds:Signature"); }

    private Element ds(String name) {
        return element.getOwnerDocument().createElementNS(XMLUtils.DS_NS, "ds:" + name);
    }

    public XSSignedInfo getSignedInfo() {
        Element e = child(XMLUtils.DS_NS, "SignedInfo");
        return e == null ? null : new XSSignedInfo(e);
    }

    public XSKeyInfo getKeyInfo() {
        Element e = child(XMLUtils.DS_NS, "KeyInfo");
        return e == null ? null : new XSKeyInfo(e);
    }

    public Vector getObjects() {
        Vector v = new Vector();
        for (Element e : children(XMLUtils.DS_NS, "Object")) v.add(new XSObject(e));
        return v;
    }

    public XSSignedInfo createSignedInfo(String c14nAlg, String sigAlg, String id) {
        Element si = ds("SignedInfo");
        if (id != null) si.setAttribute("Id", id);
        Element c = ds("CanonicalizationMethod");
        c.setAttribute("Algorithm", c14nAlg);
        si.appendChild(c);
        Element s = ds("SignatureMethod");
        s.setAttribute("Algorithm", sigAlg);
        si.appendChild(s);
        return new XSSignedInfo(si);
    }

    public void setSignedInfo(XSSignedInfo si) {
        XSSignedInfo old = getSignedInfo();
        if (old != null) element.removeChild(old.getElement());
        insert(element, si.getElement(), element.getFirstChild());
    }

    /**
     * A reference to an element of the document ("#id"), canonicalized by exclusive c14n; the
     * enveloped-signature transform, when named, goes first.
     */
    public XSReference createReference(String id, String uri, String transform, String digestAlg) {
        Element r = ds("Reference");
        if (id != null) r.setAttribute("Id", id);
        r.setAttribute("URI", uri);
        Element ts = ds("Transforms");
        if (transform != null && !transform.equals("http://www.w3.org/2001/10/xml-exc-c14n#")) {
            Element t = ds("Transform");
            t.setAttribute("Algorithm", transform);
            ts.appendChild(t);
        }
        Element t = ds("Transform");
        t.setAttribute("Algorithm", "http://www.w3.org/2001/10/xml-exc-c14n#");
        ts.appendChild(t);
        r.appendChild(ts);
        Element dm = ds("DigestMethod");
        dm.setAttribute("Algorithm", digestAlg);
        r.appendChild(dm);
        r.appendChild(ds("DigestValue"));
        return new XSReference(r);
    }

    public XSKeyInfo createKeyInfo() {
        return new XSKeyInfo(ds("KeyInfo"));
    }

    public void setKeyInfo(XSKeyInfo ki) {
        XSKeyInfo old = getKeyInfo();
        if (old != null) element.removeChild(old.getElement());
        Element after = child(XMLUtils.DS_NS, "SignatureValue");
        insert(element, ki.getElement(), after == null ? null : after.getNextSibling());
    }

    public void setSignatureValue(XSSignatureValue v) {
        Element old = child(XMLUtils.DS_NS, "SignatureValue");
        if (old != null) element.removeChild(old);
        XSSignedInfo si = getSignedInfo();
        insert(element, v.getElement(), si == null ? element.getFirstChild() : si.getElement().getNextSibling());
    }

    /** Fills in the digests of the references and signs the SignedInfo. */
    public XSSignatureValue computeSignature(PrivateKey key, Object params) throws SigningException {
        XSSignedInfo si = getSignedInfo();
        if (si == null) throw new SigningException("no SignedInfo");
        try {
            for (Object o : si.getReferences()) {
                XSReference r = (XSReference) o;
                Element target = resolve(r.getURI());
                if (target == null) throw new SigningException("Reference not found: " + r.getURI());
                Element dv = r.digestValue();
                dv.setTextContent(XMLUtils.base64(digest(r, target)));
            }
            String alg = si.getSignatureMethod().getAlgorithm();
            Signature s = Signature.getInstance(jcaName(alg));
            s.initSign(JCAKeys.toJCA(key));
            s.update(XMLUtils.canonicalize(si.getElement(), si.getCanonicalizationMethod().getAlgorithm()));
            byte[] sig = s.sign();
            if (alg.endsWith("dsa-sha1")) sig = derToRaw(sig);
            Element v = ds("SignatureValue");
            v.setTextContent(XMLUtils.base64(sig));
            return new XSSignatureValue(v);
        } catch (SigningException e) {
            throw e;
        } catch (Exception e) {
            throw new SigningException(e.toString(), e);
        }
    }

    /** Checks the digests of the references and the signature value with the signer's public key. */
    public boolean verify(PublicKey key) throws VerifyException {
        XSSignedInfo si = getSignedInfo();
        Element sv = child(XMLUtils.DS_NS, "SignatureValue");
        if (si == null || sv == null) throw new VerifyException("Signature without SignedInfo or SignatureValue");
        try {
            Vector refs = si.getReferences();
            if (refs.isEmpty()) return false;
            for (Object o : refs) {
                XSReference r = (XSReference) o;
                Element target = resolve(r.getURI());
                if (target == null) throw new VerifyException("Reference not found: " + r.getURI());
                byte[] expected = XMLUtils.unbase64(r.digestValue().getTextContent());
                if (!MessageDigest.isEqual(expected, digest(r, target))) return false;
            }
            String alg = si.getSignatureMethod().getAlgorithm();
            Signature s = Signature.getInstance(jcaName(alg));
            s.initVerify(JCAKeys.toJCA(key));
            s.update(XMLUtils.canonicalize(si.getElement(), si.getCanonicalizationMethod().getAlgorithm()));
            byte[] sig = XMLUtils.unbase64(sv.getTextContent());
            if (alg.endsWith("dsa-sha1")) sig = rawToDer(sig);
            return s.verify(sig);
        } catch (VerifyException e) {
            throw e;
        } catch (Exception e) {
            throw new VerifyException(e.toString(), e);
        }
    }

    private Element resolve(String uri) {
        String id = XMLUtils.getIdFromURI(uri);
        Node top = element;
        while (top.getParentNode() != null && top.getParentNode().getNodeType() == Node.ELEMENT_NODE) top = top.getParentNode();
        Element e = XMLUtils.getElementById(element.getOwnerDocument(), id);
        return e != null ? e : XMLUtils.findById(top, id);
    }

    private static byte[] digest(XSReference r, Element target) throws Exception {
        String alg = r.getDigestAlgorithm();
        String name = alg.endsWith("#sha1") ? "SHA-1" : alg.endsWith("#sha256") ? "SHA-256"
            : alg.endsWith("#md5") ? "MD5" : null;
        if (name == null) throw new VerifyException("Unsupported digest " + alg);
        Node n = target;
        if (r.isEnveloped()) {
            // a copy of the element without its signatures, keeping the namespaces in scope
            Element copy = (Element) target.cloneNode(true);
            for (Element s : new XMLElement(copy).descendantsOf(XMLUtils.DS_NS, "Signature"))
                s.getParentNode().removeChild(s);
            for (Node p = target.getParentNode(); p instanceof Element; p = p.getParentNode()) {
                org.w3c.dom.NamedNodeMap m = p.getAttributes();
                for (int i = 0; i < m.getLength(); i++) {
                    Node a = m.item(i);
                    if (XMLUtils.XMLNS_NS.equals(a.getNamespaceURI()) && !copy.hasAttributeNS(XMLUtils.XMLNS_NS, a.getLocalName()))
                        copy.setAttributeNS(XMLUtils.XMLNS_NS, a.getNodeName(), a.getNodeValue());
                }
            }
            n = copy;
        }
        return MessageDigest.getInstance(name).digest(XMLUtils.canonicalize(n, r.getTransform()));
    }

    static String jcaName(String alg) throws SigningException {
        if (alg.endsWith("#rsa-sha1")) return "SHA1withRSA";
        if (alg.endsWith("#rsa-md5")) return "MD5withRSA";
        if (alg.endsWith("#dsa-sha1")) return "SHA1withDSA";
        if (alg.endsWith("#rsa-sha256")) return "SHA256withRSA";
        throw new SigningException("Unsupported signature algorithm " + alg);
    }

    // DSA: XML Signature carries r and s as two 20-byte integers, the JDK a DER sequence
    private static byte[] derToRaw(byte[] der) {
        int off = 2;
        int rl = der[off + 1];
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(der, off + 2, off + 2 + rl));
        off += 2 + rl;
        int sl = der[off + 1];
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(der, off + 2, off + 2 + sl));
        byte[] out = new byte[40];
        put(r, out, 0);
        put(s, out, 20);
        return out;
    }

    private static void put(BigInteger v, byte[] out, int at) {
        byte[] b = v.toByteArray();
        int n = Math.min(b.length, 20);
        System.arraycopy(b, b.length - n, out, at + 20 - n, n);
    }

    private static byte[] rawToDer(byte[] raw) {
        byte[] r = new BigInteger(1, Arrays.copyOfRange(raw, 0, raw.length / 2)).toByteArray();
        byte[] s = new BigInteger(1, Arrays.copyOfRange(raw, raw.length / 2, raw.length)).toByteArray();
        byte[] out = new byte[6 + r.length + s.length];
        out[0] = 0x30;
        out[1] = (byte) (4 + r.length + s.length);
        out[2] = 0x02;
        out[3] = (byte) r.length;
        System.arraycopy(r, 0, out, 4, r.length);
        out[4 + r.length] = 0x02;
        out[5 + r.length] = (byte) s.length;
        System.arraycopy(s, 0, out, 6 + r.length, s.length);
        return out;
    }
}
