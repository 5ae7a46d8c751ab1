/*
 * Base for one end of an RMI link, run as a thread that reads commands from a transport and
 * dispatches them. run renames the thread and calls listenForOrmiCommands. That method checks the
 * transport, lets the subclass initialize and decide whether to start, then loops: it receives a
 * message and handles it until the transport disconnects. An I/O or runtime failure sends a
 * disconnect and ends the loop. The first byte of each message is the command, and non-negative
 * commands go to the subclass's processReceivedCommand. handleOrmiCommand handles the three
 * connection-level commands and rejects any other code. The static initializer groups the message
 * codes into request, response and connection-command tables.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.rmi.RMIMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.rmi.RmiCommandSource;
import oracle.oc4j.rmi.RmiTransport;

public abstract class RMIConnection implements Runnable {
  public static final int PROTOCOL_CLUSTERAVAILABILITYLOOKUP = 228;
  private static Logger m_logger = TraceLogger.getLogger(RMIConnection.class);
  /**
   * Request codes; the static initializer collects each of them into ORMI_REQUESTS.
   */
  static final int MESSAGE_LOOKUP_OBJECT = 3;
  static final int MESSAGE_METHOD_INVOCATION = 4;
  static final int MESSAGE_RELEASE_OBJECT = 8;
  static final int MESSAGE_BIND_OBJECT = 14;
  static final int MESSAGE_UNBIND_OBJECT = 17;
  static final int MESSAGE_LIST_CONTEXT = 30;
  static final int MESSAGE_GET_CLASSDATA = 40;
  static final int[] ORMI_REQUESTS;
  /**
   * Response codes, collected into ORMI_RESPONSES.
   */
  static final int MESSAGE_LOOKUP_RESPONSE = 9;
  static final int MESSAGE_INVOCATION_RESPONSE = 10;
  static final int MESSAGE_BIND_OBJECT_RESPONSE = 15;
  static final int MESSAGE_UNBIND_OBJECT_RESPONSE = 18;
  static final int MESSAGE_LIST_CONTEXT_RESPONSE = 39;
  static final int MESSAGE_GET_CLASSDATA_RESPONSE = 41;
  static final int MESSAGE_RELEASE_OBJECT_RESPONSE = 52;
  static final int MESSAGE_FAILOVER = 53;
  static final int[] ORMI_RESPONSES;
  /**
   * Connection-level codes, collected into ORMI_COMMANDS, which isCommand checks and
   * handleOrmiCommand dispatches.
   */
  static final int MESSAGE_DISCONNECT = 22;
  public static final int MESSAGE_SET_DOMAIN = 25;
  static final int MESSAGE_TRANSACTION_COMMAND = 26;
  static final int[] ORMI_COMMANDS;
  static final int MESSAGE_OBJECT_NOT_FOUND = 1;
  static final int MESSAGE_OBJECT_FOUND = 2;
  static final int MESSAGE_INVOCATION_OK = 5;
  static final int MESSAGE_EXCEPTION = 7;
  static final int MESSAGE_INVALID_LOGIN = 11;
  public static final int MESSAGE_LOGIN_OK = 12;
  static final int MESSAGE_BIND_SUCCEEDED = 16;
  static final int MESSAGE_UNBIND_SUCCEEDED = 19;
  static final int MESSAGE_BAD_IP = 20;
  static final int MESSAGE_NOT_ALLOWED = 23;
  static final int MESSAGE_LIST_OK = 34;
  static final int MESSAGE_FORBIDDEN = 35;
  private RMIClient server;
  /**
   * True only while the read loop of listenForOrmiCommands is running; the finally block clears it
   * on every exit from that loop.
   */
  private boolean alive = false;
  /**
   * Built from the client's interceptor manager; readStatus reads status values through it.
   */
  private RMIProtocol m_protocol;
  public static final String USERNAME = "__XYZ__";
  public static final String PASSWORD = "___ABC___";
  public static final String DOMAINNAME = "DomainName";

  protected RMIConnection(RMIClient rmiClient) {
    this.server = rmiClient;
    this.m_protocol = new RMIProtocol(rmiClient.getInterceptorManager());
  }

  /**
   * Shares the other connection's client but creates a fresh protocol object through the main
   * constructor.
   */
  protected RMIConnection(RMIConnection other) {
    this(other.server);
  }

  boolean isAlive() {
    return this.alive;
  }

  /**
   * The thread's name is replaced for the duration and restored in finally on every exit. Any
   * Throwable from the listen loop is logged here rather than rethrown.
   */
  public void run() {
    Thread thread = Thread.currentThread();
    String threadName = thread.getName();
    try {
      thread.setName(this.getConnectionThreadName(thread));
      this.listenForOrmiCommands();
    }
    catch (Throwable throwable) {
      m_logger.log(Level.FINE, "Got uncaught Throwable. : ", throwable);
      RMIMessages.finerThrowable("Uncaught exception RMIConnectionThread", throwable);
    }
    finally {
      m_logger.log(Level.FINE, "RMIConnectionThread Done ", this.getTransport().getDisconnectMessage());
      thread.setName(threadName);
    }
  }

  protected void listenForOrmiCommands() {
    if (!this.getTransport().isConnected()) {
      m_logger.log(Level.FINE, "The transport object is not connected. exit.");
      return;
    }
    // Initialization runs before mayStartConnectionThread, and the finally block below also runs
    // when starting is refused, so the thread state is reset either way.
    this.initializeConnectionThread();
    try {
      if (!this.mayStartConnectionThread()) {
        return;
      }
      this.alive = true;
      // Each pass reads one whole message and handles it. The loop ends only when the transport
      // reports a disconnect or an exception escapes.
      while (this.getTransport().isConnected()) {
        RmiCommandSource.MessageIn messageIn = this.receiveInputMessage();
        this.handleCommand(messageIn);
      }
    }
    catch (IOException ioException) {
      m_logger.log(Level.FINE, "Got IOException. : ", ioException);
      this.disconnect(ioException.getMessage() == null ? "RMIConnection Disconnected" : ioException.getMessage(), true);
      RMIMessages.finerThrowable(ioException);
    }
    catch (RuntimeException runtimeException) {
      this.disconnect(runtimeException.getMessage() == null ? "RMIConnection Disconnected" : runtimeException.getMessage(), true);
      RMIMessages.finerThrowable(runtimeException);
      m_logger.log(Level.FINE, "Got RuntimeException. : ", runtimeException);
    }
    finally {
      this.alive = false;
      CommonThreadState.getCurrent().reset();
    }
  }

  protected abstract RmiCommandSource.MessageIn receiveInputMessage() throws IOException;

  private void handleCommand(RmiCommandSource.MessageIn messageIn) throws IOException {
    // A negative command is ignored. An interrupted read, such as a socket timeout, goes to
    // handleInterrupt instead of ending the listen loop.
    ClassLoaderObjectInputStream in = messageIn.getInputStream();
    try {
      int command = this.readCommand(in);
      if (command >= 0) {
        if (m_logger.isLoggable(Level.FINEST)) {
          m_logger.log(Level.FINEST, "received command {0}", new Integer(command));
        }
        this.processReceivedCommand(command, in);
      }
    }
    catch (InterruptedIOException interruptedIOException) {
      this.handleInterrupt();
    }
  }

  private int readCommand(ClassLoaderObjectInputStream in) throws IOException {
    try {
      // read returns -1 at end of stream. If the transport still says it is connected, this is
      // treated as EOF and thrown, ending the listen loop through its IOException handler; a -1
      // after disconnection is returned and ignored.
      int command = in.read();
      if (command < 0 && this.getTransport().isConnected()) {
        throw new EOFException("The connection reaches EOF.");
      }
      if (m_logger.isLoggable(Level.FINEST)) {
        m_logger.log(Level.FINEST, "Read command: {0}", new Integer(command));
      }
      return command;
    }
    catch (NullPointerException nullPointerException) {
      if (this.getTransport().isConnected()) {
        return -1;
      }
      throw nullPointerException;
    }
  }

  /**
   * Synchronized on the connection, like disconnect. The subclass decides whether a timeout closes
   * the connection.
   */
  public synchronized void handleInterrupt() {
    if (this.isDisconnectOnInterrupt()) {
      this.disconnect("Timed out", false);
    }
  }

  protected abstract RmiTransport getTransport();

  protected abstract boolean isDisconnectOnInterrupt();

  public abstract void processReceivedCommand(int command, ClassLoaderObjectInputStream in) throws IOException;

  /**
   * Only the three connection-level codes are handled. Any other code throws IOException, which
   * ends the listen loop with a disconnect if it propagates up to it.
   */
  void handleOrmiCommand(int command, ClassLoaderObjectInputStream in) throws IOException {
    switch (command) {
      case MESSAGE_DISCONNECT: {
        // A disconnect from the peer only closes the local side; unlike disconnect, no message is
        // sent back.
        this.receiveDisconnect(IOUtils.readUTF(in));
        break;
      }
      case MESSAGE_SET_DOMAIN: {
        this.receiveDomainSetting(in.readUTF());
        break;
      }
      case MESSAGE_TRANSACTION_COMMAND: {
        this.handleBackwardsCompatabilityForOldTxPropagation(in);
        break;
      }
      default: {
        throw new IOException("Unknown command: " + command);
      }
    }
  }

  public void disconnect(String message, boolean setErrorOnCall) {
    // The message is sent only while the transport is connected, but the streams are closed and
    // the state reset either way. Holding the monitor keeps this from interleaving with
    // receiveDisconnect or handleInterrupt on another thread.
    synchronized (this) {
      if (this.getTransport().isConnected()) {
        this.writeDisconnectMessage(message);
      }
      this.receiveDisconnect(message);
    }
  }

  protected void receiveDisconnect(String message) {
    synchronized (this) {
      this.getTransport().closeDataStreams();
      this.resetState(message);
    }
  }

  private void writeDisconnectMessage(String message) {
    m_logger.log(Level.FINER, "Preparing to send disconnect message: {0}", message);
    // Prefers the object output stream and falls back to the raw stream. The message is a
    // compressed int command followed by UTF text, written under the stream's monitor so it does
    // not interleave with other writers that lock the same stream. A failed write is only logged,
    // because the connection is being closed anyway.
    OutputStream outputStream = this.getTransport().getObjectOutputStream();
    if (outputStream == null) {
      outputStream = this.getTransport().getOutputStream();
    }
    if (outputStream == null || !this.getTransport().isConnected()) {
      return;
    }
    synchronized (outputStream) {
      try {
        IOUtils.writeCompressedInt(outputStream, MESSAGE_DISCONNECT);
        IOUtils.writeUTF(outputStream, message);
        outputStream.flush();
      }
      catch (IOException ioException) {
        m_logger.log(Level.FINE, "Unable to send disconnect message: IOException {0}", ioException.getMessage());
      }
    }
  }

  /**
   * By default this only tells the transport to disconnect, passing the message.
   */
  protected void resetState(String disconnectMessage) {
    this.getTransport().disconnect(disconnectMessage);
  }

  public RMIClient getServer() {
    return this.server;
  }

  /**
   * Linear scan of the three connection-level codes: 25 returns true and 3 returns false.
   */
  protected boolean isCommand(int command) {
    for (int i = 0; i < ORMI_COMMANDS.length; ++i) {
      if (command != ORMI_COMMANDS[i]) continue;
      return true;
    }
    return false;
  }

  protected void writeCommandByte(ObjectOutputStream objectOutputStream, int command) throws IOException {
    if (m_logger.isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "[{0}] Write command: {1}", new Object[]{Thread.currentThread().getName(), new Integer(command)});
    }
    objectOutputStream.write(command);
  }

  /**
   * A negative status from the protocol means the stream ended, so it is reported as EOFException
   * instead of being returned.
   */
  protected int readStatus(int command, ObjectInputStream objectInputStream) throws IOException {
    int status = this.getProtocol().readStatus(command, objectInputStream);
    if (status < 0) {
      throw new EOFException();
    }
    if (m_logger.isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "Read status: {0}", new Integer(status));
    }
    return status;
  }

  // Reads and discards transaction data sent by peers using the old propagation format.
  private void handleBackwardsCompatabilityForOldTxPropagation(ClassLoaderObjectInputStream in) throws IOException {
    // The data read is a status, then a flag. When the flag is set, it is followed by a long, a
    // short length, that many bytes that are skipped, and two booleans. A short skip leaves the
    // stream out of step, so IOException is thrown.
    this.readStatus(MESSAGE_TRANSACTION_COMMAND, in);
    if (in.readBoolean()) {
      in.readLong();
      long dataLength = in.readShort();
      long bytesSkipped = in.skip(dataLength);
      if (bytesSkipped != dataLength) {
        throw new IOException("Exception occurred stripping old tx data for backwards compatability.");
      }
      in.readBoolean();
      in.readBoolean();
    }
  }

  /**
   * True for the invocation request and its response only.
   */
  public static boolean isMethodInvocationCommand(int command) {
    return command == MESSAGE_METHOD_INVOCATION || command == MESSAGE_INVOCATION_RESPONSE;
  }

  /**
   * Matches requests only (lookup, invocation or bind); no response code matches.
   */
  public static boolean isMethodLookupBindOrInvocationCommand(int command) {
    return MESSAGE_LOOKUP_OBJECT == command || MESSAGE_METHOD_INVOCATION == command || MESSAGE_BIND_OBJECT == command;
  }

  protected abstract void initializeConnectionThread();

  protected abstract String getConnectionThreadName(Thread thread);

  protected abstract boolean mayStartConnectionThread() throws IOException;

  protected RMIProtocol getProtocol() {
    return this.m_protocol;
  }

  protected abstract void receiveDomainSetting(String domain);

  /**
   * Returns the transport's object output stream, the same one writeDisconnectMessage tries first.
   */
  protected RMIOutputStream getOut() {
    return this.getTransport().getObjectOutputStream();
  }

  static {
    // The local variable is reused, but each table gets a new array, so the three tables never
    // share storage.
    int[] codes = new int[7];
    codes[0] = MESSAGE_LOOKUP_OBJECT;
    codes[1] = MESSAGE_METHOD_INVOCATION;
    codes[2] = MESSAGE_RELEASE_OBJECT;
    codes[3] = MESSAGE_BIND_OBJECT;
    codes[4] = MESSAGE_UNBIND_OBJECT;
    codes[5] = MESSAGE_LIST_CONTEXT;
    codes[6] = MESSAGE_GET_CLASSDATA;
    ORMI_REQUESTS = codes;
    codes = new int[8];
    codes[0] = MESSAGE_LOOKUP_RESPONSE;
    codes[1] = MESSAGE_INVOCATION_RESPONSE;
    codes[2] = MESSAGE_BIND_OBJECT_RESPONSE;
    codes[3] = MESSAGE_UNBIND_OBJECT_RESPONSE;
    codes[4] = MESSAGE_LIST_CONTEXT_RESPONSE;
    codes[5] = MESSAGE_GET_CLASSDATA_RESPONSE;
    codes[6] = MESSAGE_RELEASE_OBJECT_RESPONSE;
    codes[7] = MESSAGE_FAILOVER;
    ORMI_RESPONSES = codes;
    codes = new int[3];
    codes[0] = MESSAGE_DISCONNECT;
    codes[1] = MESSAGE_SET_DOMAIN;
    codes[2] = MESSAGE_TRANSACTION_COMMAND;
    ORMI_COMMANDS = codes;
  }
}
