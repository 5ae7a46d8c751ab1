/*
 * Runs a small HTTP server on its own thread. run opens a ServerSocket on the given port, where 0
 * picks a free one. Each accepted connection gets a new thread, which wraps the socket in
 * HttpInputStream and HttpOutputStream and passes both to the HttpListener. goAway clears the
 * active flag and waits for the accept loop to end, which can take up to the 3-second accept
 * timeout. getListeningPort works only once run has created the socket.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HttpServer extends Thread
{
  private int port;
  private HttpListener listener;
  private ServerSocket socket;
  /**
   * Volatile so that the accept loop sees the false written by goAway from another thread.
   */
  private volatile boolean active;

  public HttpServer(HttpListener listener)
  {
    this(0, listener);
  }

  public HttpServer(int port, HttpListener listener)
  {
    this.port = port;
    this.listener = listener;
  }

  public int getListeningPort()
  {
    // The socket is assigned inside run, so calling this straight after start() can race with run
    // and throw.
    if (this.socket == null) {
      throw new IllegalStateException("Server has not been started.");
    }
    return this.socket.getLocalPort();
  }

  public void run()
  {
    try {
      this.socket = new ServerSocket(this.port);
      // accept() times out periodically so the loop can notice goAway()
      this.socket.setSoTimeout(3000);
      this.active = true;
      while (this.active) {
        try {
          Socket socket = this.socket.accept();
          Thread thread = new Thread(new RequestHandler(socket));
          thread.start();
        }
        catch (SocketTimeoutException localSocketTimeoutException)
        {
        }
      }
      this.socket.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void goAway()
  {
    this.active = false;
    try {
      // Blocks until run has left its loop and closed the server socket. Connections already
      // handed to worker threads are not waited for.
      join();
    } catch (InterruptedException localInterruptedException) {
    }
  }

  private class RequestHandler
    implements Runnable
  {
    private Socket accepted;

    public RequestHandler(Socket socket)
    {
      this.accepted = socket;
    }

    public void run()
    {
      try {
        HttpInputStream is = new HttpInputStream(this.accepted.getInputStream());
        HttpOutputStream os = new HttpOutputStream(this.accepted.getOutputStream());
        HttpServer.this.listener.process(is, os);
        // Closing the output flushes it, which writes the status line and headers even if the
        // listener wrote nothing.
        os.close();
        is.close();
        this.accepted.close();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Throwable t) {
        t.printStackTrace();
      } finally {
        try {
          // This runs on every path, so the socket is closed even when the listener throws. On the
          // normal path it has already been closed once above.
          this.accepted.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
