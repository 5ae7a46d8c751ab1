/* Stand-in for the XML security toolkit's token helpers. */
package oracle.security.xmlsec.wss.util;

import com.ixvetro.cert.X509;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

public class WSSTokenUtils {

    /** Decodes a token's text by its EncodingType (Base64Binary; the text as it is for others). */
    public interface BinaryDataEncoder {
        byte[] decode(String text);
    }

    /** A binary security token (with the wsu:Id given) holding a certificate. */
    public static X509BinarySecurityToken createX509BinarySecurityToken(String wsuId, X509 cert) {
        X509BinarySecurityToken t = new X509BinarySecurityToken(XMLUtils.createDocument());
        t.setWsuId(wsuId);
        t.setValue(cert.getEncoded());
        return t;
    }

    public static BinaryDataEncoder createBinaryDataEncoder(final String encodingType) {
        return new BinaryDataEncoder() {
            public byte[] decode(String text) {
                if (encodingType == null || encodingType.endsWith("#Base64Binary")) return XMLUtils.unbase64(text);
                try {
                    return text.getBytes("UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
