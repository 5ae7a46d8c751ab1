/*
 * Stand-in for the directory toolkit's dynamic password verifier response
 * control (outside code): its value is a BER sequence holding one integer,
 * the error code (0 when the verifier was returned).
 */
package oracle.ldap.util.controls;

import javax.naming.ldap.Control;

public class DynamicVerifierResponseControl implements Control
{
    private final String _id;
    private final boolean _critical;
    private final byte[] _value;

    public DynamicVerifierResponseControl(String id, boolean critical, byte[] value)
    {
        _id = id;
        _critical = critical;
        _value = value;
    }

    /** The integer in the value; -1 when it holds none. */
    public int getErrorCode()
    {
        if (_value == null)
            return -1;
        int i = (_value.length > 2 && _value[0] == 0x30) ? 2 : 0;
        if (i + 1 >= _value.length || _value[i] != 0x02)
            return -1;
        int len = _value[i + 1];
        int code = 0;
        for (int k = 0; k < len && i + 2 + k < _value.length; k++)
            code = (code << 8) | (_value[i + 2 + k] & 0xff);
        return code;
    }

    public String getID()
    {
        return _id;
    }

    public boolean isCritical()
    {
        return _critical;
    }

    public byte[] getEncodedValue()
    {
        return _value;
    }
}
