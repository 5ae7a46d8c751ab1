/*
 * Stand-in for the store engine's connection (the engine is not rebuilt). A store is an H2
 * database kept in the store file itself (see JdsFilePath): each table is an SQL table named like
 * the stream, with an invisible __ROWID column for the data sets' internal rows; the directory of
 * streams (tables, their indexes, file streams, deleted streams kept until undeleted) is the table
 * DSX.DIR, with file stream contents as blobs; store settings are in DSX.PROPS; users and their
 * rights are the table /SYS/USERS. It opens only stores that it created.
 */
package com.borland.datastore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Provider;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowStatus;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

public class DataStoreConnection implements Store {
  public static final short TABLE_STREAM = -32768;
  public static final short INDEX_STREAM = -16377;
  public static final short FILE_STREAM = 8192;
  public static final short ACTIVE = 1;
  public static final short DELETED = 4;
  static final int ALL_RIGHTS = 0x1FF;
  static final String SIGNATURE = "store stand-in over H2";
  static final String USERS = "/SYS/USERS";
  /** The directory data set's columns. */
  static final String[] DIRECTORY_COLUMNS = {"State", "DelTime", "StoreName", "Type", "Id", "Length", "BlobLength", "ModTime"};

  String fileName;
  String userName;
  String password;
  boolean readOnly;
  Connection conn;
  int rights = ALL_RIGHTS;
  String fileKey;
  private TableDataSet directory;
  /** Tables made through SQL that a read-only store lists without directory entries. */
  private final List<String> unlisted = new ArrayList<String>();

  // ---------------------------------------------------------------- settings

  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
  public void setPassword(String password) { this.password = password; }
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
  public boolean isOpen() { return conn != null; }
  public DataStore getDataStore() { return this instanceof DataStore ? (DataStore)this : null; }

  /** The rights of the connected user (all rights in a store without users). */
  public int getRights() { return rights; }

  public int getBlockSize() { return Integer.parseInt(prop("blockSize", "4")); }
  public int getVersion() { return Integer.parseInt(prop("version", "786432")); }

  // ---------------------------------------------------------------- open and close

  static DataSetException fail(String message, Throwable cause) {
    if (cause instanceof DataSetException)
      return (DataSetException)cause;
    return new DataSetException(DataSetException.GENERIC_ERROR, message + (cause == null ? "" : ": " + cause.getMessage()), cause);
  }

  String jdbcUrl(boolean create) {
    JdsFilePath.register();
    return "jdbc:h2:" + JdsFilePath.databasePath(fileName)
        + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
        + (create ? "" : ";IFEXISTS=TRUE")
        + (readOnly && !create ? ";ACCESS_MODE_DATA=r" : "")
        + (fileKey != null ? ";CIPHER=AES" : "");
  }

  Connection connect(boolean create) throws SQLException {
    Properties p = new Properties();
    p.setProperty("user", "STORE");
    p.setProperty("password", fileKey != null ? KeyFile.h2FilePassword(fileKey) + " " : "");
    return DriverManager.getConnection(jdbcUrl(create), p);
  }

  /** Opens the store file with the user name and password set before. */
  public void open() {
    if (conn != null)
      return;
    if (fileName == null || !new File(fileName).exists())
      throw new DataSetException(DataSetException.IO_ERROR, "The store " + fileName + " does not exist");
    try {
      if (KeyFile.isEncrypted(fileName))
        fileKey = KeyFile.read(fileName, userName, password);
      conn = connect(false);
      if (!SIGNATURE.equals(prop("signature", null))) {
        closeQuietly();
        throw new DataSetException(DataSetException.IO_ERROR, fileName + " is not a store file");
      }
      authenticate();
      opened();
    }
    catch (DataSetException e) {
      closeQuietly();
      throw e;
    }
    catch (SQLException e) {
      closeQuietly();
      throw fail(fileName + " cannot be opened as a store", e);
    }
  }

  /** Hook for DataStore after the file opened. */
  void opened() {
  }

  private void authenticate() throws SQLException {
    if (!tableExists(USERS) || !hasUsers()) {
      rights = ALL_RIGHTS;
      return;
    }
    try (PreparedStatement ps = conn.prepareStatement("SELECT \"PASSWORD\", \"RIGHTS\" FROM " + quote(USERS) + " WHERE UPPER(\"NAME\") = UPPER(?)")) {
      ps.setString(1, userName == null ? "" : userName);
      try (ResultSet rs = ps.executeQuery()) {
        if (!rs.next() || !checkPassword(password, rs.getString(1)))
          throw new DataSetException(DataSetException.INVALID_PASSWORD, "Invalid user name or password");
        rights = rs.getInt(2);
      }
    }
  }

  private boolean hasUsers() throws SQLException {
    try (Statement st = conn.createStatement();
         ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + quote(USERS) + " WHERE \"ID\" >= 1")) {
      rs.next();
      return rs.getInt(1) > 0;
    }
  }

  /** Whether the store has users, so opening it needs a user name and password. */
  public boolean isProtected() {
    try {
      return tableExists(USERS) && hasUsers();
    }
    catch (SQLException e) {
      throw fail("Cannot read the users", e);
    }
  }

  public void close() {
    if (conn == null)
      return;
    try {
      if (!conn.getAutoCommit())
        conn.commit();
    }
    catch (SQLException e) {
      // closed below all the same
    }
    closeQuietly();
  }

  void closeQuietly() {
    try {
      if (conn != null)
        conn.close();
    }
    catch (SQLException e) {
      // nothing more to do
    }
    conn = null;
    directory = null;
  }

  public void commit() {
    try {
      if (conn != null && !conn.getAutoCommit())
        conn.commit();
    }
    catch (SQLException e) {
      throw fail("Commit failed", e);
    }
  }

  Connection conn() {
    if (conn == null)
      open();
    return conn;
  }

  /** Hands the open H2 connection to a JDBC caller; this object no longer uses it. */
  public Connection handOverConnection() {
    Connection c = conn();
    conn = null;
    directory = null;
    return c;
  }

  /** Makes H2 know the store files' file system (for a server in this JVM). */
  public static void registerFileSystem() {
    JdsFilePath.register();
  }

  /** A connection to a store served by an H2 TCP server, checked against the store's users. */
  public static Connection connectRemote(String hostPort, String file, String user, String password) throws SQLException {
    Properties p = new Properties();
    p.setProperty("user", "STORE");
    p.setProperty("password", "");
    Connection c = DriverManager.getConnection("jdbc:h2:tcp://" + hostPort + "/" + JdsFilePath.databasePath(file)
        + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IFEXISTS=TRUE", p);
    boolean ok = true;
    try (Statement st = c.createStatement();
         ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = '" + USERS + "'")) {
      rs.next();
      if (rs.getInt(1) > 0) {
        try (PreparedStatement ps = c.prepareStatement("SELECT \"PASSWORD\" FROM " + quote(USERS) + " WHERE UPPER(\"NAME\") = UPPER(?)");
             Statement s2 = c.createStatement();
             ResultSet any = s2.executeQuery("SELECT COUNT(*) FROM " + quote(USERS) + " WHERE \"ID\" >= 1")) {
          any.next();
          if (any.getInt(1) > 0) {
            ps.setString(1, user == null ? "" : user);
            try (ResultSet r2 = ps.executeQuery()) {
              ok = r2.next() && checkPassword(password, r2.getString(1));
            }
          }
        }
      }
    }
    if (!ok) {
      c.close();
      throw new SQLException("Invalid user name or password", "28000", DataSetException.INVALID_PASSWORD);
    }
    return c;
  }

  // ---------------------------------------------------------------- store settings

  String prop(String key, String dflt) {
    if (conn == null)
      return dflt;
    try (PreparedStatement ps = conn.prepareStatement("SELECT V FROM DSX.PROPS WHERE K = ?")) {
      ps.setString(1, key);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getString(1) : dflt;
      }
    }
    catch (SQLException e) {
      return dflt;
    }
  }

  void setProp(String key, String value) {
    try (PreparedStatement ps = conn().prepareStatement(value == null ? "DELETE FROM DSX.PROPS WHERE K = ?" : "MERGE INTO DSX.PROPS KEY(K) VALUES (?, ?)")) {
      ps.setString(1, key);
      if (value != null)
        ps.setString(2, value);
      ps.executeUpdate();
    }
    catch (SQLException e) {
      throw fail("Cannot write the store settings", e);
    }
  }

  static void createSchema(Connection c) throws SQLException {
    try (Statement st = c.createStatement()) {
      st.execute("CREATE SCHEMA IF NOT EXISTS DSX");
      st.execute("CREATE TABLE IF NOT EXISTS DSX.PROPS(K VARCHAR PRIMARY KEY, V VARCHAR)");
      st.execute("CREATE TABLE IF NOT EXISTS DSX.DIR(ID INT AUTO_INCREMENT PRIMARY KEY, STORENAME VARCHAR NOT NULL,"
          + " TYPE SMALLINT NOT NULL, STATE SMALLINT NOT NULL, DELTIME BIGINT DEFAULT 0 NOT NULL, MODTIME BIGINT,"
          + " SQLNAME VARCHAR, PROPS VARCHAR, DATA BLOB)");
      st.execute("CREATE SEQUENCE IF NOT EXISTS DSX.ROWSEQ");
    }
  }

  // ---------------------------------------------------------------- the directory

  static String quote(String id) {
    return "\"" + id.replace("\"", "\"\"") + "\"";
  }

  /** Id of the active entry of a type with a name, or -1. */
  int findEntry(String name, short type) {
    try (PreparedStatement ps = conn().prepareStatement("SELECT ID FROM DSX.DIR WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = ? AND STATE = 1")) {
      ps.setString(1, name);
      ps.setShort(2, type);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getInt(1) : -1;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the directory", e);
    }
  }

  String entryString(int id, String column) {
    try (PreparedStatement ps = conn().prepareStatement("SELECT " + column + " FROM DSX.DIR WHERE ID = ?")) {
      ps.setInt(1, id);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getString(1) : null;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the directory", e);
    }
  }

  int addEntry(String name, short type, String sqlName, String props, byte[] data) {
    try (PreparedStatement ps = conn().prepareStatement(
        "INSERT INTO DSX.DIR(STORENAME, TYPE, STATE, DELTIME, MODTIME, SQLNAME, PROPS, DATA) VALUES (?, ?, 1, 0, ?, ?, ?, ?)",
        Statement.RETURN_GENERATED_KEYS)) {
      ps.setString(1, name);
      ps.setShort(2, type);
      ps.setLong(3, System.currentTimeMillis());
      ps.setString(4, sqlName);
      ps.setString(5, props);
      ps.setBytes(6, data);
      ps.executeUpdate();
      try (ResultSet rs = ps.getGeneratedKeys()) {
        rs.next();
        return rs.getInt(1);
      }
    }
    catch (SQLException e) {
      throw fail("Cannot write the directory", e);
    }
  }

  void update(String sql, Object... args) {
    try (PreparedStatement ps = conn().prepareStatement(sql)) {
      for (int i = 0; i < args.length; i++)
        ps.setObject(i + 1, args[i]);
      ps.executeUpdate();
    }
    catch (SQLException e) {
      throw fail("The store cannot do this", e);
    }
  }

  void checkWritable() {
    if (readOnly)
      throw new DataSetException(DataSetException.READ_ONLY, "The store " + fileName + " is open read-only");
  }

  /**
   * Adds directory entries for tables made through SQL, and drops those of tables dropped through SQL;
   * read-only, it only notes the tables without entries.
   */
  private void syncDirectory() throws SQLException {
    List<String> tables = new ArrayList<String>();
    try (ResultSet rs = conn().getMetaData().getTables(null, "PUBLIC", null, new String[] {"TABLE", "BASE TABLE"})) {
      while (rs.next())
        tables.add(rs.getString("TABLE_NAME"));
    }
    List<String> known = new ArrayList<String>();
    List<Integer> gone = new ArrayList<Integer>();
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT ID, SQLNAME FROM DSX.DIR WHERE TYPE = " + TABLE_STREAM)) {
      while (rs.next()) {
        known.add(rs.getString(2));
        if (!tables.contains(rs.getString(2)))
          gone.add(rs.getInt(1));
      }
    }
    unlisted.clear();
    if (readOnly) {
      // nothing is written: the directory data set lists these tables from memory
      for (String t : tables)
        if (!known.contains(t) && !t.startsWith("__DEL"))
          unlisted.add(t);
      return;
    }
    for (Integer id : gone) {
      String name = entryString(id, "STORENAME");
      update("DELETE FROM DSX.DIR WHERE TYPE = " + INDEX_STREAM + " AND UPPER(STORENAME) = UPPER(?) AND DELTIME = (SELECT DELTIME FROM DSX.DIR WHERE ID = ?)", name, id);
      update("DELETE FROM DSX.DIR WHERE ID = ?", id);
    }
    for (String t : tables)
      if (!known.contains(t) && !t.startsWith("__DEL")) {
        ensureRowId(t);
        addEntry(t, TABLE_STREAM, t, null, null);
      }
  }

  /** The store's directory: one row per stream (and per index), deleted streams included. */
  public TableDataSet openDirectory() {
    if (directory != null)
      return directory;
    TableDataSet dir = new TableDataSet();
    dir.addColumn("State", Variant.SHORT);
    dir.addColumn("DelTime", Variant.LONG);
    dir.addColumn("StoreName", Variant.STRING);
    dir.addColumn("Type", Variant.SHORT);
    dir.addColumn("Id", Variant.INT);
    dir.addColumn("Length", Variant.LONG);
    dir.addColumn("BlobLength", Variant.LONG);
    dir.addColumn("ModTime", Variant.LONG);
    dir.setReadOnly(true);
    dir.setProvider(new Provider() {
      public void provideData(StorageDataSet ds, boolean toOpen) {
        try {
          syncDirectory();
          int id = 0;
          try (Statement st = conn().createStatement();
               ResultSet rs = st.executeQuery("SELECT STATE, DELTIME, STORENAME, TYPE, ID, COALESCE(OCTET_LENGTH(DATA), 0), MODTIME, SQLNAME FROM DSX.DIR ORDER BY ID")) {
            while (rs.next()) {
              id = rs.getInt(5);
              long length = rs.getLong(6);
              if (rs.getShort(4) == TABLE_STREAM)
                length = tableLength(rs.getString(8));
              ds.loadValues(new Object[] {rs.getShort(1), rs.getLong(2), rs.getString(3), rs.getShort(4), rs.getInt(5),
                  length, 0L, rs.getLong(7)}, rs.getInt(5));
            }
          }
          for (String t : unlisted) {
            id++;
            ds.loadValues(new Object[] {ACTIVE, 0L, t, TABLE_STREAM, id, tableLength(t), 0L, new File(fileName).lastModified()}, id);
          }
        }
        catch (SQLException e) {
          throw fail("Cannot read the directory", e);
        }
      }
    });
    dir.open();
    directory = dir;
    return dir;
  }

  private long tableLength(String sqlName) {
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + quote(sqlName))) {
      rs.next();
      return rs.getLong(1) * getBlockSize();
    }
    catch (SQLException e) {
      return 0;
    }
  }

  /** Reloads the directory data set, so its views see a change. */
  void directoryChanged() {
    if (directory != null && directory.isOpen())
      directory.refresh();
  }

  /** Whether an active stream (table or file) has this name. */
  public boolean fileExists(String name) {
    return findEntry(name, TABLE_STREAM) >= 0 || findEntry(name, FILE_STREAM) >= 0;
  }

  public boolean tableExists(String name) {
    try {
      return findEntry(name, TABLE_STREAM) >= 0;
    }
    catch (DataSetException e) {
      return false;
    }
  }

  // ---------------------------------------------------------------- file streams

  public FileStream createFileStream(String name) {
    checkWritable();
    int id = findEntry(name, FILE_STREAM);
    if (id < 0) {
      if (findEntry(name, TABLE_STREAM) >= 0)
        throw new DataSetException(DataSetException.GENERIC_ERROR, "A table named " + name + " exists");
      addEntry(name, FILE_STREAM, null, null, new byte[0]);
      directoryChanged();
    }
    else
      writeFileStream(name, new byte[0]);
    return new FileStream(this, name, new byte[0]);
  }

  public FileStream openFileStream(String name) {
    int id = findEntry(name, FILE_STREAM);
    if (id < 0)
      throw new DataSetException(DataSetException.IO_ERROR, "No file stream named " + name);
    try (PreparedStatement ps = conn().prepareStatement("SELECT DATA FROM DSX.DIR WHERE ID = ?")) {
      ps.setInt(1, id);
      try (ResultSet rs = ps.executeQuery()) {
        rs.next();
        byte[] data = rs.getBytes(1);
        return new FileStream(this, name, data == null ? new byte[0] : data);
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the stream " + name, e);
    }
  }

  void writeFileStream(String name, byte[] data) {
    checkWritable();
    update("UPDATE DSX.DIR SET DATA = ?, MODTIME = ? WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = " + FILE_STREAM + " AND STATE = 1",
        data, System.currentTimeMillis(), name);
    directoryChanged();
  }

  /** Streams are read and written whole, so there is nothing open to close. */
  public void closeStream(String name) {
  }

  // ---------------------------------------------------------------- stream operations

  /** Marks the stream (a table with its indexes, or a file) deleted; undeleteStream brings it back. */
  public void deleteStream(String name) {
    checkWritable();
    long now = System.currentTimeMillis();
    int table = findEntry(name, TABLE_STREAM);
    if (table >= 0) {
      String deletedName = "__DEL" + table;
      update("ALTER TABLE " + quote(entryString(table, "SQLNAME")) + " RENAME TO " + quote(deletedName));
      update("UPDATE DSX.DIR SET STATE = 4, DELTIME = ?, SQLNAME = ? WHERE ID = ?", now, deletedName, table);
      update("UPDATE DSX.DIR SET STATE = 4, DELTIME = ? WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = " + INDEX_STREAM + " AND STATE = 1", now, name);
    }
    int file = findEntry(name, FILE_STREAM);
    if (file >= 0)
      update("UPDATE DSX.DIR SET STATE = 4, DELTIME = ? WHERE ID = ?", now, file);
    directoryChanged();
  }

  /** Brings back the deleted stream of a directory row. */
  public void undeleteStream(ReadRow directoryRow) {
    checkWritable();
    int id = directoryRow.getInt("Id");
    String name = entryString(id, "STORENAME");
    if (name == null)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "The stream is no longer in the directory");
    short type = Short.parseShort(entryString(id, "TYPE"));
    if (findEntry(name, TABLE_STREAM) >= 0 || findEntry(name, FILE_STREAM) >= 0)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "A stream named " + name + " exists");
    long delTime = Long.parseLong(entryString(id, "DELTIME"));
    if (type == TABLE_STREAM) {
      update("ALTER TABLE " + quote(entryString(id, "SQLNAME")) + " RENAME TO " + quote(name));
      update("UPDATE DSX.DIR SET SQLNAME = ? WHERE ID = ?", name, id);
      update("UPDATE DSX.DIR SET STATE = 1, DELTIME = 0 WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = " + INDEX_STREAM + " AND STATE = 4 AND DELTIME = ?", name, delTime);
    }
    update("UPDATE DSX.DIR SET STATE = 1, DELTIME = 0 WHERE ID = ?", id);
    directoryChanged();
  }

  public void renameStream(String oldName, String newName) {
    checkWritable();
    if (fileExists(newName))
      throw new DataSetException(DataSetException.GENERIC_ERROR, "A stream named " + newName + " exists");
    int table = findEntry(oldName, TABLE_STREAM);
    if (table >= 0) {
      update("ALTER TABLE " + quote(entryString(table, "SQLNAME")) + " RENAME TO " + quote(newName));
      update("UPDATE DSX.DIR SET SQLNAME = ? WHERE ID = ?", newName, table);
      update("UPDATE DSX.DIR SET STORENAME = ? WHERE UPPER(STORENAME) = UPPER(?) AND STATE = 1 AND TYPE IN (" + TABLE_STREAM + ", " + INDEX_STREAM + ")", newName, oldName);
    }
    else if (findEntry(oldName, FILE_STREAM) >= 0)
      update("UPDATE DSX.DIR SET STORENAME = ? WHERE UPPER(STORENAME) = UPPER(?) AND STATE = 1 AND TYPE = " + FILE_STREAM, newName, oldName);
    else
      throw new DataSetException(DataSetException.GENERIC_ERROR, "No stream named " + oldName);
    directoryChanged();
  }

  public void dropIndexStream(ReadRow directoryRow) {
    checkWritable();
    int id = directoryRow.getInt("Id");
    String sqlName = entryString(id, "SQLNAME");
    if (sqlName != null)
      update("DROP INDEX IF EXISTS " + quote(sqlName));
    update("DELETE FROM DSX.DIR WHERE ID = ?", id);
    directoryChanged();
  }

  /** The properties of the index stream of a directory row. */
  public StreamProperties getStreamProperties(ReadRow directoryRow) {
    int id = directoryRow.getInt("Id");
    Properties p = readProps(entryString(id, "PROPS"));
    String table = entryString(id, "STORENAME");
    int n = Integer.parseInt(p.getProperty("index.count", "0"));
    Column[] cols = new Column[n + 1];
    boolean[] desc = new boolean[n];
    List<Column> tableColumns = storedColumns(table, tableSqlName(table));
    for (int i = 0; i < n; i++) {
      String c = p.getProperty("index." + i);
      cols[i] = new Column(c, c, Variant.STRING);
      for (Column tc : tableColumns)
        if (tc.getColumnName().equalsIgnoreCase(c))
          cols[i] = tc;
      desc[i] = Boolean.parseBoolean(p.getProperty("index." + i + ".descending"));
    }
    cols[n] = new Column("__ROWID", "__ROWID", Variant.LONG);
    return new StreamProperties(cols, desc, p.getProperty("index.name"),
        Integer.parseInt(p.getProperty("index.options", "0")), p.getProperty("index.locale"));
  }

  /**
   * Copies the active streams of this store whose names match pattern ("*" matches any text;
   * null or "*" every stream) and start with sourcePrefix into dest, named destPrefix plus the
   * rest of the name. A stream of that name in dest is replaced.
   */
  public void copyStreams(String sourcePrefix, String pattern, DataStoreConnection dest, String destPrefix,
                          int options, PrintStream out) {
    String from = sourcePrefix == null ? "" : sourcePrefix;
    String to = destPrefix == null ? "" : destPrefix;
    String regex = pattern == null || pattern.length() == 0 ? ".*"
        : ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
    dest.checkWritable();
    List<Object[]> streams = new ArrayList<Object[]>();
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT STORENAME, TYPE, ID FROM DSX.DIR WHERE STATE = 1 AND TYPE <> " + INDEX_STREAM + " ORDER BY ID")) {
      while (rs.next())
        streams.add(new Object[] {rs.getString(1), rs.getShort(2)});
    }
    catch (SQLException e) {
      throw fail("Cannot read the directory", e);
    }
    for (Object[] s : streams) {
      String name = (String)s[0];
      if (!name.startsWith(from) || !name.matches(regex))
        continue;
      String target = to + name.substring(from.length());
      if (target.equals(USERS) && dest.tableExists(USERS))
        continue;
      if (out != null)
        out.println(name + " -> " + target);
      if (dest.fileExists(target))
        dest.dropStream(target);
      if (((Short)s[1]).shortValue() == FILE_STREAM) {
        FileStream fs = dest.createFileStream(target);
        byte[] data = openFileStream(name).data();
        fs.write(data, 0, data.length);
        fs.close();
      }
      else
        copyTable(name, dest, target);
    }
    dest.directoryChanged();
  }

  private void copyTable(String name, DataStoreConnection dest, String target) {
    TableDataSet src = new TableDataSet();
    loadDataSet(src, name);
    StorageDataSet copy = new TableDataSet();
    for (Column c : src.getColumns())
      copy.addColumn(c.cloneColumn());
    dest.storeStructure(copy, target);
    Object[] values = new Object[src.getColumnCount()];
    for (int r = 0; r < src.getRowCount(); r++) {
      src.getRowValues(r, values);
      dest.storeRow(copy, target, 0, values, RowStatus.INSERTED);
    }
    src.close();
    try (PreparedStatement ps = conn().prepareStatement("SELECT PROPS FROM DSX.DIR WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = " + INDEX_STREAM + " AND STATE = 1")) {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next())
          dest.storeIndex(copy, target, sortOf(readProps(rs.getString(1))));
      }
    }
    catch (SQLException e) {
      throw fail("Cannot copy the indexes of " + name, e);
    }
  }

  /** Removes a stream for good (a replaced copy). */
  void dropStream(String name) {
    int table = findEntry(name, TABLE_STREAM);
    if (table >= 0) {
      update("DROP TABLE IF EXISTS " + quote(entryString(table, "SQLNAME")));
      update("DELETE FROM DSX.DIR WHERE UPPER(STORENAME) = UPPER(?) AND STATE = 1 AND TYPE IN (" + TABLE_STREAM + ", " + INDEX_STREAM + ")", name);
    }
    update("DELETE FROM DSX.DIR WHERE UPPER(STORENAME) = UPPER(?) AND STATE = 1 AND TYPE = " + FILE_STREAM, name);
  }

  public void copyStreams(String sourcePrefix, String pattern, DataStore dest, String destPrefix, int options,
                          PrintStream out) {
    copyStreams(sourcePrefix, pattern, (DataStoreConnection)dest, destPrefix, options, out);
  }

  // ---------------------------------------------------------------- tables (the data sets' Store)

  String tableSqlName(String storeName) {
    int id = findEntry(storeName, TABLE_STREAM);
    if (id < 0)
      for (String t : unlisted)
        if (t.equalsIgnoreCase(storeName))
          return t;
    return id < 0 ? null : entryString(id, "SQLNAME");
  }

  static Properties readProps(String text) {
    Properties p = new Properties();
    if (text != null) {
      try {
        p.load(new StringReader(text));
      }
      catch (java.io.IOException e) {
        // a string reader does not fail
      }
    }
    return p;
  }

  static String writeProps(Properties p) {
    StringWriter w = new StringWriter();
    try {
      p.store(w, null);
    }
    catch (java.io.IOException e) {
      // a string writer does not fail
    }
    return w.toString();
  }

  static String sqlType(Column c) {
    int prec = c.getPrecision();
    switch (c.getDataType()) {
      case Variant.BYTE: return "TINYINT";
      case Variant.SHORT: return "SMALLINT";
      case Variant.INT: return "INTEGER";
      case Variant.LONG: return "BIGINT";
      case Variant.FLOAT: return "REAL";
      case Variant.DOUBLE: return "DOUBLE PRECISION";
      case Variant.BIGDECIMAL:
        return prec > 0 ? "DECIMAL(" + prec + ", " + Math.max(c.getScale(), 0) + ")" : "DECFLOAT";
      case Variant.BOOLEAN: return "BOOLEAN";
      case Variant.DATE: return "DATE";
      case Variant.TIME: return "TIME";
      case Variant.TIMESTAMP: return "TIMESTAMP";
      case Variant.INPUTSTREAM:
      case Variant.BYTE_ARRAY: return "VARBINARY";
      case Variant.OBJECT: return "JAVA_OBJECT";
      default: return prec > 0 ? "VARCHAR(" + prec + ")" : "VARCHAR";
    }
  }

  static void saveColumn(Properties p, int i, Column c) {
    String k = "col." + i + ".";
    p.setProperty(k + "name", c.getColumnName());
    p.setProperty(k + "type", "" + c.getDataType());
    if (c.getCaption() != null && !c.getCaption().equals(c.getColumnName())) p.setProperty(k + "caption", c.getCaption());
    p.setProperty(k + "precision", "" + c.getPrecision());
    p.setProperty(k + "scale", "" + c.getScale());
    p.setProperty(k + "sqlType", "" + c.getSqlType());
    p.setProperty(k + "hidden", "" + c.isHidden());
    p.setProperty(k + "required", "" + c.isRequired());
    p.setProperty(k + "autoIncrement", "" + c.isAutoIncrement());
    p.setProperty(k + "fixedPrecision", "" + c.isFixedPrecision());
    p.setProperty(k + "maxInline", "" + c.getMaxInline());
    if (c.getDefault() != null) p.setProperty(k + "default", c.getDefault());
    if (c.getJavaClass() != null) p.setProperty(k + "javaClass", c.getJavaClass());
    if (c.getLocale() != null) p.setProperty(k + "locale", c.getLocale().toLanguageTag());
  }

  static Column loadColumn(Properties p, int i) {
    String k = "col." + i + ".";
    String name = p.getProperty(k + "name");
    Column c = new Column(name, p.getProperty(k + "caption", name), Integer.parseInt(p.getProperty(k + "type")));
    c.setPrecision(Integer.parseInt(p.getProperty(k + "precision", "-1")));
    c.setScale(Integer.parseInt(p.getProperty(k + "scale", "-1")));
    c.setSqlType(Integer.parseInt(p.getProperty(k + "sqlType", "0")));
    c.setHidden(Boolean.parseBoolean(p.getProperty(k + "hidden")));
    c.setRequired(Boolean.parseBoolean(p.getProperty(k + "required")));
    c.setAutoIncrement(Boolean.parseBoolean(p.getProperty(k + "autoIncrement")));
    c.setFixedPrecision(Boolean.parseBoolean(p.getProperty(k + "fixedPrecision")));
    c.setMaxInline(Integer.parseInt(p.getProperty(k + "maxInline", "-1")));
    c.setDefault(p.getProperty(k + "default"));
    c.setJavaClass(p.getProperty(k + "javaClass"));
    if (p.getProperty(k + "locale") != null)
      c.setLocale(java.util.Locale.forLanguageTag(p.getProperty(k + "locale")));
    return c;
  }

  /** The columns of a stored table: as saved by the data sets, else from the SQL table. */
  List<Column> storedColumns(String storeName, String sqlName) {
    List<Column> cols = new ArrayList<Column>();
    if (sqlName == null)
      return cols;
    int id = findEntry(storeName, TABLE_STREAM);
    Properties p = readProps(id < 0 ? null : entryString(id, "PROPS"));
    List<String> sqlColumns = new ArrayList<String>();
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT * FROM " + quote(sqlName) + " WHERE 1 = 0")) {
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        sqlColumns.add(md.getColumnName(i));
        if (p.getProperty("col.0.name") == null) {
          Column c = new Column(md.getColumnName(i), md.getColumnName(i), Database.variantType(md.getColumnType(i)));
          c.setSqlType(md.getColumnType(i));
          if (c.getDataType() == Variant.BIGDECIMAL) {
            c.setPrecision(md.getPrecision(i));
            c.setScale(md.getScale(i));
          }
          cols.add(c);
        }
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the table " + storeName, e);
    }
    for (int i = 0; p.getProperty("col." + i + ".name") != null; i++)
      if (sqlColumns.contains(p.getProperty("col." + i + ".name")))
        cols.add(loadColumn(p, i));
    return cols;
  }

  void ensureRowId(String sqlName) {
    try (PreparedStatement ps = conn().prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS"
        + " WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? AND COLUMN_NAME = '__ROWID'")) {
      ps.setString(1, sqlName);
      try (ResultSet rs = ps.executeQuery()) {
        rs.next();
        if (rs.getInt(1) > 0)
          return;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the table " + sqlName, e);
    }
    update("ALTER TABLE " + quote(sqlName) + " ADD COLUMN \"__ROWID\" BIGINT INVISIBLE DEFAULT NEXT VALUE FOR DSX.ROWSEQ");
    update("UPDATE " + quote(sqlName) + " SET \"__ROWID\" = NEXT VALUE FOR DSX.ROWSEQ WHERE \"__ROWID\" IS NULL");
  }

  public boolean loadDataSet(StorageDataSet ds, String storeName) {
    try {
      String sqlName = tableSqlName(storeName);
      if (sqlName == null) {
        try (ResultSet rs = conn().getMetaData().getTables(null, "PUBLIC", storeName, null)) {
          if (!rs.next())
            return false;
        }
        syncDirectory();
        sqlName = tableSqlName(storeName);
        if (sqlName == null)
          return false;
      }
      List<Column> stored = storedColumns(storeName, sqlName);
      boolean extra = false;
      for (Column c : stored)
        if (ds.hasColumn(c.getColumnName()) == null)
          ds.addColumn(c);
      for (Column c : ds.getColumns())
        extra |= !contains(stored, c.getColumnName());
      if (extra && !readOnly)
        storeStructure(ds, storeName);
      Column[] cols = ds.getColumns();
      List<Integer> ords = new ArrayList<Integer>();
      // a table listed without an entry has no __ROWID column: H2's own row id numbers its rows
      String rowId = findEntry(storeName, TABLE_STREAM) < 0 ? "_ROWID_" : "\"__ROWID\"";
      StringBuilder sql = new StringBuilder("SELECT " + rowId);
      for (int i = 0; i < cols.length; i++)
        if (contains(stored, cols[i].getColumnName()) || (extra && !readOnly)) {
          sql.append(", ").append(quote(cols[i].getColumnName()));
          ords.add(i);
        }
      sql.append(" FROM ").append(quote(sqlName)).append(" ORDER BY " + rowId);
      ensureRowIdIfWritable(sqlName);
      try (Statement st = conn().createStatement(); ResultSet rs = st.executeQuery(sql.toString())) {
        while (rs.next()) {
          Object[] values = new Object[cols.length];
          for (int k = 0; k < ords.size(); k++) {
            int i = ords.get(k);
            Object o = rs.getObject(k + 2);
            if (o != null && cols[i].getDataType() != Variant.OBJECT)
              o = Variant.convert(cols[i].getDataType(), o);
            values[i] = o;
          }
          ds.loadValues(values, rs.getLong(1));
        }
      }
      return true;
    }
    catch (SQLException e) {
      throw fail("Cannot load " + storeName, e);
    }
  }

  private void ensureRowIdIfWritable(String sqlName) {
    if (!readOnly)
      ensureRowId(sqlName);
  }

  private static boolean contains(List<Column> cols, String name) {
    for (Column c : cols)
      if (c.getColumnName().equalsIgnoreCase(name))
        return true;
    return false;
  }

  public void storeStructure(StorageDataSet ds, String storeName) {
    checkWritable();
    Column[] cols = ds.getColumns();
    Properties p = new Properties();
    for (int i = 0; i < cols.length; i++)
      saveColumn(p, i, cols[i]);
    String sqlName = tableSqlName(storeName);
    if (sqlName == null) {
      if (findEntry(storeName, FILE_STREAM) >= 0)
        throw new DataSetException(DataSetException.GENERIC_ERROR, "A file stream named " + storeName + " exists");
      StringBuilder sql = new StringBuilder("CREATE TABLE " + quote(storeName) + " (");
      for (Column c : cols)
        sql.append(quote(c.getColumnName())).append(' ').append(sqlType(c)).append(", ");
      sql.append("\"__ROWID\" BIGINT INVISIBLE DEFAULT NEXT VALUE FOR DSX.ROWSEQ)");
      update(sql.toString());
      addEntry(storeName, TABLE_STREAM, storeName, writeProps(p), null);
    }
    else {
      List<Column> stored = storedColumns(storeName, sqlName);
      for (Column s : stored)
        if (ds.hasColumn(s.getColumnName()) == null)
          update("ALTER TABLE " + quote(sqlName) + " DROP COLUMN " + quote(s.getColumnName()));
      for (Column c : cols) {
        Column s = null;
        for (Column x : stored)
          if (x.getColumnName().equalsIgnoreCase(c.getColumnName()))
            s = x;
        if (s == null)
          update("ALTER TABLE " + quote(sqlName) + " ADD COLUMN " + quote(c.getColumnName()) + " " + sqlType(c));
        else if (!sqlType(s).equals(sqlType(c)))
          update("ALTER TABLE " + quote(sqlName) + " ALTER COLUMN " + quote(c.getColumnName()) + " SET DATA TYPE " + sqlType(c));
      }
      update("UPDATE DSX.DIR SET PROPS = ?, MODTIME = ? WHERE ID = ?", writeProps(p), System.currentTimeMillis(),
          findEntry(storeName, TABLE_STREAM));
    }
    directoryChanged();
  }

  static Object sqlValue(Object o) {
    if (o instanceof java.io.InputStream)
      return Variant.convert(Variant.BYTE_ARRAY, o);
    return o;
  }

  public long storeRow(StorageDataSet ds, String storeName, long rowId, Object[] values, int op) {
    checkWritable();
    String sqlName = tableSqlName(storeName);
    if (sqlName == null)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "No table named " + storeName);
    Column[] cols = ds.getColumns();
    try {
      if (op == RowStatus.DELETED) {
        try (PreparedStatement ps = conn().prepareStatement("DELETE FROM " + quote(sqlName) + " WHERE \"__ROWID\" = ?")) {
          ps.setLong(1, rowId);
          ps.executeUpdate();
        }
        return rowId;
      }
      if (op == RowStatus.INSERTED) {
        try (Statement st = conn().createStatement(); ResultSet rs = st.executeQuery("VALUES NEXT VALUE FOR DSX.ROWSEQ")) {
          rs.next();
          rowId = rs.getLong(1);
        }
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        for (Column c : cols) {
          names.append(quote(c.getColumnName())).append(", ");
          marks.append("?, ");
        }
        try (PreparedStatement ps = conn().prepareStatement("INSERT INTO " + quote(sqlName) + " (" + names
            + "\"__ROWID\") VALUES (" + marks + "?)")) {
          for (int i = 0; i < cols.length; i++)
            ps.setObject(i + 1, sqlValue(values[i]));
          ps.setLong(cols.length + 1, rowId);
          ps.executeUpdate();
        }
        return rowId;
      }
      StringBuilder set = new StringBuilder();
      for (Column c : cols)
        set.append(set.length() == 0 ? "" : ", ").append(quote(c.getColumnName())).append(" = ?");
      try (PreparedStatement ps = conn().prepareStatement("UPDATE " + quote(sqlName) + " SET " + set + " WHERE \"__ROWID\" = ?")) {
        for (int i = 0; i < cols.length; i++)
          ps.setObject(i + 1, sqlValue(values[i]));
        ps.setLong(cols.length + 1, rowId);
        ps.executeUpdate();
      }
      return rowId;
    }
    catch (SQLException e) {
      throw fail("Cannot write a row of " + storeName, e);
    }
  }

  public void emptyStored(StorageDataSet ds, String storeName) {
    checkWritable();
    String sqlName = tableSqlName(storeName);
    if (sqlName != null)
      update("DELETE FROM " + quote(sqlName));
  }

  static SortDescriptor sortOf(Properties p) {
    int n = Integer.parseInt(p.getProperty("index.count", "0"));
    String[] keys = new String[n];
    boolean[] desc = new boolean[n];
    for (int i = 0; i < n; i++) {
      keys[i] = p.getProperty("index." + i);
      desc[i] = Boolean.parseBoolean(p.getProperty("index." + i + ".descending"));
    }
    return new SortDescriptor(p.getProperty("index.name"), keys, desc, p.getProperty("index.locale"),
        Integer.parseInt(p.getProperty("index.options", "0")));
  }

  public void storeIndex(StorageDataSet ds, String storeName, SortDescriptor sort) {
    String sqlName = tableSqlName(storeName);
    if (sqlName == null || readOnly)
      return;
    try (PreparedStatement ps = conn().prepareStatement("SELECT PROPS FROM DSX.DIR WHERE UPPER(STORENAME) = UPPER(?) AND TYPE = " + INDEX_STREAM + " AND STATE = 1")) {
      ps.setString(1, storeName);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next())
          if (sort.getIndexName().equalsIgnoreCase(readProps(rs.getString(1)).getProperty("index.name")))
            return;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the directory", e);
    }
    Properties p = new Properties();
    String[] keys = sort.getKeys();
    StringBuilder cols = new StringBuilder();
    p.setProperty("index.name", sort.getIndexName());
    p.setProperty("index.count", "" + keys.length);
    p.setProperty("index.options", "" + sort.getOptions());
    if (sort.getLocaleName() != null)
      p.setProperty("index.locale", sort.getLocaleName());
    for (int i = 0; i < keys.length; i++) {
      p.setProperty("index." + i, keys[i]);
      p.setProperty("index." + i + ".descending", "" + sort.isDescending(i));
      cols.append(i == 0 ? "" : ", ").append(quote(keys[i])).append(sort.isDescending(i) ? " DESC" : "");
    }
    int id = addEntry(storeName, INDEX_STREAM, null, writeProps(p), null);
    String indexName = "__IX" + id;
    try {
      update("CREATE " + (sort.isUnique() ? "UNIQUE " : "") + "INDEX " + quote(indexName) + " ON " + quote(sqlName) + " (" + cols + ")");
    }
    catch (DataSetException e) {
      update("DELETE FROM DSX.DIR WHERE ID = ?", id);
      throw e;
    }
    update("UPDATE DSX.DIR SET SQLNAME = ? WHERE ID = ?", indexName, id);
    directoryChanged();
  }

  // ---------------------------------------------------------------- users and rights

  static String hashPassword(String password) {
    byte[] salt = new byte[8];
    new SecureRandom().nextBytes(salt);
    return HexFormat.of().formatHex(salt) + ":" + digest(salt, password);
  }

  private static String digest(byte[] salt, String password) {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      md.update(salt);
      md.update((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(md.digest());
    }
    catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  static boolean checkPassword(String password, String stored) {
    if (stored == null)
      return false;
    int colon = stored.indexOf(':');
    return colon > 0 && stored.substring(colon + 1).equals(digest(HexFormat.of().parseHex(stored.substring(0, colon)), password));
  }

  void ensureUsersTable() {
    if (tableExists(USERS))
      return;
    TableDataSet users = new TableDataSet();
    users.addColumn("ID", Variant.INT);
    users.addColumn("NAME", Variant.STRING);
    users.addColumn("PASSWORD", Variant.STRING);
    users.addColumn("RIGHTS", Variant.INT);
    storeStructure(users, USERS);
    // SQL reads the users as the system table SYS.USERS
    update("CREATE SCHEMA IF NOT EXISTS SYS");
    update("CREATE OR REPLACE VIEW SYS.USERS AS SELECT \"ID\", \"NAME\", \"RIGHTS\" FROM " + quote(USERS));
  }

  private void checkAdmin() {
    if (isProtected() && (rights & 1) == 0)
      throw new DataSetException(DataSetException.INVALID_PASSWORD, "Only an administrator can change users");
  }

  /** Adds a user; the first user of a store becomes its administrator. */
  public void addUser(String adminName, String user, String userPassword, int userRights) {
    checkWritable();
    if (user == null || user.trim().length() == 0)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "A user name is required");
    boolean first = !isProtected();
    if (!first)
      checkAdmin();
    ensureUsersTable();
    if (userId(user) >= 0)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "The user " + user + " exists");
    int id;
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(\"ID\"), 0) + 1 FROM " + quote(USERS))) {
      rs.next();
      id = rs.getInt(1);
    }
    catch (SQLException e) {
      throw fail("Cannot read the users", e);
    }
    int r = first ? userRights | 1 : userRights;
    storeRow(usersDataSet(), USERS, 0, new Object[] {id, user, hashPassword(userPassword), r}, RowStatus.INSERTED);
    if (first) {
      userName = user;
      password = userPassword;
      rights = r;
    }
    if (fileKey != null)
      KeyFile.add(fileName, user, userPassword, fileKey);
  }

  private StorageDataSet usersDataSet() {
    TableDataSet users = new TableDataSet();
    users.addColumn("ID", Variant.INT);
    users.addColumn("NAME", Variant.STRING);
    users.addColumn("PASSWORD", Variant.STRING);
    users.addColumn("RIGHTS", Variant.INT);
    return users;
  }

  int userId(String user) {
    if (!tableExists(USERS))
      return -1;
    try (PreparedStatement ps = conn().prepareStatement("SELECT \"ID\" FROM " + quote(USERS) + " WHERE UPPER(\"NAME\") = UPPER(?)")) {
      ps.setString(1, user);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getInt(1) : -1;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the users", e);
    }
  }

  int userRights(int id) {
    try (PreparedStatement ps = conn().prepareStatement("SELECT \"RIGHTS\" FROM " + quote(USERS) + " WHERE \"ID\" = ?")) {
      ps.setInt(1, id);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getInt(1) : 0;
      }
    }
    catch (SQLException e) {
      throw fail("Cannot read the users", e);
    }
  }

  private void setRights(String user, int newRights) {
    checkWritable();
    checkAdmin();
    if (userId(user) < 0)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "No user named " + user);
    update("UPDATE " + quote(USERS) + " SET \"RIGHTS\" = ? WHERE UPPER(\"NAME\") = UPPER(?)", newRights, user);
    if (user.equalsIgnoreCase(userName))
      rights = newRights;
  }

  public void changeRights(String adminName, String user, String adminPassword, int newRights) {
    setRights(user, newRights);
  }

  public void grant(String user, int granted, boolean withGrantOption) {
    setRights(user, userRights(userId(user)) | granted);
  }

  public void revoke(String user, int revoked, boolean grantOptionOnly, boolean cascade) {
    setRights(user, userRights(userId(user)) & ~revoked);
  }

  public void removeUser(String adminName, String user) {
    checkWritable();
    checkAdmin();
    if (user.equalsIgnoreCase(userName))
      throw new DataSetException(DataSetException.GENERIC_ERROR, "The connected user cannot be removed");
    update("DELETE FROM " + quote(USERS) + " WHERE UPPER(\"NAME\") = UPPER(?)", user);
    if (fileKey != null)
      KeyFile.remove(fileName, user);
  }

  /** Changes the connected user's password. */
  public void changePassword(String oldPassword, String newPassword) {
    boolean wasOpen = conn != null;
    open();
    try {
      checkWritable();
      if (!isProtected())
        throw new DataSetException(DataSetException.GENERIC_ERROR, "The store has no users");
      try (PreparedStatement ps = conn().prepareStatement("SELECT \"PASSWORD\" FROM " + quote(USERS) + " WHERE UPPER(\"NAME\") = UPPER(?)")) {
        ps.setString(1, userName);
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next() || !checkPassword(oldPassword, rs.getString(1)))
            throw new DataSetException(DataSetException.INVALID_PASSWORD, "Invalid user name or password");
        }
      }
      update("UPDATE " + quote(USERS) + " SET \"PASSWORD\" = ? WHERE UPPER(\"NAME\") = UPPER(?)", hashPassword(newPassword), userName);
      if (fileKey != null)
        KeyFile.add(fileName, userName, newPassword, fileKey);
      password = newPassword;
    }
    catch (SQLException e) {
      throw fail("Cannot change the password", e);
    }
    finally {
      if (!wasOpen)
        close();
    }
  }

  /** Copies the users (names, passwords, rights) into dest. */
  public void copyUsers(DataStoreConnection dest, String adminPassword, boolean stdefs, boolean transferUsers) {
    if (!transferUsers || !tableExists(USERS))
      return;
    dest.ensureUsersTable();
    try (Statement st = conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT \"ID\", \"NAME\", \"PASSWORD\", \"RIGHTS\" FROM " + quote(USERS) + " ORDER BY \"ID\"")) {
      while (rs.next())
        if (dest.userId(rs.getString(2)) < 0)
          dest.storeRow(dest.usersDataSet(), USERS, 0, new Object[] {rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4)},
              RowStatus.INSERTED);
    }
    catch (SQLException e) {
      throw fail("Cannot copy the users", e);
    }
    if (dest.userName == null && userName != null) {
      dest.userName = userName;
      dest.password = password;
    }
  }

  public void copyUsers(DataStore dest, String adminPassword, boolean stdefs, boolean transferUsers) {
    copyUsers((DataStoreConnection)dest, adminPassword, stdefs, transferUsers);
  }

  /**
   * Encrypts the store with H2's AES file encryption under a key made from keyText; each user's
   * copy of the key is kept in the store's status key file, sealed with that user's password.
   */
  public void encrypt(String adminPassword, String keyText, int options) {
    checkWritable();
    if (fileKey != null)
      throw new DataSetException(DataSetException.GENERIC_ERROR, "The store is encrypted already");
    String key = KeyFile.makeKey(keyText);
    File script;
    try {
      script = File.createTempFile("store", ".sql");
      try (Statement st = conn().createStatement()) {
        st.execute("SCRIPT TO '" + script.getAbsolutePath().replace("'", "''") + "'");
      }
      closeQuietly();
      if (!new File(fileName).delete())
        throw new DataSetException(DataSetException.IO_ERROR, "Cannot replace " + fileName);
      fileKey = key;
      conn = connect(true);
      try (Statement st = conn.createStatement()) {
        st.execute("RUNSCRIPT FROM '" + script.getAbsolutePath().replace("'", "''") + "'");
      }
      script.delete();
      if (isProtected())
        KeyFile.add(fileName, userName, password != null ? password : adminPassword, key);
      else
        KeyFile.add(fileName, "", "", key);
    }
    catch (java.io.IOException | SQLException e) {
      throw fail("Cannot encrypt " + fileName, e);
    }
  }

  public boolean isEncrypted() {
    return fileKey != null || (fileName != null && KeyFile.isEncrypted(fileName));
  }
}
