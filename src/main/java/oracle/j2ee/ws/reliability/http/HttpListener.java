package oracle.j2ee.ws.reliability.http;

import java.io.IOException;

/**
 * What HttpServer hands each accepted request to: the request as read off
 * the connection and the stream its answer is written to.
 */
public interface HttpListener
{
  void process(HttpInputStream is, HttpOutputStream os)
    throws IOException;
}
