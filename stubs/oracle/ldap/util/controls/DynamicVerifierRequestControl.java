/*
 * Stand-in for the directory toolkit's dynamic password verifier request
 * control (outside code): the named parameters (crypto_scheme, user_name,
 * realm_name) as a BER sequence of name/value octet strings.
 */
package oracle.ldap.util.controls;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.ldap.Control;

import oracle.ldap.util.ber.BEREncoder;
import oracle.ldap.util.ber.EncodeException;

public class DynamicVerifierRequestControl implements Control
{
    /** the control's id in this stand-in (the directory's interceptor answers it) */
    public static final String OID = "1.3.6.1.4.1.26027.1.5.4.1";

    private final Map _params = new LinkedHashMap();

    public void set(String key, String value)
    {
        _params.put(key, value);
    }

    public String get(String key)
    {
        return (String)_params.get(key);
    }

    public String getID()
    {
        return OID;
    }

    public boolean isCritical()
    {
        return false;
    }

    public byte[] getEncodedValue()
    {
        try {
            BEREncoder ber = new BEREncoder();
            ber.beginSeq(0x30);
            for (Iterator it = _params.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry)it.next();
                ber.encodeString((String)e.getKey(), true);
                ber.encodeString((String)e.getValue(), true);
            }
            ber.endSeq();
            return ber.getTrimmedBuf();
        } catch (EncodeException e) {
            return null;
        }
    }
}
