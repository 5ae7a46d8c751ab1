/*
 * Wraps a raw stream so it writes an HTTP response. The status line and headers are held in fields
 * until the first write or flush, then emitted once, and body bytes follow unchanged. Protocol,
 * status, reason and headers can only be changed before that point; afterwards every setter throws
 * IllegalStateException. Header names are stored in lower case, and each maps to an array of
 * values joined by commas on output. close flushes first, so a response with no body still gets
 * its status line and headers.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpOutputStream extends OutputStream
{
  private OutputStream os;
  private String protocol;
  private int status;
  private String message;
  /**
   * Maps a lower-cased header name to a String[] of values. As a HashMap it does not keep
   * insertion order, so the order of headers on the wire is not the order in which they were
   * added.
   */
  private Map headers;
  private boolean headersWritten;

  public HttpOutputStream(OutputStream os)
  {
    this.os = os;
    this.protocol = "HTTP/1.1";
    this.status = 200;
    this.message = "OK";
    this.headers = new HashMap();
    this.headersWritten = false;
  }

  public void write(int b)
    throws IOException
  {
    writeHeaders();
    this.os.write(b);
  }

  public void write(byte[] buffer, int offset, int length)
    throws IOException
  {
    writeHeaders();
    // OutputStream's default array writes end up calling write(int) once per byte. The
    // writeHeaders call here does nothing after the first time.
    super.write(buffer, offset, length);
  }

  public void write(byte[] buffer)
    throws IOException
  {
    writeHeaders();
    super.write(buffer);
  }

  public void close()
    throws IOException
  {
    flush();
    this.os.close();
  }

  public void flush()
    throws IOException
  {
    writeHeaders();
    this.os.flush();
  }

  protected void writeHeaders()
    throws IOException
  {
    if (this.headersWritten) {
      return;
    }
    // With the defaults this is "HTTP/1.1 200 OK\r\n". It is encoded with the platform default
    // charset, as are the header lines.
    String headerLine = this.protocol + ' ' + this.status + ' ' + this.message + "\r\n";
    this.os.write(headerLine.getBytes());
    Iterator iterator = this.headers.keySet().iterator();
    while (iterator.hasNext()) {
      String name = (String)iterator.next();
      // For example, the name content-type with values {"a","b"} is written as "content-type:
      // a,b\r\n".
      String[] values = (String[])this.headers.get(name);
      StringBuffer buffer = new StringBuffer();
      buffer.append(name);
      buffer.append(": ");
      for (int i = 0; i < values.length; i++) {
        if (i > 0) {
          buffer.append(',');
        }
        buffer.append(values[i]);
      }
      buffer.append("\r\n");
      this.os.write(buffer.toString().getBytes());
    }
    // The blank line ends the header block. The flag is set only after every header write
    // succeeds, so an IOException part way through leaves it false and a later write sends the
    // status line again.
    this.os.write("\r\n".getBytes());
    this.headersWritten = true;
  }

  public void setProtocol(String protocol)
  {
    checkHeadersNotWritten();
    this.protocol = protocol;
  }

  public void setStatus(int status)
  {
    checkHeadersNotWritten();
    this.status = status;
  }

  public void setMessage(String message)
  {
    checkHeadersNotWritten();
    this.message = message;
  }

  public void addHeader(String name, String value)
  {
    addHeaders(name, new String[] { value });
  }

  public void addHeaders(String name, String[] values)
  {
    checkHeadersNotWritten();
    name = name.toLowerCase();
    // For example, addHeader("Accept","x") followed by addHeader("ACCEPT","y") leaves accept
    // mapped to {x, y}. A first call stores the caller's array itself rather than a copy.
    String[] oldValues = (String[])this.headers.get(name);
    if (oldValues == null) {
      this.headers.put(name, values);
    }
    else {
      String[] newValues = new String[oldValues.length + values.length];
      System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
      System.arraycopy(values, 0, newValues, oldValues.length, values.length);
      this.headers.put(name, newValues);
    }
  }

  public void setHeader(String name, String value)
  {
    setHeaders(name, new String[] { value });
  }

  public void setHeaders(String name, String[] values)
  {
    checkHeadersNotWritten();
    // Replaces any values added earlier under the same name, ignoring case.
    this.headers.put(name.toLowerCase(), values);
  }

  protected void checkHeadersNotWritten()
  {
    if (this.headersWritten)
      throw new IllegalStateException("Headers have already been written");
  }
}
