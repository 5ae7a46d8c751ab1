/*
 * Holds the message keys for the JMS subsystem as String constants of the form "J2EE JMS-" plus a
 * five-digit number. Unlike ClusteringMessageIDs or JndiMessageIDs, the names carry no KEY_
 * prefix. Numbers are grouped in blocks of a hundred, sometimes split at the fifty or eighty mark,
 * and each block gathers keys named for one area. A new key therefore belongs in the block for its
 * area, with a number used nowhere else in the interface. Two constants sharing one value would
 * make their messages impossible to tell apart by code.
 */
package oracle.j2ee.logging;

public abstract interface JmsMessageIDs
{
  public static final String CONSUMER_NOT_DURABLE = "J2EE JMS-01000";

  public static final String CONSUMER_EXISTS = "J2EE JMS-01001";

  /**
   * The 011xx keys concern buffers being made ready for reading or writing, with
   * INVALID_BUFFER_LENGTH numbered between the two.
   */
  public static final String PREPARE_FOR_READ = "J2EE JMS-01100";

  public static final String INVALID_BUFFER_LENGTH = "J2EE JMS-01101";

  public static final String PREPARE_FOR_WRITE = "J2EE JMS-01102";

  /**
   * The 012xx block holds connection-level keys, from a general connection error, through setting
   * the client ID, to an invalid maximum message count at 01207.
   */
  public static final String CONNECTION_ERROR = "J2EE JMS-01200";

  public static final String INVALID_CONSUMER_NAME = "J2EE JMS-01201";

  public static final String SET_CLIENT_ID_ERROR = "J2EE JMS-01202";

  public static final String PRESET_CLIENT_ID_ERROR = "J2EE JMS-01203";

  public static final String BLOCKING_LISTENER = "J2EE JMS-01204";

  public static final String MULTI_SESSION_ERROR = "J2EE JMS-01205";

  public static final String CONNECTION_REGISTERED = "J2EE JMS-01206";

  public static final String INVALID_MAX_MESSAGES = "J2EE JMS-01207";

  /**
   * The 013xx block covers sessions used by a connection consumer, including loading messages,
   * creating consumers and errors while the connection consumer runs.
   */
  public static final String ALIEN_SESSION_TYPE = "J2EE JMS-01300";

  public static final String CONNECTION_MISMATCH = "J2EE JMS-01301";

  public static final String NULL_LISTENER = "J2EE JMS-01302";

  public static final String CANNOT_LOAD_MESSAGE = "J2EE JMS-01303";

  public static final String CANNOT_GET_SESSION = "J2EE JMS-01304";

  public static final String CANNOT_CREATE_CONSUMER = "J2EE JMS-01305";

  public static final String CONNECTION_CONSUMER_RUN_ERROR = "J2EE JMS-01306";

  /**
   * Destination checks sit in 014xx: a wrong type, and a name or file that does not match.
   */
  public static final String INVALID_DESTINATION_TYPE = "J2EE JMS-01400";

  public static final String DESTINATION_NAME_MISMATCH = "J2EE JMS-01401";

  public static final String DESTINATION_FILE_MISMATCH = "J2EE JMS-01402";

  /**
   * The 015xx keys concern a message itself: acknowledging it, and its body or properties being in
   * a state that forbids reading or writing.
   */
  public static final String CANNOT_ACKNOWLEDGE = "J2EE JMS-01500";

  public static final String BODY_NOT_READABLE = "J2EE JMS-01501";

  public static final String BODY_NOT_WRITEABLE = "J2EE JMS-01502";

  public static final String PROPS_NOT_WRITEABLE = "J2EE JMS-01503";

  /**
   * The 016xx block mixes a null destination, topic browsing, a closed object and an exhausted
   * enumeration.
   */
  public static final String NULL_DESTINATION = "J2EE JMS-01600";

  public static final String TOPIC_BROWSER_ERROR = "J2EE JMS-01601";

  public static final String IS_CLOSED = "J2EE JMS-01602";

  public static final String NO_MORE_ELEMENTS = "J2EE JMS-01603";

  /**
   * Consumer-side keys in 017xx cover temporary destinations used durably, a bad receive timeout,
   * and a consumer that already has a listener.
   */
  public static final String TEMPORARY_DURABLE = "J2EE JMS-01700";

  public static final String INVALID_RECEIVE_TIMEOUT = "J2EE JMS-01701";

  public static final String CONSUMER_HAS_LISTENER = "J2EE JMS-01702";

  /**
   * The 018xx block holds producer send checks. Delivery mode, priority and time to live each get
   * their own code, 01801 to 01803, followed by the default-destination and null-message keys.
   */
  public static final String SPECIAL_DESTINATION = "J2EE JMS-01800";

  public static final String INVALID_DELIVERY = "J2EE JMS-01801";

  public static final String INVALID_PRIORITY = "J2EE JMS-01802";

  public static final String INVALID_TTL = "J2EE JMS-01803";

  public static final String HAS_DEFAULT_DESTINATION = "J2EE JMS-01804";

  public static final String NO_DEFAULT_DESTINATION = "J2EE JMS-01805";

  public static final String NULL_MESSAGE = "J2EE JMS-01806";

  /**
   * 019xx is the largest block, running from 01900 to 01921 with no gaps. It mostly covers session
   * transactions: XA flags and timeouts, duplicate IDs, acknowledge modes, local versus global
   * transactions, and enlistment.
   */
  public static final String INVALID_DESTINATION_NAME = "J2EE JMS-01900";

  public static final String HAS_UNPROCESSED_MESSAGES = "J2EE JMS-01901";

  public static final String SCAN_NOT_STARTED = "J2EE JMS-01902";

  public static final String INVALID_XA_FLAGS = "J2EE JMS-01903";

  public static final String INVALID_XA_TIMEOUT = "J2EE JMS-01904";

  public static final String NESTING_UNSUPPORTED = "J2EE JMS-01905";

  public static final String XA_DUPID = "J2EE JMS-01906";

  public static final String SESSION_HAS_LISTENER = "J2EE JMS-01907";

  public static final String MULTI_LISTENER_ERROR = "J2EE JMS-01908";

  public static final String INVALID_ACK_MODE = "J2EE JMS-01909";

  public static final String NOT_TRANSACTED = "J2EE JMS-01910";

  public static final String IS_XA = "J2EE JMS-01911";

  public static final String IN_GLOBAL_TRANSACTION = "J2EE JMS-01912";

  public static final String IS_TRANSACTED = "J2EE JMS-01913";

  public static final String LISTENER_ERROR = "J2EE JMS-01914";

  public static final String IN_LOCAL_TRANSACTION = "J2EE JMS-01915";

  public static final String XA_STATE_ERROR = "J2EE JMS-01916";

  public static final String NO_FORGET = "J2EE JMS-01917";

  public static final String UNSUPPORTED_MSG_OBJECT = "J2EE JMS-01918";

  public static final String SESSION_RUN_ERROR = "J2EE JMS-01919";

  public static final String ENLIST_NON_XA = "J2EE JMS-01920";

  public static final String XA_SESSION_NOT_ENLISTED = "J2EE JMS-01921";

  /**
   * Serialized stream errors use 020xx, with 02001 for a short read of bytes.
   */
  public static final String CORRUPTED_STREAM = "J2EE JMS-02000";

  public static final String INCOMPLETE_READ_BYTES = "J2EE JMS-02001";

  /**
   * The 021xx keys concern deleting and using temporary destinations, plus an invalid connection.
   */
  public static final String DELETE_REMOTE = "J2EE JMS-02100";

  public static final String TEMPORARY_IN_USE = "J2EE JMS-02101";

  public static final String TEMPORARY_CLOSED = "J2EE JMS-02102";

  public static final String INVALID_CONNECTION = "J2EE JMS-02103";

  /**
   * Codes from 02200 hold attach, operation, unlock and count errors; the pair that follows starts
   * at 02250 rather than at a new hundred.
   */
  public static final String ATTACH_ERROR = "J2EE JMS-02200";

  public static final String INVALID_OPERATION = "J2EE JMS-02201";

  public static final String INVALID_UNLOCK = "J2EE JMS-02202";

  public static final String INVALID_COUNT = "J2EE JMS-02203";

  public static final String BAD_DESTINATION = "J2EE JMS-02250";

  public static final String BAD_ACTION = "J2EE JMS-02251";

  /**
   * The 023xx block reports state found by a server-side check: existing connections or
   * temporaries, active or unknown consumers and destinations, and access-control errors.
   */
  public static final String CONNECTION_EXISTS = "J2EE JMS-02300";

  public static final String TEMPORARY_EXISTS = "J2EE JMS-02301";

  public static final String TEMPORARY_NOT_EXISTS = "J2EE JMS-02302";

  public static final String CONSUMER_ACTIVE = "J2EE JMS-02303";

  public static final String INVALID_CONSID = "J2EE JMS-02304";

  public static final String DURABLE_UNKNOWN = "J2EE JMS-02305";

  public static final String DESTINATION_UNKNOWN = "J2EE JMS-02306";

  public static final String ACL_ERROR = "J2EE JMS-02307";

  /**
   * 024xx covers a closed or unregistered server, a protocol or communication failure, an invalid
   * user and a failed commit.
   */
  public static final String SERVER_CLOSED = "J2EE JMS-02400";

  public static final String NOT_REGISTERED = "J2EE JMS-02401";

  public static final String PROTOCOL_ERROR = "J2EE JMS-02402";

  public static final String INVALID_USER = "J2EE JMS-02403";

  public static final String COMMUNICATION_ERROR = "J2EE JMS-02404";

  public static final String BAD_COMMIT = "J2EE JMS-02405";

  /**
   * The 025xx block covers server setup and configuration, from sockets and users, through
   * persistence and binding, to transaction recovery. The numbering skips 02514, going from 02513
   * straight to 02515, so codes cannot be assumed contiguous.
   */
  public static final String NO_SERVER_SOCKET = "J2EE JMS-02500";

  public static final String NO_ANONYMOUS_USER = "J2EE JMS-02501";

  public static final String NO_NAMED_USER = "J2EE JMS-02502";

  public static final String AUTHENTICATION_ERROR = "J2EE JMS-02503";

  public static final String NOT_ADMIN = "J2EE JMS-02504";

  public static final String SERVER_SHUTDOWN = "J2EE JMS-02505";

  public static final String DESTINATION_REUSE = "J2EE JMS-02506";

  public static final String PERSISTENCE_REUSE = "J2EE JMS-02507";

  public static final String PERSISTENCE_DISABLED = "J2EE JMS-02508";

  public static final String BIND_CONFLICT = "J2EE JMS-02509";

  public static final String NO_MORE_TX = "J2EE JMS-02510";

  public static final String MODIFIED_CONFIG = "J2EE JMS-02511";

  public static final String PORT_IN_USE = "J2EE JMS-02512";

  public static final String DELETE_EXCEPTION_QUEUE = "J2EE JMS-02513";

  public static final String DESTINATION_ACTIVE = "J2EE JMS-02515";

  public static final String PERSISTENCE_FILE_REMOVAL = "J2EE JMS-02516";

  public static final String SERVER_INSTANTIATION_ERROR = "J2EE JMS-02517";

  public static final String SET_CONFIG_ERROR = "J2EE JMS-02518";

  public static final String STORE_CONFIG_ERROR = "J2EE JMS-02519";

  public static final String UNABLE_TO_BIND = "J2EE JMS-02520";

  public static final String SERVER_NOT_LISTENING = "J2EE JMS-02521";

  public static final String RECOVERING_LOCAL_TXNS = "J2EE JMS-02522";

  public static final String RECOVERING_TXNS = "J2EE JMS-02523";

  /**
   * 026xx starts with general object, format and container errors up to 02612, then subdivides:
   * 02620 to 02632 are knob keys and 02650 to 02656 are pool keys.
   */
  public static final String NULL_OBJECT = "J2EE JMS-02600";

  public static final String BAD_FOREIGN = "J2EE JMS-02601";

  public static final String BAD_FORMAT = "J2EE JMS-02602";

  public static final String IN_CONTAINER = "J2EE JMS-02603";

  public static final String DOMAIN_ERROR = "J2EE JMS-02604";

  public static final String INVALID_INSTANCE_PORT = "J2EE JMS-02605";

  public static final String NOT_SERIALIZABLE = "J2EE JMS-02606";

  public static final String NOT_SUPPORTED = "J2EE JMS-02607";

  public static final String CANNOT_ASSIGN = "J2EE JMS-02608";

  public static final String SAME_DESTINATION = "J2EE JMS-02609";

  public static final String CANNOT_LOCATE_CONSUMER = "J2EE JMS-02610";

  public static final String CANNOT_GET_STATE = "J2EE JMS-02611";

  public static final String CANNOT_SET_STATE = "J2EE JMS-02612";

  /**
   * Knob keys occupy 02620 and 02630 to 02632, so 02621 to 02629 stay unused between the
   * immutability key and the listener key.
   */
  public static final String IMMUTABLE_KNOB = "J2EE JMS-02620";

  public static final String KNOB_LISTENER_ERROR = "J2EE JMS-02630";

  public static final String KNOB_UPDATE_ERROR = "J2EE JMS-02631";

  public static final String NO_SUCH_KNOB = "J2EE JMS-02632";

  /**
   * The pool keys run in sequence from 02650 to 02656, starting with an invalid size and ending
   * with NO_VICTIM.
   */
  public static final String INVALID_POOL_SIZE = "J2EE JMS-02650";

  public static final String DUPLICATE_POOLABLE = "J2EE JMS-02651";

  public static final String INVALID_POOLABLE = "J2EE JMS-02652";

  public static final String REMOVE_ACTIVE = "J2EE JMS-02653";

  public static final String GET_ACTIVE = "J2EE JMS-02654";

  public static final String PUT_INACTIVE = "J2EE JMS-02655";

  public static final String NO_VICTIM = "J2EE JMS-02656";

  /**
   * Single keys at 02700 and 02800 stand alone for selector reading and message type.
   */
  public static final String SELECTOR_READ = "J2EE JMS-02700";

  public static final String INVALID_MESSAGE_TYPE = "J2EE JMS-02800";

  /**
   * 029xx concerns maps and their keys: a corrupted map, and keys rejected as invalid, as header
   * or selector keys, or as invalid Java identifiers.
   */
  public static final String CORRUPTED_MAP = "J2EE JMS-02900";

  public static final String INVALID_KEY = "J2EE JMS-02901";

  public static final String HEADER_KEY = "J2EE JMS-02902";

  public static final String SELECTOR_KEY = "J2EE JMS-02903";

  public static final String INVALID_JAVA_ID = "J2EE JMS-02904";

  /**
   * The 030xx keys are named for checks on stored data: object IDs, locks, page and object sizes,
   * the magic value, recovery, duplicate objects and NIO locking.
   */
  public static final String INVALID_OBJID = "J2EE JMS-03000";

  public static final String LOCK_ERROR = "J2EE JMS-03001";

  public static final String QT_MISMATCH = "J2EE JMS-03002";

  public static final String PAGESIZE_MISMATCH = "J2EE JMS-03003";

  public static final String INVALID_DEST_LEN = "J2EE JMS-03004";

  public static final String DEST_MISMATCH = "J2EE JMS-03005";

  public static final String INVALID_PAGE_SIZE = "J2EE JMS-03006";

  public static final String INVALID_OBJ_SIZE = "J2EE JMS-03007";

  public static final String INVALID_MAGIC = "J2EE JMS-03008";

  public static final String RECOVER_ERROR = "J2EE JMS-03009";

  public static final String DUP_OBJECT = "J2EE JMS-03010";

  public static final String NIO_LOCK_ERROR = "J2EE JMS-03011";

  /**
   * Durable-consumer keys use 03100 to 03102, while instance and listener registration keys start
   * at 03180 within the same hundred.
   */
  public static final String DURABLE_IN_TRANS = "J2EE JMS-03100";

  public static final String INVALID_CONSUMER = "J2EE JMS-03101";

  public static final String CONSUMER_UNKNOWN = "J2EE JMS-03102";

  public static final String INSTANCE_NOT_FOUND = "J2EE JMS-03180";

  public static final String DUPLICATE_LISTENER = "J2EE JMS-03181";

  public static final String LISTENER_NOT_REGISTERED = "J2EE JMS-03182";

  /**
   * 032xx covers XML configuration, factory and destination names, and schema version updates;
   * 03280 follows alone, for an attempt to enlist directly.
   */
  public static final String XML_CONFIG_ROOT = "J2EE JMS-03200";

  public static final String CF_LOCATION_REUSE = "J2EE JMS-03201";

  public static final String INVALID_DOMAIN = "J2EE JMS-03202";

  public static final String UNKNOWN_FACTORY_NAME = "J2EE JMS-03203";

  public static final String UNKNOWN_DESTINATION_NAME = "J2EE JMS-03204";

  public static final String XML_CONFIG_DEST = "J2EE JMS-03205";

  public static final String UPDATING_SCHEMA_VERSION = "J2EE JMS-03206";

  public static final String ATTEMPT_ENLIST_DIRECTLY = "J2EE JMS-03280";

  /**
   * HTTP tunnelling and TCP relay keys fill 03300 to 03315 without gaps, ending with
   * HTTP_TUNNEL_ERROR_CODE, the highest code in the interface.
   */
  public static final String HTTP_TUNNEL_AUTHENTICATION = "J2EE JMS-03300";

  public static final String HTTP_TUNNEL_AUTHORIZATION = "J2EE JMS-03301";

  public static final String HTTP_AUTHORIZATION_COMBO = "J2EE JMS-03302";

  public static final String HTTP_NOT_TCP_RELAY = "J2EE JMS-03303";

  public static final String HTTP_TCP_RELAY_FILTER = "J2EE JMS-03304";

  public static final String HTTP_TCP_RELAY_TIMEOUT = "J2EE JMS-03305";

  public static final String HTTP_NOT_TARGET = "J2EE JMS-03306";

  public static final String HTTP_TARGET_PORT = "J2EE JMS-03307";

  public static final String HTTP_HOST_NOT_FOUND = "J2EE JMS-03308";

  public static final String HTTP_COMMUNICATION_ERROR = "J2EE JMS-03309";

  public static final String HTTP_MULTIPLE_TCP_RELAY = "J2EE JMS-03310";

  public static final String HTTP_MULTIPLE_HTTP_TUNNEL = "J2EE JMS-03311";

  public static final String HTTP_CONNECTION_FACTORY_TUNNEL = "J2EE JMS-03312";

  public static final String HTTP_CONNECTION_FACTORY_NO_SSL = "J2EE JMS-03313";

  public static final String HTTP_CONNECTION_FACTORY_INVALID_SSL = "J2EE JMS-03314";

  public static final String HTTP_TUNNEL_ERROR_CODE = "J2EE JMS-03315";
}
