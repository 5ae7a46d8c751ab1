/*
 * Stand-in for the XML security toolkit's wsse:Security header: its tokens, signatures and
 * encrypted keys, and the WS-Security signing (see XSSignature) and XML encryption of message
 * elements (see XECipher: the data key wrapped for the recipient's RSA key).
 */
package oracle.security.xmlsec.wss;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;

import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.enc.XECipher;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.keys.retrieval.KeyRetrievalException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.util.JCAKeys;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.username.UsernameToken;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSecurity extends XMLElement {

    public WSSecurity(Element e) {
        super(e);
        XMLUtils.init();
    }

    public static WSSecurity newInstance(Document doc) {
        WSSecurity s = new WSSecurity(doc.createElementNS(XMLUtils.WSSE_NS, "wsse:Security"));
        s.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:wsse", XMLUtils.WSSE_NS);
        return s;
    }

    private static List nullIfEmpty(List l) { return l.isEmpty() ? null : l; }

    public List getEncryptedKeys() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.XENC_NS, "EncryptedKey")) l.add(new XEEncryptedKey(e));
        return nullIfEmpty(l);
    }

    public List getSignatures() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.DS_NS, "Signature")) l.add(new XSSignature(e));
        return nullIfEmpty(l);
    }

    public List getUsernameTokens() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.WSSE_NS, "UsernameToken")) l.add(new UsernameToken(e));
        return nullIfEmpty(l);
    }

    public List getSAMLAssertionTokens() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.SAML_NS, "Assertion")) l.add(new SAMLAssertionToken(new Assertion(e)));
        return nullIfEmpty(l);
    }

    public List getBinaryTokens() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.WSSE_NS, "BinarySecurityToken"))
            l.add(e.getAttribute("ValueType").endsWith("X509v3") ? new X509BinarySecurityToken(e) : new WSSBinarySecurityToken(e));
        return nullIfEmpty(l);
    }

    public WSUTimestamp getTimestamp() {
        Element e = child(XMLUtils.WSU_NS, "Timestamp");
        return e == null ? null : new WSUTimestamp(e);
    }

    /** The token of the header with the wsu:Id (binary tokens, username tokens), or null. */
    public WSSecurityToken getSecurityTokenByWsuID(String id) {
        id = XMLUtils.getIdFromURI(id);
        List l = getBinaryTokens();
        if (l != null)
            for (Object o : l) if (id.equals(((WSSecurityToken) o).getWsuId())) return (WSSecurityToken) o;
        l = getUsernameTokens();
        if (l != null)
            for (Object o : l) if (id.equals(((WSSecurityToken) o).getWsuId())) return (WSSecurityToken) o;
        return null;
    }

    public void addSAMLAssertionToken(SAMLAssertionToken t) { insert(element, t.getElement(), null); }

    public void addSecurityTokenReference(WSSecurityTokenReference r) { insert(element, r.getElement(), null); }

    public void addUsernameToken(UsernameToken t) { insert(element, t.getElement(), null); }

    /** Binary security tokens go first in the header, before what refers to them. */
    public void addX509CertificateToken(X509BinarySecurityToken t) {
        insert(element, t.getElement(), element.getFirstChild());
    }

    public XSSignature createSignature() {
        return new XSSignature(element.getOwnerDocument());
    }

    /**
     * Signs the elements with the ids (and the token references) with the parameters' key; a
     * certificate in the parameters goes into the header as a binary security token.
     */
    public void sign(String[] uris, WSSecurityTokenReference[] refs, WSSignatureParams params) throws WSSException {
        if (params.getX509Certificate() != null) {
            X509BinarySecurityToken bst = new X509BinarySecurityToken(element.getOwnerDocument());
            bst.setWsuId(XMLUtils.randomName());
            bst.setValue(params.getX509Certificate().getEncoded());
            addX509CertificateToken(bst);
        }
        List<String> all = new ArrayList<String>();
        if (uris != null) for (String u : uris) all.add(u);
        if (refs != null) {
            for (WSSecurityTokenReference r : refs) {
                String id = r.getWsuId();
                if (id == null) {
                    id = XMLUtils.randomName();
                    r.setWsuId(id);
                }
                all.add("#" + id);
            }
        }
        if (params.isSignTimestamp() && getTimestamp() != null)
            all.add("#" + getTimestamp().getAttributeNS(XMLUtils.WSU_NS, "Id"));
        signReferences(all, params.getPrivateKey(), "http://www.w3.org/2000/09/xmldsig#sha1",
                       "http://www.w3.org/2001/10/xml-exc-c14n#", params.getSignatureMethod(), null);
    }

    /** Signs the elements with the ids; the signature's key info names the signer by key identifier. */
    public void sign(String[] uris, X509KeyIdentifier ki, PrivateKey key, String digestAlg, String c14nAlg,
                     String sigAlg, boolean signTimestamp) throws WSSException, KeyRetrievalException {
        if (key == null) throw new KeyRetrievalException("no signature key");
        List<String> all = new ArrayList<String>();
        for (String u : uris) all.add(u);
        if (signTimestamp && getTimestamp() != null)
            all.add("#" + getTimestamp().getAttributeNS(XMLUtils.WSU_NS, "Id"));
        WSSecurityTokenReference str = new WSSecurityTokenReference(element.getOwnerDocument());
        str.setSTReference(ki);
        signReferences(all, key, digestAlg, c14nAlg, sigAlg, str);
    }

    private void signReferences(List<String> uris, PrivateKey key, String digestAlg, String c14nAlg,
                                String sigAlg, WSSecurityTokenReference keyRef) throws WSSException {
        if (key == null) throw new WSSException(WSSException.INVALID_SECURITY, "Signature key not found");
        XSSignature sig = createSignature();
        element.appendChild(sig.getElement());
        XSSignedInfo si = sig.createSignedInfo(c14nAlg, sigAlg, null);
        sig.setSignedInfo(si);
        si = sig.getSignedInfo();
        for (String u : uris) si.addReference(sig.createReference(null, u, null, digestAlg));
        try {
            sig.setSignatureValue(sig.computeSignature(key, null));
        } catch (SigningException e) {
            element.removeChild(sig.getElement());
            throw new WSSException(WSSException.INVALID_SECURITY, "Signing failed: " + e.getMessage(), e);
        }
        if (keyRef != null) {
            XSKeyInfo ki = sig.createKeyInfo();
            ki.addKeyInfoData(keyRef.getElement());
            sig.setKeyInfo(ki);
        }
    }

    /**
     * Encrypts the elements (or, where contentOnly says so, their content) with a new data key
     * of the algorithm; the key goes into an xenc:EncryptedKey for the recipient's public key,
     * named by its subject key identifier when one is given.
     */
    public void encrypt(List elements, boolean[] contentOnly, String dataAlg, byte[] dataKey, PublicKey recipient,
                        String keyAlg, String keyName, byte[] ski) throws WSSException {
        Document doc = element.getOwnerDocument();
        try {
            byte[] key = dataKey != null ? dataKey : XECipher.newKey(dataAlg);
            Element ek = doc.createElementNS(XMLUtils.XENC_NS, "xenc:EncryptedKey");
            ek.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:xenc", XMLUtils.XENC_NS);
            Element em = doc.createElementNS(XMLUtils.XENC_NS, "xenc:EncryptionMethod");
            em.setAttribute("Algorithm", keyAlg);
            ek.appendChild(em);
            if (ski != null) {
                Element ki = doc.createElementNS(XMLUtils.DS_NS, "ds:KeyInfo");
                ki.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:ds", XMLUtils.DS_NS);
                WSSecurityTokenReference str = new WSSecurityTokenReference(doc);
                X509KeyIdentifier kid = new X509KeyIdentifier(doc);
                kid.setValue(ski);
                str.setSTReference(kid);
                ki.appendChild(str.getElement());
                ek.appendChild(ki);
            }
            Element cd = doc.createElementNS(XMLUtils.XENC_NS, "xenc:CipherData");
            Element cv = doc.createElementNS(XMLUtils.XENC_NS, "xenc:CipherValue");
            cv.setTextContent(XMLUtils.base64(XECipher.wrap(keyAlg, JCAKeys.toJCA(recipient), key)));
            cd.appendChild(cv);
            ek.appendChild(cd);
            Element rl = doc.createElementNS(XMLUtils.XENC_NS, "xenc:ReferenceList");
            ek.appendChild(rl);
            for (int i = 0; i < elements.size(); i++) {
                Element target = (Element) elements.get(i);
                boolean content = contentOnly != null && contentOnly[i];
                String id = XMLUtils.randomName();
                Document tdoc = target.getOwnerDocument();
                Element ed = tdoc.createElementNS(XMLUtils.XENC_NS, "xenc:EncryptedData");
                ed.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:xenc", XMLUtils.XENC_NS);
                ed.setAttribute("Id", id);
                ed.setAttribute("Type", content ? XEEncryptedData.TYPE_CONTENT : XEEncryptedData.TYPE_ELEMENT);
                Element dem = tdoc.createElementNS(XMLUtils.XENC_NS, "xenc:EncryptionMethod");
                dem.setAttribute("Algorithm", dataAlg);
                ed.appendChild(dem);
                Element dcd = tdoc.createElementNS(XMLUtils.XENC_NS, "xenc:CipherData");
                Element dcv = tdoc.createElementNS(XMLUtils.XENC_NS, "xenc:CipherValue");
                StringBuilder plain = new StringBuilder();
                if (content) {
                    for (Node n = target.getFirstChild(); n != null; n = n.getNextSibling()) plain.append(serialize(n));
                } else {
                    plain.append(serialize(target));
                }
                dcv.setTextContent(XMLUtils.base64(XECipher.encrypt(dataAlg, key, plain.toString().getBytes("UTF-8"))));
                dcd.appendChild(dcv);
                ed.appendChild(dcd);
                if (content) {
                    while (target.getFirstChild() != null) target.removeChild(target.getFirstChild());
                    target.appendChild(ed);
                } else {
                    target.getParentNode().replaceChild(ed, target);
                }
                Element dr = doc.createElementNS(XMLUtils.XENC_NS, "xenc:DataReference");
                dr.setAttribute("URI", "#" + id);
                rl.appendChild(dr);
            }
            element.insertBefore(ek, element.getFirstChild());
        } catch (WSSException e) {
            throw e;
        } catch (Exception e) {
            throw new WSSException(WSSException.INVALID_SECURITY, "Encryption failed: " + e, e);
        }
    }

    private static String serialize(Node n) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(n), new StreamResult(w));
        return w.toString();
    }

    /** Unwraps the data key with the private key and puts back every element the key's references name. */
    public static void decrypt(XEEncryptedKey key, PrivateKey privateKey) throws WSSException {
        Document doc = key.getOwnerDocument();
        try {
            byte[] dataKey = XECipher.unwrap(key.getEncryptionMethod().getAlgorithm(), JCAKeys.toJCA(privateKey),
                                             key.getCipherValue());
            for (Object o : key.getDataReferences()) {
                String id = XMLUtils.getIdFromURI(((XEDataReference) o).getURI());
                Element e = XMLUtils.getElementById(doc, id);
                if (e == null) throw new WSSException(WSSException.FAILED_CHECK, "Encrypted data not found: " + id);
                XEEncryptedData ed = new XEEncryptedData(e);
                byte[] plain = XECipher.decrypt(ed.getEncryptionMethod().getAlgorithm(), dataKey, ed.getCipherValue());
                Node parent = e.getParentNode();
                Document frag = XMLUtils.parse("<x" + XMLUtils.namespacesInScope(parent) + ">"
                                               + new String(plain, "UTF-8") + "</x>");
                Document target = e.getOwnerDocument();
                for (Node n = frag.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
                    parent.insertBefore(target.importNode(n, true), e);
                parent.removeChild(e);
            }
        } catch (WSSException e) {
            throw e;
        } catch (Exception e) {
            throw new WSSException(WSSException.FAILED_CHECK, "Decryption failed: " + e, e);
        }
    }
}
