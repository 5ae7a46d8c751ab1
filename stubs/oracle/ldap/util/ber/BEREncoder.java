/*
 * Stand-in for the directory toolkit's BER encoder (outside code): nested
 * sequences of octet strings, the only forms JAZN's request controls send.
 */
package oracle.ldap.util.ber;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

public class BEREncoder
{
    private static final int TAG_OCTET_STRING = 0x04;

    private final Deque _open = new ArrayDeque();
    private final Deque _tags = new ArrayDeque();
    private ByteArrayOutputStream _out = new ByteArrayOutputStream();

    public void beginSeq(int tag) throws EncodeException
    {
        _open.push(_out);
        _tags.push(Integer.valueOf(tag));
        _out = new ByteArrayOutputStream();
    }

    public void endSeq() throws EncodeException
    {
        if (_open.isEmpty())
            throw new EncodeException("no open sequence");
        byte[] body = _out.toByteArray();
        _out = (ByteArrayOutputStream)_open.pop();
        write(((Integer)_tags.pop()).intValue(), body);
    }

    /** An octet string of the text, in UTF-8 (or ISO-8859-1 where utf8 is false). */
    public void encodeString(String s, boolean utf8) throws EncodeException
    {
        byte[] b = (s == null) ? new byte[0]
            : s.getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        write(TAG_OCTET_STRING, b);
    }

    /** The encoding written so far (all sequences closed). */
    public byte[] getTrimmedBuf()
    {
        return _out.toByteArray();
    }

    private void write(int tag, byte[] body)
    {
        _out.write(tag);
        int len = body.length;
        if (len < 0x80) {
            _out.write(len);
        } else {
            int n = (len > 0xffffff) ? 4 : (len > 0xffff) ? 3 : (len > 0xff) ? 2 : 1;
            _out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--)
                _out.write(len >>> (8 * i));
        }
        _out.write(body, 0, len);
    }
}
