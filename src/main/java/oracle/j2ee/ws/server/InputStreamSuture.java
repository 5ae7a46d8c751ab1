/*
 * Presents a prefix byte array followed by another stream as one continuous InputStream, counting
 * consumed bytes against an optional limit. Reads and skips drain the array first, tracked by
 * offset and the buffering flag; once it is exhausted, calls go straight to the wrapped stream.
 * Each path reports its byte count to checkByteLimit, which adds to totalBytesRead and throws an
 * IOException when the total would pass byteLimit. The limit stays off (-1) until setKilobyteLimit
 * is given a positive value, so bytes consumed before that call are not counted.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import oracle.j2ee.ws.saaj.SAAJMessageBundle;

/**
 * Stream that first returns the bytes of a given buffer and then continues with the wrapped
 * stream, optionally enforcing a limit on the total number of bytes read.
 */
public class InputStreamSuture extends InputStream {
    byte[] buffer;
    InputStream inputStream;
    /**
     * True while unread bytes remain in buffer; offset indexes the next one to return.
     */
    boolean buffering;
    int offset;
    /**
     * A value of -1 means no limit, and totalBytesRead is only updated while a limit is set.
     */
    long byteLimit = -1;
    long totalBytesRead = 0;

    public InputStreamSuture(byte[] buffer, InputStream inputStream) {
        if (inputStream == null) {
            // A null stream is replaced by an empty one, so later calls need no null checks.
            inputStream = new ByteArrayInputStream(new byte[0]);
        }
        this.buffer = buffer;
        this.inputStream = inputStream;
        offset = 0;
        // A null or empty buffer starts in pass-through mode, so buffer is never indexed.
        buffering = this.buffer != null && this.buffer.length > 0;
    }

    public int read() throws IOException {
        int c;
        if (buffering) {
            c = buffer[offset] & 0xFF;
            // The limit is checked before offset advances, so a rejected byte is not consumed from
            // the buffer.
            checkByteLimit(1);
            offset++;
            if (offset == buffer.length)
                buffering = false;
        } else {
            c = inputStream.read();
            // End of stream (-1) is not counted toward the limit.
            if(c > -1){
                checkByteLimit(1);
            }
        }
        return c;
    }
    /**
     * Adds count only when the new total stays within byteLimit; with a limit of 2048 and 2000
     * already read, 48 more bytes pass but 49 throw and leave the total unchanged.
     */
    private void checkByteLimit(int count) throws IOException{
        if(byteLimit!=-1 && count!=-1){
            if(totalBytesRead+count<=byteLimit){
                totalBytesRead+=count;
            }else{
                throw new IOException(getStringFromBundle(SAAJMessageBundle.class, "OWS-12138"));
            }
        }
    }
    /**
     * Falls back to returning the key itself when the bundle or the key cannot be found.
     */
    private String getStringFromBundle(Class c, String resId){
        String ret = resId;
        try{
        ResourceBundle msgs =
          ResourceBundle.getBundle(c.getName());
        ret =  msgs.getString(resId);
        }catch(Exception ex){
          }
        return ret;
    }
        
    /**
     * Long overload for skip counts; otherwise the same rule as the int version.
     */
    private void checkByteLimit(long count) throws IOException{
        if(byteLimit!=-1 && count!=-1){
            if(totalBytesRead+count<=byteLimit){
                totalBytesRead+=count;
            }else{
                throw new IOException(getStringFromBundle(SAAJMessageBundle.class, "OWS-12138"));
            }            
        }
    }    

    public int available() throws IOException {
        if (buffering) {
            int remainInBuffer = buffer.length - offset;
            // Adds the unread prefix bytes to the wrapped stream's own estimate.
            return remainInBuffer + inputStream.available();
        } else
            return inputStream.available();
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (buffering) {
            // Strictly less than the remainder leaves at least one prefix byte, so buffering can
            // stay true.
            if (len < (buffer.length - offset)) {
                checkByteLimit(len);
                System.arraycopy(buffer, offset, b, off, len);
                offset += len;
                return len;
            } else {
                // The request covers the rest of the prefix: with 3 bytes left and len 10, it
                // copies 3, asks the stream for up to 7, and returns 3 plus what arrived, or just
                // 3 at end of stream.
                buffering = false;
                int remainInBuff = buffer.length - offset;
                checkByteLimit(remainInBuff);
                System.arraycopy(buffer, offset, b, off, remainInBuff);
                int newBytes = inputStream.read(b, off + remainInBuff, len - remainInBuff);
                if(newBytes != -1){
                    checkByteLimit(newBytes);
                    remainInBuff+=newBytes;
                }
                return remainInBuff;
            }
        } else{
            int newBytes = inputStream.read(b, off, len);
            // A -1 result passes through uncounted because checkByteLimit ignores it.
            checkByteLimit(newBytes);
            return newBytes;
        }
    }

    public long skip(long n) throws IOException {

        if (buffering) {
            if (n < (buffer.length - offset)) {
                checkByteLimit(n);
                offset += n;
                return n;
            } else {
                buffering = false;
                int remainInBuff = buffer.length - offset;
                // Only the part beyond the prefix is asked of the wrapped stream; both parts are
                // counted in one check.
                n -= remainInBuff;
                long sk = inputStream.skip(n);
                checkByteLimit(remainInBuff+sk);
                return remainInBuff + sk;
            }
        } else{
            long sk = inputStream.skip(n);
            checkByteLimit(sk);
            return sk;
        }
    }
    /**
     * Non-positive values leave the current limit as it is; 64 gives 65536 bytes.
     */
    public void setKilobyteLimit(int limit){
        if(limit>0){
            byteLimit = limit*1024;
        }
    }
}
