/*
 * Supplies an LDAP request control whose value is a BER SEQUENCE holding an original digest and a
 * computed digest, both encoded as UTF-8 strings.
 */
package oracle.security.jazn.spi.ldap;

import javax.naming.ldap.Control;

import oracle.ldap.util.ber.BEREncoder;
import oracle.ldap.util.ber.EncodeException;

public class DigestRequestControl implements Control {
    private final String controlID = "2.16.840.1.113894.1.8.30";
    /**
     * Always critical, so under LDAP rules a server that does not support this control must reject
     * the request rather than ignore the control.
     */
    private final boolean criticality = true;
    private String _computedDigest = null;
    private String _originalDigest = null;
    /**
     * 0x30 is the BER tag for a constructed SEQUENCE.
     */
    private final int sequenceTag = 0x30;

    public DigestRequestControl(String computedDigest, String originalDigest)
    {
        _computedDigest = computedDigest;
        _originalDigest = originalDigest;
    }

    public String getID()
    {
        return controlID;
    }

    public boolean isCritical()
    {
        return criticality;
    }

    public byte[] getEncodedValue()
    {
        try
        {
            boolean encodeUTF8 = true;
            BEREncoder berElement = new BEREncoder();

            berElement.beginSeq(sequenceTag);
            // The original digest is written first, although the constructor takes the computed
            // one first.
            berElement.encodeString(_originalDigest, encodeUTF8);
            berElement.encodeString(_computedDigest, encodeUTF8);
            berElement.endSeq();


            return berElement.getTrimmedBuf();
        } catch (EncodeException ee) {
          // An encoding failure yields null instead of an exception.
          return null;
        }
    }

    public String toString()
    {
        return (super.toString() + "\n" + "calculatedDigest="
            + _computedDigest + ", originalDigest=" + _originalDigest);
    }
}
