/*
 * Stand-in for the directory toolkit's globally unique id (the LDAP
 * helpers are outside code): 16 random bytes, written as 32 hex digits.
 */
package oracle.ldap.util;

import java.security.SecureRandom;

public class Guid
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] _bytes;

    /**
     * @exception IllegalArgumentException when the text is not 32 hex digits
     */
    public Guid(String s)
    {
        if (s == null || s.length() != 32)
            throw new IllegalArgumentException("Invalid guid: " + s);
        _bytes = new byte[16];
        for (int i = 0; i < 16; i++)
            _bytes[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }

    public Guid(byte[] b)
    {
        if (b == null || b.length != 16)
            throw new IllegalArgumentException("Invalid guid");
        _bytes = b.clone();
    }

    public static Guid newInstance()
    {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return new Guid(b);
    }

    public byte[] getBytes()
    {
        return _bytes.clone();
    }

    public boolean equals(Object o)
    {
        return (o instanceof Guid) && java.util.Arrays.equals(_bytes, ((Guid)o)._bytes);
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(_bytes);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _bytes.length; i++)
            sb.append(Integer.toHexString((_bytes[i] >> 4) & 0xf)).append(Integer.toHexString(_bytes[i] & 0xf));
        return sb.toString().toUpperCase();
    }
}
