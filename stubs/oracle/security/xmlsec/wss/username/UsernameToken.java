/*
 * Stand-in for the XML security toolkit: a wsse:UsernameToken (username, password as text or as
 * digest Base64(SHA-1(nonce + created + password)), nonce, created).
 */
package oracle.security.xmlsec.wss.username;

import java.security.MessageDigest;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurityToken;
import oracle.security.xmlsec.wss.WSUCreated;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UsernameToken extends WSSecurityToken {
    public static final String TEXT =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";
    public static final String DIGEST =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest";

    public UsernameToken(Element e) { super(e); }

    public UsernameToken(Document doc) {
        super(doc, XMLUtils.WSSE_NS, "wsse:UsernameToken");
        setWsuId(XMLUtils.randomName());
    }

    public String getId() { return element.getAttributeNS(XMLUtils.WSU_NS, "Id"); }

    public String getUsername() {
        Element e = child(XMLUtils.WSSE_NS, "Username");
        return e == null ? null : e.getTextContent().trim();
    }

    public void setUsername(String name) {
        Element e = child(XMLUtils.WSSE_NS, "Username");
        if (e == null) {
            e = addText(XMLUtils.WSSE_NS, "wsse:Username", null);
            element.insertBefore(e, element.getFirstChild());
        }
        e.setTextContent(name);
    }

    /** The password type of the wsse:Password element (text when it names none). */
    public String getPasswordType() {
        Element e = child(XMLUtils.WSSE_NS, "Password");
        if (e == null || e.getAttribute("Type").length() == 0) return TEXT;
        return e.getAttribute("Type");
    }

    /** The clear password; a token without a password element gives a NullPointerException. */
    public char[] getPassword() {
        return child(XMLUtils.WSSE_NS, "Password").getTextContent().toCharArray();
    }

    public byte[] getPasswordDigest() {
        Element e = child(XMLUtils.WSSE_NS, "Password");
        return e == null ? null : XMLUtils.unbase64(e.getTextContent());
    }

    /** Sets the password: the text itself, or its digest over the nonce and created already set. */
    public void setPassword(char[] password, String type) {
        Element e = child(XMLUtils.WSSE_NS, "Password");
        if (e != null) element.removeChild(e);
        e = addText(XMLUtils.WSSE_NS, "wsse:Password", null);
        Element user = child(XMLUtils.WSSE_NS, "Username");
        element.insertBefore(e, user == null ? element.getFirstChild() : user.getNextSibling());
        e.setAttribute("Type", type);
        if (DIGEST.equals(type)) {
            e.setTextContent(XMLUtils.base64(computePasswordDigest(getNonce(), getCreated(), password)));
        } else {
            e.setTextContent(new String(password));
        }
    }

    /** The password digest of the Username Token Profile: SHA-1(nonce + created + password). */
    public byte[] computePasswordDigest(byte[] nonce, WSUCreated created, char[] password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            if (nonce != null) md.update(nonce);
            if (created != null) md.update(created.getTextContent().trim().getBytes("UTF-8"));
            md.update(new String(password).getBytes("UTF-8"));
            return md.digest();
        } catch (Exception x) {
            throw new IllegalStateException(x);
        }
    }

    public byte[] getNonce() {
        Element e = child(XMLUtils.WSSE_NS, "Nonce");
        return e == null ? null : XMLUtils.unbase64(e.getTextContent());
    }

    public void setNonce(byte[] nonce) {
        Element e = child(XMLUtils.WSSE_NS, "Nonce");
        if (e == null) e = addText(XMLUtils.WSSE_NS, "wsse:Nonce", null);
        e.setAttribute("EncodingType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
        e.setTextContent(XMLUtils.base64(nonce));
    }

    public WSUCreated getCreated() {
        Element e = child(XMLUtils.WSU_NS, "Created");
        return e == null ? null : new WSUCreated(e);
    }

    public void setCreated(WSUCreated created) {
        setChild(XMLUtils.WSU_NS, "Created", created.getElement());
    }
}
