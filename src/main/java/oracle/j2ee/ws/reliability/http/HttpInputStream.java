package oracle.j2ee.ws.reliability.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request read off a connection: the request line and headers are
 * read when the stream is made; reading the stream gives the body (as long
 * as its Content-Length says, else up to the end of the connection).
 */
public class HttpInputStream extends InputStream
{
  private InputStream is;
  private String method;
  private String path;
  private String protocol;
  private Map headers;
  private long remaining;

  public HttpInputStream(InputStream is)
    throws IOException
  {
    this.is = is;
    this.headers = new HashMap();
    String requestLine = readLine();
    if (requestLine == null) {
      throw new IOException("No HTTP request line");
    }
    String[] parts = requestLine.split(" ");
    if (parts.length < 2) {
      throw new IOException("Bad HTTP request line: " + requestLine);
    }
    this.method = parts[0];
    this.path = parts[1];
    this.protocol = parts.length > 2 ? parts[2] : "HTTP/1.0";
    String line;
    while ((line = readLine()) != null && line.length() > 0) {
      int colon = line.indexOf(':');
      if (colon > 0) {
        this.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
      }
    }
    String length = getHeader("content-length");
    this.remaining = length == null ? -1 : Long.parseLong(length);
  }

  private String readLine()
    throws IOException
  {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c;
    while ((c = this.is.read()) != -1 && c != '\n') {
      if (c != '\r') {
        line.write(c);
      }
    }
    if (c == -1 && line.size() == 0) {
      return null;
    }
    return line.toString("ISO-8859-1");
  }

  public String getMethod()
  {
    return this.method;
  }

  public String getPath()
  {
    return this.path;
  }

  public String getProtocol()
  {
    return this.protocol;
  }

  /** The value of a header (names in any case), or null. */
  public String getHeader(String name)
  {
    return (String)this.headers.get(name.toLowerCase());
  }

  public int read()
    throws IOException
  {
    if (this.remaining == 0) {
      return -1;
    }
    int b = this.is.read();
    if (b != -1 && this.remaining > 0) {
      this.remaining--;
    }
    return b;
  }

  public int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    if (this.remaining == 0) {
      return -1;
    }
    if (this.remaining > 0 && length > this.remaining) {
      length = (int)this.remaining;
    }
    int n = this.is.read(buffer, offset, length);
    if (n > 0 && this.remaining > 0) {
      this.remaining -= n;
    }
    return n;
  }

  public void close()
    throws IOException
  {
    this.is.close();
  }
}
