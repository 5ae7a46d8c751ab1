/*
 * Part of the store stand-in's server: the administration procedures a store server offers its
 * clients (schema DB_ADMIN) and the mirror tables (SYS.MIRROR, SYS.MIRROR_SCHEDULE), as H2 Java
 * functions over the store's own H2 database. install() puts them in a store the first time a
 * client connects through the server. Connections and locks come from H2's INFORMATION_SCHEMA, the
 * status log is a table of the store, VERIFY reads every row of a table, and SYNCH_MIRROR copies the
 * store into the mirror's file (SCRIPT / RUNSCRIPT).
 */
package com.borland.datastore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.h2.tools.SimpleResultSet;

public class ServerAdmin {
  /** Status-log event bits (the order of the console's log filter rows). */
  static final int LOG_CONNECT = 1, LOG_TRANSACTIONS = 2, LOG_LOCK_ERRORS = 4, LOG_PARSE = 8, LOG_EXECUTE = 16,
      LOG_PARAMETERS = 32, LOG_XA = 64, LOG_ERRORS = 128, LOG_SYSTEM = 256, LOG_START = 512;
  static final int DEFAULT_DATABASE_FILTER = LOG_CONNECT | LOG_ERRORS | LOG_SYSTEM | LOG_START;

  /** Store-wide settings GET_DATABASE_PROPS reports, with their defaults (STORE_VERSION is read only). */
  private static final String[][] DATABASE_PROPS = {
    {"BLOCK_SIZE", "4"}, {"STORE_VERSION", "786432"}, {"DEFAULT_SCHEMA_NAME", "PUBLIC"}, {"A_LOG_DIR", null},
    {"LOG_BLOCK_SIZE", "64"}, {"LOG_ENABLED", "true"}, {"LOG_PREALLOCATE_COUNT", "0"}, {"MAX_LOG_SIZE", "65536"},
    {"MAX_OPEN_LOGS", "4"}, {"RECORD_STATUS", "true"}, {"SOFT_COMMIT", "false"}, {"CHECKPOINT_FREQUENCY", "60"}};
  private static final int[] DATABASE_PROP_TYPES = {Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR,
    Types.INTEGER, Types.BOOLEAN, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.BOOLEAN, Types.BOOLEAN, Types.INTEGER};

  private static final String[] MIRROR_COLUMNS = {"NAME", "ID", "TYPE", "HOST", "PORT", "FILE_NAME", "SYNCH_MIRROR_NAME",
    "AUTO_FAIL_OVER", "FAIL_OVER_PRIORITY", "INSTANT_SYNCH", "LAST_KNOWN_REPLAY", "BIRTH_STAMP"};

  private static final String[][] FUNCTIONS = {
    {"GET_DATABASE_PROPS", "getDatabaseProps"}, {"ALTER_DATABASE", "alterDatabase"},
    {"GET_CONNECTIONS", "getConnections"}, {"CLOSE_CONNECTION", "closeConnection"}, {"GET_LOCKS", "getLocks"},
    {"GET_THIS_MIRROR", "getThisMirror"}, {"GET_MIRROR_ID", "getMirrorId"}, {"GET_MIRRORS", "getMirrors"},
    {"CREATE_MIRROR", "createMirror"}, {"ALTER_MIRROR", "alterMirror"}, {"DROP_MIRROR", "dropMirror"},
    {"SYNCH_MIRROR", "synchMirror"}, {"SET_PRIMARY_MIRROR", "setPrimaryMirror"},
    {"CREATE_MIRROR_SCHEDULE", "createMirrorSchedule"}, {"ALTER_MIRROR_SCHEDULE", "alterMirrorSchedule"},
    {"DROP_MIRROR_SCHEDULE", "dropMirrorSchedule"},
    {"GET_STATUS_LOG", "getStatusLog"}, {"GET_NEWEST_STATUS_LOG_ID", "getNewestStatusLogId"},
    {"GET_OLDEST_STATUS_LOG_ID", "getOldestStatusLogId"}, {"GET_STATUS_LOG_FILTER", "getStatusLogFilter"},
    {"SET_STATUS_LOG_FILTER", "setStatusLogFilter"}, {"GET_DATABASE_STATUS_LOG_FILTER", "getDatabaseStatusLogFilter"},
    {"SET_DATABASE_STATUS_LOG_FILTER", "setDatabaseStatusLogFilter"}, {"VERIFY", "verify"},
    {"GET_ROLE_GRANTS", "getRoleGrants"}, {"GET_DATABASE_PRIVILEGES", "getDatabasePrivileges"},
    {"GET_PROCEDURE_PRIVILEGES", "getProcedurePrivileges"}};

  /**
   * Puts the procedures and tables into the store behind c when they are missing, records the
   * store's file and server port, and logs the connection.
   */
  public static Connection install(Connection c, String storeFile, int port, String user) throws SQLException {
    boolean auto = c.getAutoCommit();
    c.setAutoCommit(true);
    try (Statement s = c.createStatement()) {
      s.execute("CREATE SCHEMA IF NOT EXISTS DB_ADMIN");
      s.execute("CREATE SCHEMA IF NOT EXISTS SYS");
      s.execute("CREATE TABLE IF NOT EXISTS DB_ADMIN.PROPS(K VARCHAR PRIMARY KEY, V VARCHAR)");
      s.execute("CREATE TABLE IF NOT EXISTS DB_ADMIN.STATUS_LOG(ID BIGINT AUTO_INCREMENT PRIMARY KEY, LOG_ID INT, TEXT VARCHAR)");
      s.execute("CREATE TABLE IF NOT EXISTS SYS.MIRROR(NAME VARCHAR UNIQUE NOT NULL, ID BIGINT PRIMARY KEY, TYPE VARCHAR,"
          + " HOST VARCHAR, PORT INT, FILE_NAME VARCHAR NOT NULL, SYNCH_MIRROR_NAME VARCHAR, AUTO_FAIL_OVER BOOLEAN,"
          + " FAIL_OVER_PRIORITY INT, INSTANT_SYNCH BOOLEAN, LAST_KNOWN_REPLAY BIGINT, BIRTH_STAMP BIGINT)");
      s.execute("CREATE TABLE IF NOT EXISTS SYS.MIRROR_SCHEDULE(ID BIGINT PRIMARY KEY, REF VARCHAR NOT NULL,"
          + " MIRROR_ID BIGINT, PERIOD VARCHAR, \"DAY\" INT, \"TIME\" TIME, MILLIS BIGINT)");
      // the store's users and roles (roles have ids below 0) as the engine's system table
      s.execute(c.getMetaData().getTables(null, "PUBLIC", DataStoreConnection.USERS, null).next()
          ? "CREATE VIEW IF NOT EXISTS SYS.USERS AS SELECT \"ID\", \"NAME\" FROM " + DataStoreConnection.quote(DataStoreConnection.USERS)
          : "CREATE VIEW IF NOT EXISTS SYS.USERS AS SELECT CAST(NULL AS BIGINT) ID, CAST(NULL AS VARCHAR) NAME WHERE FALSE");
      for (int i = 0; i < FUNCTIONS.length; i++)
        s.execute("CREATE ALIAS IF NOT EXISTS DB_ADMIN." + FUNCTIONS[i][0] + " FOR \"" + ServerAdmin.class.getName() + "." + FUNCTIONS[i][1] + "\"");
      String file = new File(storeFile).getAbsolutePath();
      setProp(c, "FILE_NAME", file);
      setProp(c, "PORT", String.valueOf(port));
      if (getProp(c, "LOG_ID") == null) {
        setProp(c, "LOG_ID", "1");
        log(c, LOG_START, "Log start: " + file);
      }
      try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM SYS.MIRROR")) {
        ResultSet rs = ps.executeQuery();
        rs.next();
        if (rs.getInt(1) == 0) {
          String name = new File(file).getName();
          insertMirror(c, 1, name.endsWith(".jds") ? name.substring(0, name.length() - 4) : name, "PRIMARY", "localhost", port, file);
        }
      }
      setProp(c, "USER." + sessionId(c), user);
      log(c, LOG_CONNECT, "Connection opened by " + user);
    }
    finally {
      c.setAutoCommit(auto);
    }
    return c;
  }

  // ------------------------------------------------------------------ helpers

  private static boolean columnList(Connection c) throws SQLException {
    return c.getMetaData().getURL().startsWith("jdbc:columnlist:");
  }

  static String getProp(Connection c, String key) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT V FROM DB_ADMIN.PROPS WHERE K = ?")) {
      ps.setString(1, key);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  static void setProp(Connection c, String key, String value) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("MERGE INTO DB_ADMIN.PROPS KEY(K) VALUES (?, ?)")) {
      ps.setString(1, key);
      ps.setString(2, value);
      ps.executeUpdate();
    }
  }

  private static int sessionId(Connection c) throws SQLException {
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT SESSION_ID()")) {
      rs.next();
      return rs.getInt(1);
    }
  }

  /** Writes a line to the current status log when the database's or this connection's filter has the event. */
  static void log(Connection c, int event, String text) throws SQLException {
    int filter = getDatabaseStatusLogFilter(c) | getStatusLogFilter(c);
    if ((filter & event) == 0)
      return;
    try (PreparedStatement ps = c.prepareStatement("INSERT INTO DB_ADMIN.STATUS_LOG(LOG_ID, TEXT) VALUES (?, ?)")) {
      ps.setInt(1, Integer.parseInt(getProp(c, "LOG_ID")));
      ps.setString(2, new Timestamp(System.currentTimeMillis()) + " " + text);
      ps.executeUpdate();
    }
  }

  /** Splits "A=1,B='x y',C=null" into its settings (quotes removed, null as null). */
  static Map<String, String> parseSettings(String settings) {
    Map<String, String> map = new LinkedHashMap<String, String>();
    if (settings == null)
      return map;
    for (String part : settings.split(",")) {
      int eq = part.indexOf('=');
      if (eq < 0)
        continue;
      String v = part.substring(eq + 1).trim();
      if (v.length() > 1 && v.startsWith("'") && v.endsWith("'"))
        v = v.substring(1, v.length() - 1);
      map.put(part.substring(0, eq).trim().toUpperCase(), v.equalsIgnoreCase("null") ? null : v);
    }
    return map;
  }

  private static void insertMirror(Connection c, long id, String name, String type, String host, int port, String file)
      throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("INSERT INTO SYS.MIRROR(ID, NAME, TYPE, HOST, PORT, FILE_NAME,"
        + " AUTO_FAIL_OVER, FAIL_OVER_PRIORITY, INSTANT_SYNCH, LAST_KNOWN_REPLAY, BIRTH_STAMP) VALUES (?, ?, ?, ?, ?, ?, FALSE, 0, FALSE, 0, ?)")) {
      ps.setLong(1, id);
      ps.setString(2, name);
      ps.setString(3, type);
      ps.setString(4, host);
      ps.setInt(5, port);
      ps.setString(6, file);
      ps.setLong(7, System.currentTimeMillis());
      ps.executeUpdate();
    }
  }

  private static void update(Connection c, String table, Map<String, String> settings, String where, Object key)
      throws SQLException {
    if (settings.isEmpty())
      return;
    StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
    List<String> values = new ArrayList<String>();
    for (Map.Entry<String, String> e : settings.entrySet()) {
      if (e.getKey().equals("ID"))
        continue;
      if (!values.isEmpty())
        sql.append(", ");
      sql.append(DataStoreConnection.quote(e.getKey())).append(" = ?");
      values.add(e.getValue());
    }
    if (values.isEmpty())
      return;
    sql.append(" WHERE ").append(where).append(" = ?");
    try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
      for (int i = 0; i < values.size(); i++)
        ps.setString(i + 1, values.get(i));
      ps.setObject(values.size() + 1, key);
      ps.executeUpdate();
    }
  }

  private static long nextId(Connection c, String table) throws SQLException {
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT COALESCE(MAX(ID), 0) + 1 FROM " + table)) {
      rs.next();
      return rs.getLong(1);
    }
  }

  private static SimpleResultSet copy(ResultSet rs) throws SQLException {
    SimpleResultSet out = new SimpleResultSet();
    int n = rs.getMetaData().getColumnCount();
    for (int i = 1; i <= n; i++)
      out.addColumn(rs.getMetaData().getColumnLabel(i), rs.getMetaData().getColumnType(i),
          rs.getMetaData().getPrecision(i), rs.getMetaData().getScale(i));
    while (rs.next()) {
      Object[] row = new Object[n];
      for (int i = 0; i < n; i++)
        row[i] = rs.getObject(i + 1);
      out.addRow(row);
    }
    return out;
  }

  // ------------------------------------------------------------------ database settings

  public static ResultSet getDatabaseProps(Connection c) throws SQLException {
    SimpleResultSet rs = new SimpleResultSet();
    for (int i = 0; i < DATABASE_PROPS.length; i++)
      rs.addColumn(DATABASE_PROPS[i][0], DATABASE_PROP_TYPES[i], 0, 0);
    if (columnList(c))
      return rs;
    Object[] row = new Object[DATABASE_PROPS.length];
    for (int i = 0; i < DATABASE_PROPS.length; i++) {
      String v = i == 1 ? null : getProp(c, "DB." + DATABASE_PROPS[i][0]);
      if (v == null)
        v = DATABASE_PROPS[i][1];
      row[i] = v == null ? null : DATABASE_PROP_TYPES[i] == Types.INTEGER ? (Object) Integer.valueOf(v)
          : DATABASE_PROP_TYPES[i] == Types.BOOLEAN ? (Object) Boolean.valueOf(v) : v;
    }
    rs.addRow(row);
    return rs;
  }

  /** Changes store-wide settings: "NAME=value,..." (the store version is kept). */
  public static void alterDatabase(Connection c, String settings) throws SQLException {
    for (Map.Entry<String, String> e : parseSettings(settings).entrySet()) {
      boolean known = false;
      for (int i = 0; i < DATABASE_PROPS.length; i++)
        known |= DATABASE_PROPS[i][0].equals(e.getKey());
      if (!known)
        throw new SQLException("Not a database setting: " + e.getKey());
      if (e.getKey().equals("STORE_VERSION")) {
        if (!DATABASE_PROPS[1][1].equals(e.getValue()))
          throw new SQLException("The store version can't be changed");
        continue;
      }
      setProp(c, "DB." + e.getKey(), e.getValue());
    }
    log(c, LOG_SYSTEM, "Database settings changed: " + settings);
  }

  // ------------------------------------------------------------------ connections and locks

  public static ResultSet getConnections(Connection c) throws SQLException {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("ID", Types.INTEGER, 10, 0);
    rs.addColumn("USER", Types.VARCHAR, 128, 0);
    rs.addColumn("BIRTH", Types.TIMESTAMP, 26, 0);
    rs.addColumn("FILE_NAME", Types.VARCHAR, 1024, 0);
    rs.addColumn("HOST", Types.VARCHAR, 256, 0);
    rs.addColumn("IP", Types.VARCHAR, 64, 0);
    rs.addColumn("REMOTE_PORT", Types.INTEGER, 10, 0);
    rs.addColumn("REMARKS", Types.VARCHAR, 1024, 0);
    if (columnList(c))
      return rs;
    String file = getProp(c, "FILE_NAME");
    try (Statement s = c.createStatement();
         ResultSet r = s.executeQuery("SELECT SESSION_ID, USER_NAME, SESSION_START, CLIENT_ADDR, EXECUTING_STATEMENT"
             + " FROM INFORMATION_SCHEMA.SESSIONS ORDER BY SESSION_ID")) {
      while (r.next()) {
        String addr = r.getString(4);
        String ip = addr, port = null;
        if (addr != null && addr.lastIndexOf(':') > 0) {
          ip = addr.substring(0, addr.lastIndexOf(':'));
          port = addr.substring(addr.lastIndexOf(':') + 1);
        }
        Integer remotePort = null;
        try {
          remotePort = port == null ? null : Integer.valueOf(port);
        }
        catch (NumberFormatException e) {
          // not a port
        }
        String user = getProp(c, "USER." + r.getInt(1));
        rs.addRow(r.getInt(1), user == null ? r.getString(2) : user, new Timestamp(r.getTimestamp(3).getTime()), file,
            ip == null ? "localhost" : ip, ip, remotePort, r.getString(5));
      }
    }
    return rs;
  }

  /** Closes connection id when it still is the one opened at birth (milliseconds); not the caller's own. */
  public static boolean closeConnection(Connection c, int id, long birth) throws SQLException {
    if (id == sessionId(c))
      return false;
    try (PreparedStatement ps = c.prepareStatement("SELECT SESSION_START FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = ?")) {
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();
      if (!rs.next() || Math.abs(rs.getTimestamp(1).getTime() - birth) >= 1000)
        return false;
    }
    try (PreparedStatement ps = c.prepareStatement("SELECT ABORT_SESSION(?)")) {
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();
      boolean closed = rs.next() && rs.getBoolean(1);
      if (closed)
        log(c, LOG_CONNECT, "Connection " + id + " closed by the administrator");
      return closed;
    }
  }

  public static ResultSet getLocks(Connection c) throws SQLException {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("NAME", Types.VARCHAR, 256, 0);
    rs.addColumn("USER", Types.VARCHAR, 128, 0);
    rs.addColumn("CONNECTION_ID", Types.INTEGER, 10, 0);
    rs.addColumn("TYPE", Types.VARCHAR, 16, 0);
    rs.addColumn("GRANTED", Types.BOOLEAN, 1, 0);
    rs.addColumn("SHARED", Types.BOOLEAN, 1, 0);
    rs.addColumn("ROW", Types.BIGINT, 19, 0);
    rs.addColumn("COMP_MASK", Types.INTEGER, 10, 0);
    rs.addColumn("LOCK_MASK", Types.INTEGER, 10, 0);
    if (columnList(c))
      return rs;
    try (Statement s = c.createStatement();
         ResultSet r = s.executeQuery("SELECT L.TABLE_SCHEMA, L.TABLE_NAME, S.USER_NAME, L.SESSION_ID, L.LOCK_TYPE"
             + " FROM INFORMATION_SCHEMA.LOCKS L LEFT JOIN INFORMATION_SCHEMA.SESSIONS S ON S.SESSION_ID = L.SESSION_ID")) {
      while (r.next()) {
        boolean shared = "READ".equalsIgnoreCase(r.getString(5));
        rs.addRow(r.getString(1) + "." + r.getString(2), r.getString(3), r.getInt(4), "TABLE", Boolean.TRUE,
            Boolean.valueOf(shared), null, 0, shared ? 1 : 2);
      }
    }
    return rs;
  }

  // ------------------------------------------------------------------ mirrors

  /** This store's own row of the mirror table. */
  public static ResultSet getThisMirror(Connection c, boolean checkStatus) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT * FROM SYS.MIRROR WHERE FILE_NAME = ?")) {
      ps.setString(1, columnList(c) ? "" : getProp(c, "FILE_NAME"));
      return copy(ps.executeQuery());
    }
  }

  public static long getMirrorId(Connection c) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT ID FROM SYS.MIRROR WHERE FILE_NAME = ?")) {
      ps.setString(1, getProp(c, "FILE_NAME"));
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getLong(1) : -1;
    }
  }

  /**
   * The mirrors (all, or the one named) with their state: whether the file is there (CONNECT_ERROR
   * otherwise) and the time of its last synchronization.
   */
  public static ResultSet getMirrors(Connection c, String name, boolean checkStatus) throws SQLException {
    SimpleResultSet rs = new SimpleResultSet();
    for (String col : MIRROR_COLUMNS)
      rs.addColumn(col, col.equals("ID") || col.equals("LAST_KNOWN_REPLAY") || col.equals("BIRTH_STAMP") ? Types.BIGINT
          : col.equals("PORT") || col.equals("FAIL_OVER_PRIORITY") ? Types.INTEGER
          : col.equals("AUTO_FAIL_OVER") || col.equals("INSTANT_SYNCH") ? Types.BOOLEAN : Types.VARCHAR, 0, 0);
    rs.addColumn("VALIDATED_PRIMARY", Types.BOOLEAN, 1, 0);
    rs.addColumn("CONNECT_ERROR", Types.VARCHAR, 1024, 0);
    rs.addColumn("ATTACHED_AUTO_FAIL_OVER_COUNT", Types.INTEGER, 10, 0);
    rs.addColumn("ATTACHED_INSTANT_SYNCH_COUNT", Types.INTEGER, 10, 0);
    rs.addColumn("MIRROR_REPLAY_STAMP", Types.BIGINT, 19, 0);
    rs.addColumn("TOTAL_AUTO_FAIL_OVER_COUNT", Types.INTEGER, 10, 0);
    rs.addColumn("TOTAL_INSTANT_SYNCH_COUNT", Types.INTEGER, 10, 0);
    if (columnList(c))
      return rs;
    int autoFailOver = 0, instantSynch = 0;
    List<Object[]> rows = new ArrayList<Object[]>();
    try (PreparedStatement ps = c.prepareStatement("SELECT * FROM SYS.MIRROR WHERE ? IS NULL OR NAME = ? ORDER BY ID")) {
      ps.setString(1, name);
      ps.setString(2, name);
      ResultSet r = ps.executeQuery();
      while (r.next()) {
        Object[] row = new Object[MIRROR_COLUMNS.length + 7];
        for (int i = 0; i < MIRROR_COLUMNS.length; i++)
          row[i] = r.getObject(MIRROR_COLUMNS[i]);
        boolean primary = "PRIMARY".equals(r.getString("TYPE"));
        boolean there = new File(r.getString("FILE_NAME")).exists();
        row[MIRROR_COLUMNS.length] = Boolean.valueOf(primary);
        row[MIRROR_COLUMNS.length + 1] = there ? null : "The mirror file " + r.getString("FILE_NAME") + " does not exist";
        row[MIRROR_COLUMNS.length + 4] = r.getObject("LAST_KNOWN_REPLAY");
        autoFailOver += r.getBoolean("AUTO_FAIL_OVER") ? 1 : 0;
        instantSynch += r.getBoolean("INSTANT_SYNCH") ? 1 : 0;
        rows.add(row);
      }
    }
    for (Object[] row : rows) {
      row[MIRROR_COLUMNS.length + 2] = autoFailOver;
      row[MIRROR_COLUMNS.length + 3] = instantSynch;
      row[MIRROR_COLUMNS.length + 5] = autoFailOver;
      row[MIRROR_COLUMNS.length + 6] = instantSynch;
      rs.addRow(row);
    }
    return rs;
  }

  /** Adds a mirror: "NAME=...,FILE_NAME=...,TYPE=...,HOST=...,PORT=..." (NAME and FILE_NAME needed). */
  public static void createMirror(Connection c, String settings) throws SQLException {
    Map<String, String> m = parseSettings(settings);
    if (m.get("NAME") == null || m.get("FILE_NAME") == null)
      throw new SQLException("A mirror needs a NAME and a FILE_NAME");
    long id = nextId(c, "SYS.MIRROR");
    insertMirror(c, id, m.remove("NAME"), m.get("TYPE") == null ? "READONLY" : m.remove("TYPE"),
        m.get("HOST") == null ? "localhost" : m.remove("HOST"),
        m.get("PORT") == null ? Integer.parseInt(getProp(c, "PORT")) : Integer.parseInt(m.remove("PORT")),
        new File(m.remove("FILE_NAME")).getAbsolutePath());
    update(c, "SYS.MIRROR", m, "ID", id);
    log(c, LOG_SYSTEM, "Mirror added: " + settings);
  }

  public static void alterMirror(Connection c, String name, String settings) throws SQLException {
    update(c, "SYS.MIRROR", parseSettings(settings), "NAME", name);
    try (PreparedStatement ps = c.prepareStatement("UPDATE SYS.MIRROR_SCHEDULE SET REF = ? WHERE REF = ?")) {
      String newName = parseSettings(settings).get("NAME");
      ps.setString(1, newName == null ? name : newName);
      ps.setString(2, name);
      ps.executeUpdate();
    }
    log(c, LOG_SYSTEM, "Mirror " + name + " changed: " + settings);
  }

  public static void dropMirror(Connection c, String name) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("DELETE FROM SYS.MIRROR WHERE NAME = ? AND FILE_NAME <> ?");
         PreparedStatement ps2 = c.prepareStatement("DELETE FROM SYS.MIRROR_SCHEDULE WHERE REF = ?")) {
      ps.setString(1, name);
      ps.setString(2, getProp(c, "FILE_NAME"));
      if (ps.executeUpdate() == 0)
        throw new SQLException("No mirror " + name + " that can be dropped");
      ps2.setString(1, name);
      ps2.executeUpdate();
    }
    log(c, LOG_SYSTEM, "Mirror dropped: " + name);
  }

  /** Brings the named mirror's file up to date with this store (a copy of all of it). */
  public static void synchMirror(Connection c, String name) throws SQLException {
    String file;
    try (PreparedStatement ps = c.prepareStatement("SELECT FILE_NAME FROM SYS.MIRROR WHERE NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      if (!rs.next())
        throw new SQLException("No mirror " + name);
      file = rs.getString(1);
    }
    if (new File(file).getAbsolutePath().equals(getProp(c, "FILE_NAME")))
      return;
    try (PreparedStatement ps = c.prepareStatement("UPDATE SYS.MIRROR SET LAST_KNOWN_REPLAY = ? WHERE NAME = ?")) {
      ps.setLong(1, System.currentTimeMillis());
      ps.setString(2, name);
      ps.executeUpdate();
    }
    File script;
    try {
      script = File.createTempFile("mirror", ".sql");
    }
    catch (IOException e) {
      throw new SQLException(e.toString(), e);
    }
    try {
      try (PreparedStatement ps = c.prepareStatement("SCRIPT TO ?")) {
        ps.setString(1, script.getPath());
        ps.execute();
      }
      JdsFilePath.register();
      new File(file).getAbsoluteFile().getParentFile().mkdirs();
      Properties p = new Properties();
      p.setProperty("user", "STORE");
      p.setProperty("password", "");
      try (Connection m = DriverManager.getConnection("jdbc:h2:" + JdsFilePath.databasePath(file)
          + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", p);
           Statement s = m.createStatement();
           PreparedStatement run = m.prepareStatement("RUNSCRIPT FROM ?")) {
        s.execute("DROP ALL OBJECTS");
        run.setString(1, script.getPath());
        run.execute();
      }
    }
    finally {
      script.delete();
    }
    log(c, LOG_SYSTEM, "Mirror synchronized: " + name);
  }

  /** Makes mirror id the primary (the former primary becomes a read-only mirror). */
  public static void setPrimaryMirror(Connection c, long id, boolean setIt, boolean shutdown) throws SQLException {
    try (PreparedStatement old = c.prepareStatement("UPDATE SYS.MIRROR SET TYPE = 'READONLY' WHERE TYPE = 'PRIMARY' AND ID <> ?");
         PreparedStatement now = c.prepareStatement("UPDATE SYS.MIRROR SET TYPE = 'PRIMARY' WHERE ID = ?")) {
      now.setLong(1, id);
      if (now.executeUpdate() == 0)
        throw new SQLException("No mirror with id " + id);
      old.setLong(1, id);
      old.executeUpdate();
    }
    log(c, LOG_SYSTEM, "Primary mirror is now " + id);
  }

  public static void createMirrorSchedule(Connection c, String mirror, String settings) throws SQLException {
    long id = nextId(c, "SYS.MIRROR_SCHEDULE");
    try (PreparedStatement ps = c.prepareStatement("INSERT INTO SYS.MIRROR_SCHEDULE(ID, REF, MIRROR_ID)"
        + " VALUES (?, ?, (SELECT ID FROM SYS.MIRROR WHERE NAME = ?))")) {
      ps.setLong(1, id);
      ps.setString(2, mirror);
      ps.setString(3, mirror);
      ps.executeUpdate();
    }
    Map<String, String> m = parseSettings(settings);
    m.remove("REF");
    update(c, "SYS.MIRROR_SCHEDULE", m, "ID", id);
  }

  public static void alterMirrorSchedule(Connection c, long id, String settings) throws SQLException {
    update(c, "SYS.MIRROR_SCHEDULE", parseSettings(settings), "ID", id);
  }

  public static void dropMirrorSchedule(Connection c, long id) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("DELETE FROM SYS.MIRROR_SCHEDULE WHERE ID = ?")) {
      ps.setLong(1, id);
      ps.executeUpdate();
    }
  }

  // ------------------------------------------------------------------ status log

  /** The text of a status log from a byte offset on, as a stream object (a Java object value). */
  public static Object getStatusLog(Connection c, int logId, long offset) throws SQLException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (PreparedStatement ps = c.prepareStatement("SELECT TEXT FROM DB_ADMIN.STATUS_LOG WHERE LOG_ID = ? ORDER BY ID")) {
      ps.setInt(1, logId);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        byte[] line = (rs.getString(1) + "\n").getBytes(StandardCharsets.UTF_8);
        out.write(line, 0, line.length);
      }
    }
    byte[] all = out.toByteArray();
    int from = (int) Math.min(Math.max(0, offset), all.length);
    byte[] rest = new byte[all.length - from];
    System.arraycopy(all, from, rest, 0, rest.length);
    return new LogStream(rest);
  }

  public static int getNewestStatusLogId(Connection c) throws SQLException {
    String id = getProp(c, "LOG_ID");
    return id == null ? 1 : Integer.parseInt(id);
  }

  public static int getOldestStatusLogId(Connection c) throws SQLException {
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT MIN(LOG_ID) FROM DB_ADMIN.STATUS_LOG")) {
      rs.next();
      return rs.getObject(1) == null ? -1 : rs.getInt(1);
    }
  }

  /** This connection's filter. */
  public static int getStatusLogFilter(Connection c) throws SQLException {
    String v = getProp(c, "FILTER." + sessionId(c));
    return v == null ? 0 : Integer.parseInt(v);
  }

  /** Sets this connection's filter; like the other filter setting it takes effect at once (committed). */
  public static void setStatusLogFilter(Connection c, int filter) throws SQLException {
    setProp(c, "FILTER." + sessionId(c), String.valueOf(filter));
    c.commit();
  }

  public static int getDatabaseStatusLogFilter(Connection c) throws SQLException {
    String v = getProp(c, "DATABASE_FILTER");
    return v == null ? DEFAULT_DATABASE_FILTER : Integer.parseInt(v);
  }

  public static void setDatabaseStatusLogFilter(Connection c, int filter) throws SQLException {
    setProp(c, "DATABASE_FILTER", String.valueOf(filter));
    log(c, LOG_SYSTEM, "Status log filter set to " + Integer.toHexString(filter));
    c.commit();
  }

  /** A status log's text, handed to the client as a stream (serialized by the server). */
  public static class LogStream extends InputStream implements Serializable {
    private final byte[] data;
    private int pos;

    LogStream(byte[] data) {
      this.data = data;
    }

    public int read() {
      return pos < data.length ? data[pos++] & 0xff : -1;
    }

    public int read(byte[] b, int off, int len) {
      if (pos >= data.length)
        return -1;
      int n = Math.min(len, data.length - pos);
      System.arraycopy(data, pos, b, off, n);
      pos += n;
      return n;
    }
  }

  // ------------------------------------------------------------------ grants

  private static SimpleResultSet grants(String... columns) {
    SimpleResultSet rs = new SimpleResultSet();
    for (String col : columns)
      rs.addColumn(col, Types.VARCHAR, 128, 0);
    return rs;
  }

  /**
   * Roles granted to users (or to roles): none, the stand-in's users carry a rights mask and no
   * roles.
   */
  public static ResultSet getRoleGrants(Connection c, boolean roles) {
    return grants("GRANTEE", "ROLE_NAME", "GRANTOR", "IS_GRANTABLE");
  }

  /** Database privileges granted to users or roles: none, as above. */
  public static ResultSet getDatabasePrivileges(Connection c, boolean roles) {
    return grants("GRANTEE", "PRIVILEGE", "GRANTOR", "IS_GRANTABLE");
  }

  /** Privileges on procedures: none, the store's H2 database has no grants on routines. */
  public static ResultSet getProcedurePrivileges(Connection c) {
    return grants("PROCEDURE_SCHEM", "PROCEDURE_NAME", "GRANTEE", "PRIVILEGE", "GRANTOR", "IS_GRANTABLE");
  }

  // ------------------------------------------------------------------ verify

  /**
   * Reads every row of a table ("/SCHEMA/TABLE" or a name): the result's fourth column is the
   * number of errors found and the fifth the last message (the out parameters 4 and 5 of a call).
   */
  public static ResultSet verify(Connection c, String table, Integer options, Integer maxErrors, Integer errors,
                                 String message) throws SQLException {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("TABLE_NAME", Types.VARCHAR, 256, 0);
    rs.addColumn("OPTIONS", Types.INTEGER, 10, 0);
    rs.addColumn("MAX_ERRORS", Types.INTEGER, 10, 0);
    rs.addColumn("ERRORS", Types.INTEGER, 10, 0);
    rs.addColumn("MESSAGE", Types.VARCHAR, 1024, 0);
    if (columnList(c))
      return rs;
    String name;
    if (table.startsWith("/")) {
      String[] parts = table.substring(1).split("/", 2);
      name = parts.length == 2 ? DataStoreConnection.quote(parts[0]) + "." + DataStoreConnection.quote(parts[1])
          : DataStoreConnection.quote(parts[0]);
    }
    else
      name = DataStoreConnection.quote(table);
    int count = 0;
    String msg;
    try (Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT * FROM " + name)) {
      int cols = r.getMetaData().getColumnCount();
      while (r.next()) {
        for (int i = 1; i <= cols; i++)
          r.getObject(i);
        count++;
      }
      msg = count + " rows of " + table + " verified";
      rs.addRow(table, options, maxErrors, 0, msg);
    }
    catch (SQLException e) {
      msg = table + ": " + e.getMessage();
      rs.addRow(table, options, maxErrors, 1, msg);
      log(c, LOG_ERRORS, "Verify " + msg);
    }
    return rs;
  }
}
