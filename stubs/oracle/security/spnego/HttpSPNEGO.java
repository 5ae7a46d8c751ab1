/*
 * Stand-in for the SPNEGO library (outside code): reads the token of an
 * HTTP "Authorization: Negotiate ..." header (RFC 4178 / RFC 4559) and writes
 * the answer; the Kerberos work itself is the JDK's GSS API, in the caller.
 */
package oracle.security.spnego;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

public class HttpSPNEGO
{
    /** what decodeRequest found */
    public static final int TOKEN_KERBEROS = 1;
    public static final int TOKEN_NTLM = 2;

    private static final byte[] SPNEGO_OID = {0x06, 0x06, 0x2b, 0x06, 0x01, 0x05, 0x05, 0x02};
    private static final byte[] KRB5_OID = {0x06, 0x09, 0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x12, 0x01, 0x02, 0x02};
    private static final byte[] NTLM_SIGNATURE = {'N', 'T', 'L', 'M', 'S', 'S', 'P', 0};

    private byte[] _mechToken;

    public void initiate()
    {
        _mechToken = null;
    }

    /**
     * Decodes "Negotiate &lt;base64&gt;" (or the Base64 alone): a SPNEGO
     * NegTokenInit, a bare Kerberos token or an NTLM message.
     */
    public int decodeRequest(String header) throws SPNEGOException
    {
        if (header == null)
            throw new SPNEGOException("no token");
        String s = header.trim();
        if (s.regionMatches(true, 0, "Negotiate", 0, 9))
            s = s.substring(9).trim();
        byte[] tok;
        try {
            tok = Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new SPNEGOException("token is not Base64");
        }
        if (tok.length >= 8 && Arrays.equals(Arrays.copyOf(tok, 8), NTLM_SIGNATURE)) {
            _mechToken = tok;
            return TOKEN_NTLM;
        }
        if (tok.length < 2 || (tok[0] & 0xff) != 0x60)
            throw new SPNEGOException("not a GSS token");
        int[] p = {1};
        int end = readLen(tok, p) + p[0];
        if (startsWith(tok, p[0], KRB5_OID)) {
            _mechToken = tok;
            return TOKEN_KERBEROS;
        }
        if (!startsWith(tok, p[0], SPNEGO_OID))
            throw new SPNEGOException("not a SPNEGO token");
        p[0] += SPNEGO_OID.length;
        expect(tok, p, 0xa0);              // [0] NegTokenInit
        expect(tok, p, 0x30);
        while (p[0] < end) {
            int tag = tok[p[0]++] & 0xff;
            int len = readLen(tok, p);
            if (tag == 0xa2) {             // [2] mechToken
                int[] q = {p[0]};
                expect(tok, q, 0x04);
                _mechToken = Arrays.copyOfRange(tok, q[0], p[0] + len);
                if (_mechToken.length >= 8 && Arrays.equals(Arrays.copyOf(_mechToken, 8), NTLM_SIGNATURE))
                    return TOKEN_NTLM;
                return TOKEN_KERBEROS;
            }
            p[0] += len;
        }
        throw new SPNEGOException("no mechanism token");
    }

    public byte[] getReqMechToken()
    {
        return _mechToken;
    }

    /**
     * The WWW-Authenticate value of a NegTokenResp: state 0 accepted, 1
     * incomplete, 2 rejected; with the Kerberos answer token and MIC if given.
     */
    public String encodeResponse(int state, byte[] token, byte[] mic) throws SPNEGOException
    {
        if (state < 0 || state > 3)
            throw new SPNEGOException("bad negotiation state " + state);
        ByteArrayOutputStream seq = new ByteArrayOutputStream();
        write(seq, 0xa0, tlv(0x0a, new byte[] {(byte)state}));
        if (token != null) {
            write(seq, 0xa1, KRB5_OID);
            write(seq, 0xa2, tlv(0x04, token));
        }
        if (mic != null)
            write(seq, 0xa3, tlv(0x04, mic));
        byte[] resp = tlv(0xa1, tlv(0x30, seq.toByteArray()));
        return "Negotiate " + Base64.getEncoder().encodeToString(resp);
    }

    private static boolean startsWith(byte[] b, int off, byte[] prefix)
    {
        return b.length >= off + prefix.length
            && Arrays.equals(Arrays.copyOfRange(b, off, off + prefix.length), prefix);
    }

    private static void expect(byte[] b, int[] p, int tag) throws SPNEGOException
    {
        if (p[0] >= b.length || (b[p[0]] & 0xff) != tag)
            throw new SPNEGOException("malformed token");
        p[0]++;
        readLen(b, p);
    }

    private static int readLen(byte[] b, int[] p) throws SPNEGOException
    {
        if (p[0] >= b.length)
            throw new SPNEGOException("malformed token");
        int len = b[p[0]++] & 0xff;
        if (len < 0x80)
            return len;
        int n = len & 0x7f;
        if (n > 4 || p[0] + n > b.length)
            throw new SPNEGOException("malformed token");
        len = 0;
        for (int i = 0; i < n; i++)
            len = (len << 8) | (b[p[0]++] & 0xff);
        return len;
    }

    private static byte[] tlv(int tag, byte[] body)
    {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        write(o, tag, body);
        return o.toByteArray();
    }

    private static void write(ByteArrayOutputStream o, int tag, byte[] body)
    {
        o.write(tag);
        int len = body.length;
        if (len < 0x80) {
            o.write(len);
        } else if (len < 0x100) {
            o.write(0x81);
            o.write(len);
        } else if (len < 0x10000) {
            o.write(0x82);
            o.write(len >> 8);
            o.write(len);
        } else {
            o.write(0x83);
            o.write(len >> 16);
            o.write(len >> 8);
            o.write(len);
        }
        o.write(body, 0, len);
    }
}
