/*
 * Buffers written bytes as a first-in, first-out queue of fixed-size chunks and reads them back as
 * an InputStream. write fills the tail chunk (appendBytes) and adds a new chunk to byteArrayList
 * whenever the tail is full. read takes chunks off the head into currentBytes and copies from
 * index onward. When the reader reaches the tail chunk, reader and writer share it, so its valid
 * length is lastLen rather than the array length. close drops the list, and any later read or
 * write throws.
 */
package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

class SequenceByteArrayInputStream extends InputStream {
    private byte read1Byte[];
    private byte currentBytes[];
    private byte appendBytes[];
    private boolean lastBytes;
    private LinkedList byteArrayList;
    private int unitLength;
    /**
     * Counts bytes written but not yet read: write adds to it and read subtracts from it.
     */
    private int available;
    /**
     * Number of filled bytes in appendBytes.
     */
    private int lastLen;
    private int index;

    public SequenceByteArrayInputStream(int sequenceUnitLength) {
        read1Byte = new byte[1];
        byteArrayList = new LinkedList();
        lastLen = 0;
        index = 0;
        lastBytes = false;
        unitLength = sequenceUnitLength;
        available = 0;
    }

    public int read() throws IOException {
        int len = read(read1Byte, 0, 1);
        // Masking maps the signed byte to 0–255, so a stored byte can never be mistaken for the -1
        // end-of-stream value.
        return len != -1 ? read1Byte[0] & 0xff : -1;
    }

    public int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    public int read(byte[] buf, int pos, int len) throws IOException {
        if (byteArrayList == null) {
            throw new IOException("Stream is closed.");
        }
        // Returns -1 only when no chunk is held and none is queued. Otherwise read returns the
        // number of bytes copied, which is 0 when len is 0.
        if (currentBytes == null) {
            if (byteArrayList.size() <= 0) {
                return -1;
            }
            updateCurrentBytes();
        }
        int totalLen = 0;
        // In the shared tail chunk only lastLen bytes are valid, because a later write may still
        // fill the rest.
        for (int remainLen = (currentBytes == appendBytes ? lastLen : currentBytes.length) - index; remainLen > 0;
             remainLen = (currentBytes == appendBytes ? lastLen : currentBytes.length) - index) {
            int copyLen = len <= remainLen ? len : remainLen;
            System.arraycopy(currentBytes, index, buf, pos, copyLen);
            index += copyLen;
            totalLen += copyLen;
            len -= copyLen;
            pos += copyLen;
            available -= copyLen;
            if (len <= 0) {
                remainLen -= copyLen;
                if (remainLen <= 0) {
                    updateCurrentBytes();
                }
                break;
            }
            // Reaching the end of the tail chunk with room left in buf ends the read. Setting
            // currentBytes to null makes the next write start a new chunk instead of writing into
            // one the reader has already passed.
            if (currentBytes == appendBytes) {
                currentBytes = null;
                break;
            }
            updateCurrentBytes();
        }
        return totalLen;
    }

    public int available() {
        return available;
    }

    public void close() throws IOException {
        byteArrayList = null;
        currentBytes = null;
        appendBytes = null;
        available = 0;
    }

    public void write(byte buf[], int pos, int len) throws IOException {
        if (byteArrayList == null) {
            throw new IOException("Stream is closed.");
        }
        if (len == 0) {
            return;
        }
        // For example, with unitLength 4, writing 10 bytes into an empty stream creates chunks
        // filled 4, 4 and 2, leaving lastLen at 2 and available at 10. A new chunk is also started
        // once the reader has consumed and released the tail chunk.
        if (appendBytes == null || appendBytes.length == lastLen
                || (currentBytes != appendBytes && byteArrayList.isEmpty())) {
            appendBytes = new byte[unitLength];
            byteArrayList.add(appendBytes);
            lastLen = 0;
        }
        for (int remainLen = len <= appendBytes.length - lastLen ? len : appendBytes.length - lastLen;
             remainLen > 0;
             remainLen = len <= appendBytes.length ? len : appendBytes.length) {
            System.arraycopy(buf, pos, appendBytes, lastLen, remainLen);
            lastLen += remainLen;
            len -= remainLen;
            pos += remainLen;
            available += remainLen;
            if (len <= 0) {
                break;
            }
            appendBytes = new byte[unitLength];
            byteArrayList.add(appendBytes);
            lastLen = 0;
        }
    }

    private void updateCurrentBytes() {
        // An empty list leaves currentBytes null, which read treats as having no data until a
        // write queues another chunk.
        if (byteArrayList.size() > 0) {
            currentBytes = (byte[]) byteArrayList.remove(0);
            index = 0;
            lastBytes = byteArrayList.size() == 0;
        } else {
            currentBytes = null;
        }
    }
}
