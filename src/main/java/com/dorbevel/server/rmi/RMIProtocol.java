/*
 * Negotiates which version of the remote-call wire protocol a connection speaks, and routes every
 * version-dependent encoding step through the chosen version object. Each instance starts with the
 * highest version the static option flags permit. readConnectionHeader replaces that version with
 * the lower of the local and peer versions, so calls made after it use the negotiated format.
 * Version and its subclasses decide how parameters are marshalled, whether call ids, status bytes
 * and object-response ids appear in replies, which message framing the transport uses, and whether
 * credentials travel in plain UTF or with a public-key exchange.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.util.LongHashMap;
import com.dorbevel.util.RMIProperties;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.RmiCommandSource;
import oracle.oc4j.rmi.RmiTransport;
import oracle.oc4j.security.ExchangingEncryptor;

/**
 * This class deals with version compatibility of the ORMI protocol.
 * Both sides exchange their protocol version in the connection header
 * and the lower of the two versions is used for the rest of the connection.
 */
public class RMIProtocol
{
  /**
   * Each version exists as one shared instance, so versions can be compared by identity, as
   * readConnectionHeader does.
   */
  static final Version VERSION_1_0 = new Version_1_0();

  static final Version VERSION_1_1 = new Version_1_1();

  static final Version VERSION_1_2 = new Version_1_2();
  static final Version VERSION_1_3 = new Version_1_3();

  /**
   * Version.read returns this for a major/minor pair it does not recognise, and lower() then
   * settles the choice against the local version.
   */
  static final Version LATEST_VERSION = VERSION_1_3;

  /** sorted in descending order */
  static final Version[] KNOWN_VERSIONS = { VERSION_1_3, VERSION_1_2, VERSION_1_1, VERSION_1_0 };

  /**
   * identifies the type of connections
   */
  public static final int PROTOCOL_VERIFICATION = 0xe3;

  public static final int SERIALIZATION_TYPE = 1;

  /**
   * Created in the static initializer before resetOptions runs.
   */
  private static Logger m_logger;
  /**
   * Starts as the best version allowed by the flags at construction; readConnectionHeader
   * overwrites it with the negotiated version, and every delegating method reads it.
   */
  private Version m_localVersion;
  /**
   * Set to the peer's advertised version when a versioned header is read; used only to decide
   * whether the mismatch gets logged.
   */
  private Version m_remoteVersion;

  /**
   * The three static flags are shared by all instances and read only in the constructor, so
   * changing them affects instances created afterwards, not existing ones.
   */
  private static boolean m_altMarshall;

  private static boolean m_disablePropagation;

  private static boolean m_useKeyExchange;

  private RMIInterceptorManager m_interceptorManager;

  /**
   * Returned by getInterceptorManager when the active version cannot carry interceptor data, so
   * callers need no null checks.
   */
  private static RMIInterceptorManager NULL_INTERCEPTOR_MANAGER = new NullInterceptorManager();

  /**
   * Interface used to inject custom validation code
   * invoked during receiving of the protocol preamble.
   * It allows to fail early on invalid connections.
   */
  public static interface ConnectionTypeValidation
  {
    /**
     * Called with the first header byte when it is not the protocol marker; throwing rejects the
     * connection before any further bytes are read.
     */
    void validateConnectionType(int connectionType) throws RMILoginFailedException;
  }

  static void setDisablePropagation(boolean flag)
  {
    m_disablePropagation = flag;
  }

  /**
   * The stored flag is the inverse of the argument: disabling alternative marshalling sets
   * m_altMarshall to false, which rules out version 1.1 in isCompatible.
   */
  static void setDisableAltMarshalling(boolean flag)
  {
    m_altMarshall = !flag;
  }

  /**
   * Inverted the same way; false rules out version 1.3, the only version that supports key
   * exchange.
   */
  static void setDisableKeyExchange(boolean flag)
  {
    m_useKeyExchange = !flag;
  }

  /**
   * Restores all three flags from RMIProperties; plaintext passwords being enabled turns key
   * exchange off.
   */
  static void resetOptions()
  {
    m_altMarshall = RMIProperties.getRmiAltMarshall();
    m_disablePropagation = RMIProperties.getRmiDisablePropagation();
    m_useKeyExchange = !RMIProperties.getRmiPlaintextPasswords();
  }

  /**
   * The logger is assigned first, then the flags are loaded, so they hold configured values before
   * any instance is built.
   */
  static
  {
    m_logger = TraceLogger.getLogger(RMIProtocol.class);
    resetOptions();
  }

  public RMIProtocol( RMIInterceptorManager interceptorManager )
  {
    m_interceptorManager = interceptorManager;
    // Remote starts equal to local, so nothing is logged as a mismatch until a real peer version
    // is read.
    m_remoteVersion = m_localVersion = Version.versionCompatibleWith(m_altMarshall, !m_disablePropagation,
        m_useKeyExchange);
  }

  public String getEffectiveProtocol()
  {
    return m_localVersion.asString();
  }

  /**
   * The encoding depends on the version in force, so the reading side must have negotiated the
   * same version and pass the same declared type.
   */
  void writeObject( ObjectOutput objectOutput, Class type, Object obj ) throws IOException
  {
    m_localVersion.marshallParameter(objectOutput, type, obj);
  }

  Object readObject(  ObjectInputStream objectInputStream, Class type ) throws IOException, ClassNotFoundException
  {
    return m_localVersion.unmarshallParameter(objectInputStream, type);
  }

  public Credentials createCredentials( String username, String password )
  {
    return m_localVersion.createCredentials(username, password);
  }

  /**
   * Once the negotiated version is 1.0 or 1.1, interceptor callbacks go to the no-op manager even
   * though a real manager was supplied.
   */
  RMIInterceptorManager getInterceptorManager()
  {
    return m_localVersion.isPropagationSupported() ? m_interceptorManager : NULL_INTERCEPTOR_MANAGER;
  }

  /**
   * Null username or password is sent as an empty string because the credential setters replace
   * null with "".
   */
  public void sendCredentials( InputStream is, OutputStream os, String username, String password ) throws IOException
  {
    AbstractCredentials credentials = m_localVersion.createCredentials(username, password);
    credentials.send(is, os);
  }

  public Credentials receiveCredentials( InputStream is, OutputStream os ) throws IOException
  {
    return m_localVersion.receiveCredentials(is, os);
  }

  /**
   * Primitive types are written in fixed formats, so readValue must receive the same Class to
   * consume the same bytes; any other type, including boxed wrappers, goes through the version's
   * parameter marshalling.
   */
  void writeValue( Class type, ObjectOutputStream outputStream, Object obj ) throws IOException
  {
    // A void return puts nothing on the stream.
    if( type == void.class )
    {
      return;
    }
    else if( type == String.class )
    {
      // A presence flag comes first so a null String can be told apart from an empty one;
      // readValue reads the flag before deciding whether a string follows.
      outputStream.writeBoolean(obj != null);

      if( obj != null )
        IOUtils.writeLongUTF(outputStream, (String)obj);
    }
    else if( type == Integer.TYPE )
      IOUtils.writeCompressedInt(outputStream, ( (Number)obj ).intValue());
    else if( type == Float.TYPE )
      outputStream.writeFloat( ( (Number)obj ).floatValue());
    else if( type == Long.TYPE )
      outputStream.writeLong( ( (Number)obj ).longValue());
    else if( type == Double.TYPE )
      outputStream.writeDouble( ( (Number)obj ).doubleValue());
    else if( type == Byte.TYPE )
      outputStream.writeByte( ( (Number)obj ).byteValue());
    else if( type == Character.TYPE )
      outputStream.writeChar( ( (Character)obj ).charValue());
    else if( type == Short.TYPE )
      outputStream.writeShort( ( (Number)obj ).shortValue());
    else if( type == Boolean.TYPE )
      outputStream.writeBoolean( ( (Boolean)obj ).booleanValue());
    else
      writeObject( outputStream, type, obj );
  }

  /**
   * Mirror of writeValue: each branch consumes exactly what the matching writeValue branch
   * produced, returning primitives boxed.
   */
  Object readValue( Class type, ObjectInputStream objectInputStream ) throws IOException, ClassNotFoundException
  {
    if( type == void.class )
    {
      return null;
    }
    else if( type == String.class )
    {
      // False means writeValue saw null, so no string bytes follow.
      if( objectInputStream.readBoolean() )
        return IOUtils.readLongUTF(objectInputStream);
      else
        return null;
    }
    else if( type == Integer.TYPE )
      return new Integer(IOUtils.readCompressedInt(objectInputStream));
    else if( type == Float.TYPE )
      return new Float(objectInputStream.readFloat());
    else if( type == Long.TYPE )
      return new Long(objectInputStream.readLong());
    else if( type == Double.TYPE )
      return new Double(objectInputStream.readDouble());
    else if( type == Byte.TYPE )
      return new Byte(objectInputStream.readByte());
    else if( type == Character.TYPE )
      return new Character(objectInputStream.readChar());
    else if( type == Short.TYPE )
      return new Short(objectInputStream.readShort());
    else if( type == Boolean.TYPE )
      return objectInputStream.readBoolean()
              ? Boolean.TRUE
              : Boolean.FALSE;
    else
      return readObject( objectInputStream, type );
  }

  /**
   * For 1.0 and 1.1 the release-object messages carry no call id; from 1.2 on every command does.
   */
  boolean isCallIdRequired( int command )
  {
    return m_localVersion.isCallIdRequired(command);
  }


  RMICall readQueuedCall( int command, RmiCallQueue queue, ObjectInputStream ois ) throws IOException
  {
    return m_localVersion.readQueuedCall(command, queue, ois);
  }

  int readStatus( int command, ObjectInputStream ois ) throws IOException
  {
    return m_localVersion.readStatus(command, ois);
  }

  void writeNormalResponse( RMIOutputStream w,
                   int command,
                   int callId,
                   int status,
                   LongHashMap serverInterceptors ) throws IOException
  {
    if( m_logger.isLoggable(Level.FINEST) )
    {
      m_logger.log(Level.FINEST, "[{0}] Write command: {1}",
              new Object[] {Thread.currentThread().getName(), new Integer(command)});
    }
    // The interceptor manager is chosen per call, so after negotiating down to a version without
    // propagation the reply carries no interceptor data.
    m_localVersion.writeNormalResponse(w, command, callId, status, serverInterceptors, getInterceptorManager());
  }

  /**
   * status is passed through because 1.2 and later treat the already read status byte as the top
   * byte of the id.
   */
  long readObjectResponseId( int status, ObjectInputStream ois )  throws IOException
  {
    return m_localVersion.readObjectResponseId(status, ois);
  }


  void writeObjectResponseId( ObjectOutputStream oos, long id ) throws IOException
  {
    m_localVersion.writeObjectResponseId(oos, id);
  }

  /**
   * Versions 1.0 and 1.1 use continuous message streams; 1.2 and later use discrete messages.
   */
  public RmiTransport.MessageOut createRequest( RmiTransport transport, RMIConnection connection ) throws IOException
  {
    return m_localVersion.createMessageOut(transport, connection);
  }

  public RmiCommandSource.MessageIn getMessageIn( RMIConnection connection, RmiCommandSource contSource ) throws IOException
  {
    return m_localVersion.getMessageIn(contSource, connection);
  }


  /**
   * Returns the first byte in every successful case so the caller can tell a versioned header from
   * another connection type.
   */
  public int readConnectionHeader( InputStream is, ConnectionTypeValidation cv ) throws IOException, RMILoginFailedException
  {
    int result = is.read();

    // A stream that ends before the first byte is reported as a disconnect rather than returning
    // -1 to the caller.
    if( result == -1 )
    {
      throw new EOFException("Disconnected");
    }

    if( result == RMIProtocol.PROTOCOL_VERIFICATION )
    {
      // Consumes the preamble and the major and minor shorts written by the peer's
      // writeConnectionHeader.
      m_remoteVersion = Version.read( is );
      // Example: local 1.3 and remote 1.1 gives 1.1, so both sides end up on the same version
      // because each takes the lower of the two.
      Version acceptedVersion = Version.lower( m_localVersion, m_remoteVersion );
      // Identity comparison is enough because Version.read returns one of the shared instances.
      if( m_remoteVersion != m_localVersion && m_logger.isLoggable(Level.INFO) )
        m_logger.info("Local ORMI version = " + m_localVersion.asString() + " different from remote version " +
                m_remoteVersion.asString() + " will use " + acceptedVersion.asString() );
      m_localVersion = acceptedVersion;
    }
    else
    {
      // Any byte other than the marker is handed to the validator, which may throw
      // RMILoginFailedException; no version negotiation happens on this path.
      cv.validateConnectionType( result );
    }
    return result;
  }

  /**
   * Writes whatever m_localVersion holds now, so calling it after readConnectionHeader advertises
   * the negotiated version, not the initial one.
   */
  public void writeConnectionHeader( OutputStream bufferedOutputStream ) throws IOException
  {
    bufferedOutputStream.write( RMIProtocol.PROTOCOL_VERIFICATION );
    m_localVersion.write( bufferedOutputStream );
  }

///////////////////////////////////////////////////////////////////////////
// ORMI INTERNAL PROTOCOL CODE:
//////////////////////////////////

  static class NullInterceptorManager implements RMIInterceptorManager
  {
    /**
     * Every method does nothing, so no interceptor bytes are written or read on the stream.
     */
    public void fireSendRequestInterceptor( LongHashMap interceptorMap,
                                            ObjectOutputStream interceptorDataOut,
                                            int remoteOid, int command ) {}

    /**
     * Returns false to report that no interceptor data was read.
     */
    public boolean fireReadReplyInterceptor( LongHashMap interceptorMap,
                                             ObjectInputStream interceptorDataIn,
                                             int command ) { return false; }

    public void fireReceiveExceptionInterceptor( LongHashMap interceptorMap,
                                                 int command, Throwable exception ) {}

    public void fireReceiveReplyInterceptor( LongHashMap interceptorMap, int command ) {}

    public void fireReadRequestContextInterceptor( LongHashMap interceptorMap,
                                                   ObjectInputStream interceptorDataIn,
                                                   int remoteOid, int command ) {}

    public void fireReceiveRequestInterceptor( LongHashMap interceptorMap,
                                               int command, RMIInterceptorContext context ) {}

    public void fireSendExceptionInterceptor( LongHashMap interceptorMap,
                                              ObjectOutputStream interceptorDataOut,
                                              int command, Throwable exception ) {}

    public void fireSendReplyInterceptor( LongHashMap interceptorMap,
                                          RMIOutputStream oos, int command ) {}
  }

  /**
   * One subclass per protocol version; each overrides only what differs from its parent, so 1.2
   * and 1.3 inherit from 1.0 and not from 1.1, and therefore do not use alternative marshalling.
   */
  static abstract class Version
  {
    abstract short getMajor();

    abstract short getMinor();

    abstract boolean usesAltMarshalling();

    abstract boolean isPropagationSupported();

    abstract boolean isKeyExchangeSupported();

    abstract void marshallParameter( ObjectOutput out, Class type, Object value ) throws IOException;

    abstract Object unmarshallParameter( ObjectInputStream in, Class type )
            throws IOException, ClassNotFoundException;

    abstract AbstractCredentials createCredentials();

    abstract RmiTransport.MessageOut createMessageOut( RmiTransport transport, RMIConnection connection ) throws IOException;

    abstract RmiCommandSource.MessageIn getMessageIn( RmiCommandSource commandSource, RMIConnection connection )
            throws IOException;

    abstract boolean isCallIdRequired( int command );

    abstract RMICall readQueuedCall( int command, RmiCallQueue queue, ObjectInputStream ois ) throws IOException;

    abstract int readStatus( int command, ObjectInputStream ois ) throws IOException;

    abstract void writeNormalResponse( RMIOutputStream w,
                              int command,
                              int callId,
                              int status,
                              LongHashMap serverInterceptors,
                              RMIInterceptorManager m_interceptorManager ) throws IOException;

    abstract long readObjectResponseId( int status, ObjectInputStream ois ) throws IOException;

    abstract void writeObjectResponseId( ObjectOutputStream oos, long id ) throws IOException;

    /**
     * Because KNOWN_VERSIONS runs from newest to oldest, the first compatible entry is the highest
     * permitted version. Example: alt marshalling on, propagation off, key exchange on rejects 1.3
     * and 1.2 for needing propagation and picks 1.1.
     */
    static Version versionCompatibleWith( boolean altMarshall,
                                          boolean allowInterceptors,
                                          boolean allowKeyExchange )
    {
      for( int i = 0; i < KNOWN_VERSIONS.length; i++ )
      {
        Version candidate = KNOWN_VERSIONS[i];

        if( candidate.isCompatible( altMarshall, allowInterceptors, allowKeyExchange ) )
        {
          return candidate;
        }
      }
      return VERSION_1_0;
    }


    /**
     * Version.write emits exactly this layout: four preamble bytes, then major and minor as
     * shorts.
     */
    static Version read( InputStream bin ) throws IOException
    {
      // skip the CR LF CR LF preamble
      bin.read();
      bin.read();
      bin.read();
      bin.read();

      short major = (short)IOUtils.readShort( bin );
      short minor = (short)IOUtils.readShort( bin );
      // Matches on both numbers, so 1.2 is found only when major is 1 and minor is 2.
      for( int i = 0; i < KNOWN_VERSIONS.length; i++ )
      {
        Version candidate = KNOWN_VERSIONS[i];
        if( candidate.getMajor() == major && candidate.getMinor() == minor )
        {
          return candidate;
        }
      }
      // unknown versions fall back to the latest one
      return LATEST_VERSION;
    }

    /**
     * Compares major first and then minor. Example: local 1.3, remote 1.2 gives remote; for equal
     * versions the local instance is returned.
     */
    public static Version lower( Version local, Version remote )
    {
      if( local.getMajor() < remote.getMajor() )
        return local;
      else if( local.getMajor() > remote.getMajor() )
        return remote;
      else if( local.getMinor() < remote.getMinor() )
        return local;
      else if( local.getMinor() > remote.getMinor() )
        return remote;
      else
        return local;
    }

    /**
     * The four bytes are CR LF CR LF, which Version.read discards before reading the two shorts.
     */
    void write( OutputStream bufferOutputStream ) throws IOException
    {
      bufferOutputStream.write( 0xd );
      bufferOutputStream.write( 0xa );
      bufferOutputStream.write( 0xd );
      bufferOutputStream.write( 0xa );

      IOUtils.writeShort( bufferOutputStream, getMajor() );
      IOUtils.writeShort( bufferOutputStream, getMinor() );
    }

    /**
     * Reads the length-prefixed form written by marshallParameterInMemory. The stream must be a
     * ClassLoaderObjectInputStream, since its class loader is used to rebuild the object.
     */
    static Object unmarshallParameterInMemory( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
      int count = in.readInt();

      // The limit is 5 * 0x100000 = 5,242,880 bytes; a larger prefix fails before any buffer is
      // allocated.
      if( count > ( 5 * 0x100000 ) )
        throw new IOException( "Unmarshall error - serialized parameter appears too long" );
      else
      {
        byte buffer[] = new byte[count];

        int read = 0;
        // A single read may return fewer bytes than requested, so reading loops until count bytes
        // arrive or the stream ends.
        while( read < count )
        {
          int justRead = in.read( buffer, read, count - read );
          // A negative result means the stream ended early; the message reports how many bytes had
          // arrived.
          if( justRead < 0 )
            throw new EOFException( "EOF detected after reading " +
                    read + " of " + count + " bytes of serialized object" );
          read += justRead;
        }

        return ObjectEncoder.bytesToObject(
                buffer,
                ((ClassLoaderObjectInputStream)in).getClassLoader() );
      }
    }

    static Object unmarshallParameterDirectly( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
      return in.readObject();
    }

    /**
     * A version is ruled out only when it needs a feature the caller disallows; a version that
     * needs none of the features, such as 1.0, passes with any flags.
     */
    boolean isCompatible( boolean altMarshall, boolean allowPropagation, boolean allowKeyExchange )
    {
      if( usesAltMarshalling() && !altMarshall )
        return false;
      if( isPropagationSupported() && !allowPropagation )
        return false;
      if( isKeyExchangeSupported() && !allowKeyExchange )
        return false;
      return true;
    }

    /**
     * Gives "1.3" for version 1.3, as used in the negotiation log message and
     * getEffectiveProtocol.
     */
    String asString()
    {
      return getMajor() + "." + getMinor();
    }

    /**
     * Writes an int length followed by the raw encoded bytes, the layout
     * unmarshallParameterInMemory expects.
     */
    static void marshallParameterInMemory( ObjectOutput out, Object obj ) throws IOException
    {
      byte buffer[] = ObjectEncoder.objectToBytes( obj );

      out.writeInt( buffer.length );
      out.write( buffer );
    }

    static void marshallParameterDirectly( ObjectOutput out, Object obj ) throws IOException
    {
      out.writeObject( obj );
    }

    /**
     * The subclass's factory picks plain or key-exchanging credentials; the setters turn null into
     * "".
     */
    final AbstractCredentials createCredentials( String username, String password )
    {
      AbstractCredentials result = createCredentials();
      result.setUsername( username );
      result.setPassword( password );
      return result;
    }

    /**
     * The credentials type follows the active version, so both peers must have negotiated the same
     * version or the bytes will not line up.
     */
    final Credentials receiveCredentials( InputStream is, OutputStream os )
            throws IOException
    {
      AbstractCredentials result = createCredentials();
      result.receive( is, os );
      return result;
    }
  }

  /**
   * Base protocol: parameters go through writeObject directly, credentials are plain UTF, messages
   * are continuous, and release-object messages omit call id and status.
   */
  static class Version_1_0 extends Version
  {
    short getMajor() { return 1; }

    short getMinor() { return 0; }

    boolean usesAltMarshalling()
    {
      return false;
    }

    boolean isPropagationSupported()
    {
      return false;
    }

    boolean isKeyExchangeSupported()
    {
      return false;
    }

    void marshallParameter( ObjectOutput out, Class type, Object value ) throws IOException
    {
      marshallParameterDirectly(out, value);
    }

    Object unmarshallParameter( ObjectInputStream in, Class type ) throws IOException, ClassNotFoundException
    {
      return unmarshallParameterDirectly(in);
    }

    AbstractCredentials createCredentials()
    {
      return new BasicCredentials();
    }

    RmiTransport.MessageOut createMessageOut( RmiTransport transport, RMIConnection connection ) throws IOException
    {
      return transport.createContinuousMessageOut(connection);
    }

    RmiCommandSource.MessageIn getMessageIn( RmiCommandSource commandSource, RMIConnection connection ) throws IOException
    {
      return commandSource.createContinuousMessageIn(connection);
    }

    /**
     * Only the two release-object commands skip the call id, matching what writeNormalResponse
     * leaves out.
     */
    public boolean isCallIdRequired( int command )
    {
      return !(command == RMIConnection.MESSAGE_RELEASE_OBJECT
              || command == RMIConnection.MESSAGE_RELEASE_OBJECT_RESPONSE);
    }

    public RMICall readQueuedCall( int command, RmiCallQueue queue, ObjectInputStream ois ) throws IOException
    {
      // No call id was written for this command, so nothing is read and a placeholder call with id
      // -1 is returned.
      if( command == RMIConnection.MESSAGE_RELEASE_OBJECT_RESPONSE )
        return new RMICall( false, -1, -1 );
      else
      {
        // Call ids are written with IOUtils.writeCompressedInt, so they must be read with the
        // matching compressed reader.
        int callId = IOUtils.readCompressedInt( ois );

        RMICall res = queue.getQueuedClass( callId );
        if( m_logger.isLoggable(Level.FINEST) )
          m_logger.log(Level.FINEST, "callQueue id : "+callId+" call object : "+res);
        return res;
      }
    }

    public int readStatus( int command, ObjectInputStream ois ) throws IOException
    {
      // Release responses carry no status byte, so 0 is returned without reading the stream.
      return command == RMIConnection.MESSAGE_RELEASE_OBJECT_RESPONSE ? 0 : ois.read();
    }

    public void writeNormalResponse( RMIOutputStream w,
                              int command,
                              int callId,
                              int status,
                              LongHashMap serverInterceptors,
                              RMIInterceptorManager m_interceptorManager ) throws IOException
    {
      // The layout is command byte, call id, interceptor data, then status byte; the reader
      // expects this order, so it must not change.
      w.write( command );

      // Release responses omit the call id and status, as readQueuedCall and readStatus assume on
      // the reading side.
      if( command != RMIConnection.MESSAGE_RELEASE_OBJECT_RESPONSE )
        IOUtils.writeCompressedInt( w, callId );
      m_interceptorManager.fireSendReplyInterceptor( serverInterceptors, w, callId );

      if( command != RMIConnection.MESSAGE_RELEASE_OBJECT_RESPONSE )
        w.write( status );
    }

    /**
     * In 1.0 and 1.1 the id is a full 8-byte long, written separately from the status byte.
     */
    public long readObjectResponseId( int status, ObjectInputStream ois )  throws IOException
    {
      return ois.readLong();
    }

    public void writeObjectResponseId( ObjectOutputStream oos, long id ) throws IOException
    {
      oos.writeLong( id );
    }
  }

  /**
   * Identical to 1.0 except that parameters declared as Object are length-prefixed byte arrays
   * rather than direct object writes.
   */
  static class Version_1_1 extends Version_1_0
  {
    short getMinor() { return 1; }

    boolean usesAltMarshalling()
    {
      return true;
    }

    /**
     * Only a declared type of exactly Object.class takes the in-memory path; subclasses and
     * interfaces are written directly.
     */
    void marshallParameter( ObjectOutput out, Class type, Object value ) throws IOException
    {
      if( type == Object.class )
        marshallParameterInMemory( out, value );
      else
        marshallParameterDirectly( out, value );
    }

    /**
     * Must receive the same declared type the writer used, or it reads the wrong layout.
     */
    Object unmarshallParameter( ObjectInputStream in, Class type ) throws IOException, ClassNotFoundException
    {
      if( type == Object.class )
        return unmarshallParameterInMemory( in );
      else
        return unmarshallParameterDirectly( in );
    }
  }

  /**
   * Adds interceptor propagation and discrete message framing, requires call ids on every command,
   * and shares the top byte of object-response ids with the status byte.
   */
  static class Version_1_2 extends Version_1_0
  {
    private static final int BYTES_PER_LONG = 8;
    private static final int BITS_PER_BYTE = 8;

    short getMinor() { return 2; }

    boolean isPropagationSupported()
    {
      return true;
    }

    RmiTransport.MessageOut createMessageOut( RmiTransport transport, RMIConnection connection ) throws IOException
    {
      return transport.createDiscreteMessageOut(connection);
    }

    RmiCommandSource.MessageIn getMessageIn( RmiCommandSource commandSource, RMIConnection connection ) throws IOException
    {
      return commandSource.createDiscreteMessageIn(connection);
    }

    /**
     * Unlike 1.0, release-object commands also carry a call id.
     */
    public boolean isCallIdRequired( int command )
    {
      return true;
    }

    /**
     * Reads a call id for every command, including release responses.
     */
    public RMICall readQueuedCall( int command, RmiCallQueue queue, ObjectInputStream ois ) throws IOException
    {
      int callId = IOUtils.readCompressedInt( ois );

      RMICall res = queue.getQueuedClass( callId );
      if( m_logger.isLoggable(Level.FINEST) )
        m_logger.log(Level.FINEST, "callQueue id : "+callId+" call object : "+res);
      return res;
    }

    public int readStatus( int command, ObjectInputStream ois ) throws IOException
    {
      return ois.read();
    }

    /**
     * Call id and status are written for every command, without the release-object exceptions of
     * 1.0.
     */
    public void writeNormalResponse( RMIOutputStream w,
                              int command,
                              int callId,
                              int status,
                              LongHashMap serverInterceptors,
                              RMIInterceptorManager m_interceptorManager ) throws IOException
    {
      w.write( command );
      IOUtils.writeCompressedInt( w, callId );
      m_interceptorManager.fireSendReplyInterceptor( serverInterceptors, w, callId );
      w.write( status );
    }

    /**
     * The status byte read earlier becomes the most significant byte, and seven more bytes follow.
     */
    public long readObjectResponseId( int status, ObjectInputStream ois )  throws IOException
    {
      return read7byteLong( status, ois );
    }

    /**
     * Writes only the low seven bytes; the top byte travels as the status byte.
     */
    public void writeObjectResponseId( ObjectOutputStream oos, long id ) throws IOException
    {
      write7byteLong( oos, id );
    }

    // the most significant byte has already been read as the status byte
    private long read7byteLong( int rawByte, ObjectInputStream ois )  throws IOException
    {
      // Seven remaining bytes plus the status byte make the eight bytes of a long.
      final int remainingBytes = BYTES_PER_LONG - 1;

      long res = rawByte;

      // Each pass shifts left by one byte and ORs in the next. Example: status 0 followed by 00 00
      // 00 00 00 01 00 gives 0x100 = 256.
      for( int i = 0 ; i < remainingBytes ; i++ )
      {
        int readByte = ois.read();
        // The stream ending inside the id is reported as EOF and no partial value is returned.
        if( readByte < 0 )
          throw new EOFException();
        long nextByte = readByte & 0xFF;

        res = ( res << BITS_PER_BYTE ) | nextByte;
      }
      return res;
    }

    /**
     * Writes bits 48 to 0 in big-endian order; bits 56 to 63 are not written here.
     */
    private void write7byteLong( ObjectOutputStream oos, long id ) throws IOException
    {
      oos.writeByte( (byte)( id >>> 48 ) );
      oos.writeByte( (byte)( id >>> 40 ) );
      oos.writeByte( (byte)( id >>> 32 ) );
      oos.writeByte( (byte)( id >>> 24 ) );
      oos.writeByte( (byte)( id >>> 16 ) );
      oos.writeByte( (byte)( id >>>  8 ) );
      oos.writeByte( (byte)( id >>>  0 ) );
    }
  }

  /**
   * Same as 1.2 except that credentials use a public-key exchange, so the password never travels
   * as plain UTF.
   */
  static class Version_1_3 extends Version_1_2
  {
    private static final int MINOR_VERSION = 3;

    short getMinor() { return MINOR_VERSION; }

    boolean isKeyExchangeSupported()
    {
      return true;
    }

    AbstractCredentials createCredentials()
    {
      return new SecureCredentials();
    }
  }

  /**
   * Holds a username and password that are never null, because both setters map null to "".
   */
  static abstract class AbstractCredentials implements Credentials
  {
    private String m_username = "";
    private String m_password = "";

    protected AbstractCredentials() { }

    protected AbstractCredentials( String password, String username )
    {
      setPassword( password );
      setUsername( username );
    }

    void setUsername( String username )
    {
      m_username = ( username == null ) ? "" : username;
    }

    void setPassword( String password )
    {
      m_password = ( password == null ) ? "" : password;
    }

    public String getUsername()
    {
      return m_username;
    }

    public String getPassword()
    {
      return m_password;
    }

    /**
     * Send and receive have to mirror each other's byte order for the same subclass on both peers.
     */
    abstract void send( InputStream is, OutputStream os ) throws IOException;

    abstract void receive( InputStream is, OutputStream os ) throws IOException;
  }

  static class BasicCredentials extends AbstractCredentials
  {

    /**
     * Both values are written as plain UTF in the order username then password, which receive
     * reads back in the same order.
     */
    void send( InputStream is, OutputStream os ) throws IOException
    {
      IOUtils.writeUTF( os, getUsername() );
      IOUtils.writeUTF( os, getPassword() );
    }

    void receive( InputStream is, OutputStream os ) throws IOException
    {
      setUsername( IOUtils.readUTF( is ) );
      setPassword( IOUtils.readUTF( is ) );
    }
  }

  /**
   * Both directions first swap public keys, then send the username as UTF and the password as a
   * length-prefixed encrypted byte array.
   */
  static class SecureCredentials extends AbstractCredentials
  {

    /**
     * The key exchange has to complete before the username, because the sender writes its key
     * first.
     */
    void receive( InputStream is, OutputStream os ) throws IOException
    {
      ExchangingEncryptor decoder = initializeEncryptor( is, os );
      setUsername( IOUtils.readUTF( is ) );
      setPassword( decoder.getDecryptedValue( readCountedBytes( is ) ) );
    }

    /**
     * Follows the same sequence as receive, so both peers do the key exchange before any
     * credential bytes.
     */
    void send( InputStream is, OutputStream os ) throws IOException
    {
      ExchangingEncryptor encoder = initializeEncryptor( is, os );
      IOUtils.writeUTF( os, getUsername() );
      writeCountedBytes( os, encoder.getEncryptedValue( getPassword() ) );
    }

    /**
     * Each side writes its own public key and then reads the peer's; the flush pushes buffered key
     * bytes out so both peers are not left waiting on each other's key.
     */
    private ExchangingEncryptor initializeEncryptor( InputStream is, OutputStream os ) throws IOException
    {
      ExchangingEncryptor result = ExchangingEncryptor.create();
      writeCountedBytes( os, result.getLocalPublicKey() );
      os.flush();
      result.setRemotePublicKey( readCountedBytes( is ) );
      return result;
    }

    /**
     * Reads the compressed-int length written by writeCountedBytes, then loops until that many
     * bytes have arrived.
     */
    private byte[] readCountedBytes( InputStream is ) throws IOException
    {
      int len = IOUtils.readCompressedInt( is );
      // Negative lengths and lengths above 5,242,880 bytes are rejected before any buffer is
      // allocated.
      if( len < 0 || len > ( 5 * 0x100000 ) )
        throw new IOException( "Login error - key exchange value has an invalid length: " + len );
      byte[] key = new byte[len];
      int index = 0;
      while( index < len )
      {
        // A read may return fewer bytes than requested, so the offset advances by what actually
        // arrived.
        int bytesJustRead = is.read( key, index, len - index );
        if( bytesJustRead < 0 )
        {
          throw new EOFException();
        }
        index += bytesJustRead;
      }
      return key;
    }

    /**
     * The length is a compressed int, not a fixed four-byte int, so only readCountedBytes can
     * parse it.
     */
    private void writeCountedBytes( OutputStream os, byte[] bytes ) throws IOException
    {
      IOUtils.writeCompressedInt( os, bytes.length );
      os.write( bytes );
    }

  }
}
