/*
 * Holds the connection settings and cached metadata for one JDBC database shown in the explorer
 * tree, and builds CREATE TABLE statements for it. A caller sets the URL, driver, user name and
 * extended properties through a constructor or the setters, then calls openDatabase. openDatabase
 * settles the credentials, configures the reused Database connection and calls loadDatabase, which
 * fills the table, group and procedure caches and records product details. closeDatabase and reset
 * clear those caches again. Edits to the settings run through beginEdit, then commitEdit or
 * rollbackEdit: the pre-edit values are kept in the saved fields, and commitEdit re-registers the
 * database with DatabaseRegistry.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.datastore.sql.SqlDialect;
import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.common.ColumnConstraint;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.ColumnType;
import com.borland.dbtools.common.TableDefinition;
import com.borland.dbtools.jdbcx.common.MakeSqlDialect;
import com.borland.dbtools.jdbcx.common.Passwords;
import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * DatabaseInfo is JDBCExplorer's information,  including meta data,
 * about an open or previously-opened database.
 */
public class DatabaseInfo implements TableDefinition, GetDatabase, RefreshMetaData,
                                     DataEdit, StatusMessage {

  /**
   * The preference value that columnTypes was last built with; getColumnTypes compares it with the
   * current preference to decide whether its cache is stale.
   */
  private boolean    displayAllUdts = Preferences.getDisplayAllUdts();
  /**
   * Cache filled by getColumnTypes and reused until the UDT preference changes; reset and
   * closeDatabase leave it in place, so it survives a reconnect.
   */
  private ColumnType[] columnTypes;
  /**
   * Built lazily by getSqlDialect the first time it is asked for while the connection is open, and
   * kept after that.
   */
  private SqlDialect sqlDialect;

  /**
   * Set through setLoaded; reset always sets it back to false.
   */
  private boolean    loaded;

  /**
   * Label given only by the Database-based constructor; when it is null, toString falls back to
   * the database name.
   */
  private String     displayName;

  /**
   * One Database object per instance, created or passed in by the constructors; openDatabase
   * reuses it but replaces its connection descriptor on every open.
   */
  private Database   database;
  JDBCExplorerMetaData jdbcExplorerMetaData;

  boolean useExtendedProperties;
  /**
   * newDatabase and dirty are coupled by setNew and setDirty: a new database is always dirty, and
   * clearing dirty also clears new.
   */
  boolean newDatabase;
  boolean dirty;
  boolean mixedCaseQuotedIdentifiers;

  /**
   * These product fields start as empty strings, are filled by loadDatabase and are set back to
   * empty strings by closeDatabase.
   */
  String driverVersion = "";
  String databaseProductName = "";
  String databaseProductVersion = "";
  /**
   * Replaced with a fresh group by reset, so procedure details from an earlier load are dropped on
   * refresh and close.
   */
  ProcedureGroupInfo procedureGroupInfo = new ProcedureGroupInfo (this);
  /**
   * tableGroups and tables are never null. addTable and addTableGroup build new arrays instead of
   * changing the old ones, so an array a caller already holds keeps its old contents.
   */
  TableGroupInfo[] tableGroups = new TableGroupInfo[0];
  TableInfo[] tables = new TableInfo[0];
  /**
   * Null until loadDatabase copies it from the driver metadata.
   */
  String identifierQuoteString;
  /**
   * When this is non-null, toString shows it in place of the database's name.
   */
  String statusMessage;
  /**
   * The saved fields hold the settings as they were when beginEdit was called; restoreSavedState
   * copies them back.
   */
  boolean savedUseExtendedProperties;
  Properties savedExtendedProperties;
  String savedUserName = "";
  String savedDriver = "";
  String savedURL = "";

  /**
   * Never null: setExtendedProperties(Properties) replaces null with an empty set. It stores the
   * object it is given, not a copy.
   */
  private Properties extendedProperties = new Properties();
  /**
   * Within this class the field is only returned by getPassword and passed on by the copy
   * constructor; openDatabase uses its own password argument.
   */
  String password = "";
  String userName;
  String driver;
  /**
   * Kept equal to the URL without its leading jdbc: by setURL, the constructors and
   * reregisterDatabase.
   */
  String databaseName;
  String url;

  public void createTable(String name, Locale locale,
                          ColumnDesc [] columnDescriptors,
                          boolean ifNotExists) throws Exception {
    throw new Exception("");
  }

  /**
   * Builds the statement by plain string concatenation. Table and column names go in unquoted and
   * unescaped, and the statement is only returned, never run here.
   */
  public String getSQL (String table, ColumnDesc[] columnDescriptors) {
    String sql = new String ("CREATE TABLE ");

    sql += table + " (";
    // With no column descriptors the result is "CREATE TABLE T ()".
    int columns = columnDescriptors.length;

    for (int i = 0; i < columns; ++i) {
      if (i > 0) {
        sql += ", ";
      }
      sql += columnDescriptors[i].getName() + " ";

      ColumnType ct = columnDescriptors[i].getColumnType();
      sql += ct.getName();

      // Scale is written only inside a precision. DECIMAL with precision 8 and scale 2 gives
      // DECIMAL(8,2), but a scale with zero precision is dropped.
      if (ct.getPrecision() > 0) {
        sql += '(';
        sql += ct.getPrecision();
        if (ct.getScale() > 0) {
          sql += ',';
          sql += ct.getScale();
        }
        sql += ')';
      }


      // Column constraints
      for (int cci = 0; cci < columnDescriptors[i].getColumnConstraints().length; ++cci) {
        // Constraint names are matched against the same Res.bundle strings that
        // getColumnConstraints uses. Index 11 gives DEFAULT, 0 gives CHECK, 32 gives NOT NULL, 19
        // gives UNIQUE and 40 gives PRIMARY KEY.
        ColumnConstraint cc = columnDescriptors[i].getColumnConstraints()[cci];
        // A string-valued constraint with an empty value adds nothing, so an unset DEFAULT or
        // CHECK leaves the column unchanged.
        if ((cc.getValue().getType() == 16) &&
            cc.getValue().getString().length() > 0) {  // Default & Check are Strings
          sql += " ";
          if (cc.getName().equals(Res.bundle.getString(11) )) {
            sql += "DEFAULT" + " " + cc.getValue().getString() + " ";
          }
          else {
            if (cc.getName().equals(Res.bundle.getString(0))) {
              sql += "CHECK" + " (" + cc.getValue().getString() + ") ";
            }
          }
        }
        else {
          // A boolean constraint set to false adds nothing. One set to true whose name matches
          // none of the three keywords still adds two spaces.
          if ((cc.getValue().getType() == 11) &&
              cc.getValue().getBoolean()) {  // Not null, unique & primary key are booleans
            sql += " ";
            if (cc.getName().equals(Res.bundle.getString(32) )) {
              sql += "NOT NULL";
            }
            else if (cc.getName().equals(Res.bundle.getString(19))) {
              sql += "UNIQUE";
            }
            else if (cc.getName().equals(Res.bundle.getString(40))) {
              sql += "PRIMARY KEY";
            }
            sql += " ";
          }
        }
      }  // Column constraints

    }
    // Example: table T with ID INTEGER (precision 0, NOT NULL true) and NAME VARCHAR (precision
    // 10) gives "CREATE TABLE T (ID INTEGER NOT NULL , NAME VARCHAR(10))".
    sql += ')';
    return sql;
  }

  public boolean isSQLBased() {
    return true;
  }

  /**
   * Gets the column constraints that are available in the UI.
   *
   * @return An array of ColumnConstraint objects that represent
   * the available column constraints.
   */
  public ColumnConstraint[] getColumnConstraints() {
    // Returns a new array on each call, with each constraint holding its unset or default value:
    // true for the boolean ones and an empty string for DEFAULT and CHECK. getSQL reads these
    // names back to choose keywords.
    Vector columnConstraints = new Vector();

    Variant ccNN = new Variant();
    ccNN.setBoolean (true);
    columnConstraints.addElement (
      new ColumnConstraint (Res.bundle.getString (32), ccNN));

    Variant ccUN = new Variant();
    ccUN.setBoolean (true);
    columnConstraints.addElement (
      new ColumnConstraint (Res.bundle.getString (19), ccUN));

    Variant ccD = new Variant();
    ccD.setString ("");
    columnConstraints.addElement (
      new ColumnConstraint(Res.bundle.getString (11), ccD));

    Variant ccPK = new Variant();
    ccPK.setBoolean (true);
    columnConstraints.addElement (
      new ColumnConstraint (Res.bundle.getString (40), ccPK));

    // CHECK is offered unless the product name equals DataStore, ignoring case. After
    // closeDatabase the product name is empty, so CHECK is offered then.
    if (!getDatabaseProductName().equalsIgnoreCase ("DataStore")) {
      Variant ccC = new Variant();
      ccC.setString ("");
      columnConstraints.addElement (
        new ColumnConstraint (Res.bundle.getString (0), ccC));
    }

    ColumnConstraint [] result = new ColumnConstraint[columnConstraints.size()];
    columnConstraints.copyInto (result);

    return result;
  }

  /**
   * Returns an array of available column types for the database
   * @return array of available column types
   */
  public ColumnType[] getColumnTypes() {
    // Rebuilds when nothing is cached yet or when the display-all-UDTs preference has changed
    // since the last build.
    if (columnTypes == null || (displayAllUdts != Preferences.getDisplayAllUdts())) {

      displayAllUdts = Preferences.getDisplayAllUdts();
      Vector tvtypes = new Vector();
      boolean fail = false;

      try {
        // Column 1 of the driver's type info is TYPE_NAME. Drivers can list one name several times
        // with different details, so only the first row for each name is kept.
        ResultSet rstypes = getDatabase().getMetaData().getTypeInfo();
        try {
          while (rstypes.next()) {
            String name = rstypes.getString(1);
            boolean found = false;
            // Duplicate check is a linear scan over the names collected so far, with exact,
            // case-sensitive comparison.
            int tsize = tvtypes.size();
            for (int i = 0; i < tsize; i++) {
              if (((ColumnType)tvtypes.elementAt(i)).getName().equals(name)) {
                found = true;
                break;
              }
            }
            if (!found) {
              ColumnType columnType = new ColumnType(name);
              tvtypes.add(columnType);

            }
          }
        }
        finally {
          rstypes.close();
        }
      }
      catch (Exception e) {
        fail = true;

      }

      // A failing call or an empty type list both fall back to this fixed list. removeAllElements
      // drops any names read before the failure, so the list is never a mix of the two.
      if (fail || tvtypes.size() == 0) {
        tvtypes.removeAllElements();
        tvtypes.add(new ColumnType("BLOB"));
        tvtypes.add(new ColumnType("CHAR", 10));
        tvtypes.add(new ColumnType("DATE"));
        tvtypes.add(new ColumnType("DECIMAL", 8, 2));
        tvtypes.add(new ColumnType("DOUBLE"));
        tvtypes.add(new ColumnType("FLOAT"));
        tvtypes.add(new ColumnType("INTEGER"));
        tvtypes.add(new ColumnType("NUMERIC", 8, 2));
        tvtypes.add(new ColumnType("SMALLINT"));
        tvtypes.add(new ColumnType("VARCHAR", 10));
      }

      try {
        DatabaseMetaData metaData = getDatabase().getMetaData();
        String username = metaData.getUserName();

        // With the preference on, UDTs from every schema are listed; otherwise only those in the
        // schema named after the connected user. The UDTs are appended to the built-in types and
        // are not de-duplicated.
        ResultSet udtRS = metaData.getUDTs(null,
                                           (Preferences.getDisplayAllUdts()) ? "%" : username,
                                           "%", null);
        try {
          while (udtRS.next()) {
            String schemaName = udtRS.getString(2);
            String typeName = udtRS.getString(3);
            // Prefix non-user schemaname
            if (schemaName.equals(username) == false) {
              // Example: user APP and a type ADDR in schema HR gives the entry HR.ADDR, while a type
              // in schema APP stays plain ADDR.
              typeName = schemaName + '.' + typeName;
            }

            tvtypes.add(new ColumnType(typeName));
          }
        }
        finally {
          udtRS.close();
        }
      }
      catch (AbstractMethodError ame) {
        // Drivers that don't implement getUDTs
      }
      catch (Exception e) {
        // ignore drivers that fail on getUDTs
      }

      // Copies the Vector into the cached array; callers get the same array object until the next
      // rebuild.
      int vs = tvtypes.size();
      columnTypes = new ColumnType[tvtypes.size()];
      for (int i = 0; i < vs; i++) {
        columnTypes[i] = (ColumnType)tvtypes.elementAt(i);
      }

    }

    return columnTypes;
  }

  /**
   * reset
   */

  void reset () {
    // Drops all cached tables, groups and procedures and marks the metadata as not loaded. The
    // connection, column types and dialect are left alone.
    tables = new TableInfo[0];
    tableGroups = new TableGroupInfo[0];
    procedureGroupInfo = new ProcedureGroupInfo (this);
    setLoaded (false);
  }



  /**
   * finalize
   */

  protected void finalize() {
    // Closes the connection when the object is finalized; closeDatabase does nothing if the
    // connection is not open.
    closeDatabase();
  }

  /**
   * Tries to deduce the subprotocol from the full URL.
   */
  String getUrlSubprotocol() {
    // Returns the text between the first and second colon, so jdbc:odbc:x gives odbc. It returns
    // an empty string for a null URL or a URL with fewer than two colons.
    String result = "";

    String url = getURL();

    if (url != null) {
      char cindex = ':';
      int colonIndex = url.indexOf(cindex);
      if (colonIndex != -1 && url.length() > colonIndex + 1) {
        colonIndex = url.indexOf (cindex, colonIndex + 1);
        if (colonIndex != -1) {
          result = url.substring (url.indexOf (cindex) + 1, colonIndex);
        }
      }
    }
    return result;
  }

// Driver-specific metadata.
  public JDBCExplorerMetaData getJDBCExplorerMetaData () {
    return jdbcExplorerMetaData;
  }

  /**
   * equalsIncludingExtendedProperties
   * @param dataBaseInfo DatabaseInfo
   * @return boolean
   */

  public boolean equalsIncludingExtendedProperties(DatabaseInfo dataBaseInfo) {
    // Adds the Properties.equals comparison, which compares entries, not identity, to the
    // comparison of database name, driver and user.
    return equalsExceptForExtendedProperties (dataBaseInfo) &&
          (dataBaseInfo.getExtendedProperties().equals (this.getExtendedProperties()));
  }

  /**
   * equalsExceptForExtendedProperties
   * @param dataBaseInfo DatabaseInfo
   * @return boolean
   */

  public boolean equalsExceptForExtendedProperties(DatabaseInfo dataBaseInfo) {
    // Compares the derived database name, the driver and the user name only; password and
    // properties are not compared.
    return (dataBaseInfo.getDatabaseName().equals (this.getDatabaseName()) &&
            dataBaseInfo.getDriver().equals (this.getDriver()) &&
            dataBaseInfo.getUserName().equals (this.getUserName()));
  }

  /**
   * getTableInfo - gets the TableInfo object for the given table; loads it if necessary.
   * @return
   */

  public TableInfo getTableInfo (String tableName, String schemaName, String catalogName) {
    // Returns the first cached table whose name matches exactly, or null. An empty schema or
    // catalog argument matches any value, so ("T", "", "") finds T in whatever schema was added
    // first.
    TableInfo result = null;

    for (int i = 0; i < tables.length; ++i) {
      TableInfo ti = tables[i];
      if (tableName.equals (ti.getTableName()) &&
          (schemaName.length() == 0 || schemaName.equals (ti.getSchema())) &&
          (catalogName.length() == 0 || catalogName.equals (ti.getCatalog()))) {
        result = ti;
        if (result.isLoaded() == false) {
          // Loading is started only for a table that is not yet loaded; a table that is already
          // loaded is returned as it is.
          result.startLoading();
        }
        break;
      }
    }

    return result;
  }

  /**
   * getTableInfo - gets the TableInfo object for the given table; loads it if necessary.
   */

  public TableInfo getTableInfo (String tableName) {
    // Matches on table name alone, so with the same name in two schemas the table added first
    // wins.
    TableInfo result = null;

    for (int i = 0; i < tables.length; ++i) {
      if (tableName.equals (tables[i].getTableName())) {
        result = tables[i];
        if (result.isLoaded() == false) {
          result.startLoading();
        }
        break;
      }
    }

    return result;
  }

  boolean containsTableGroup (TableGroupInfo tgi) {
    boolean result = false;
    for (int i = 0; i < tableGroups.length; ++i) {
      // Compares by reference, so a different group object with the same content is still added.
      if (tgi == tableGroups[i]) {
        result = true;
        break;
      }
    }
    return result;
  }

  public void addTableGroup (TableGroupInfo tgi) {
    if (!containsTableGroup (tgi)) {
      // Grows the array by one and copies the old entries across.
      int size = tableGroups.length + 1;
      TableGroupInfo[] temp = new TableGroupInfo[size];
      for (int i = 0; i < size - 1; ++i) {
        temp[i] = tableGroups[i];
      }
      temp[size - 1] = tgi;
      tableGroups = temp;
    }
  }

  public void addTable (TableInfo ti) {
    // Unlike addTableGroup, this never checks for duplicates, so adding the same TableInfo twice
    // lists it twice.
    int size = tables.length + 1;
    TableInfo[] temp = new TableInfo[size];
    for (int i = 0; i < size - 1; ++i) {
      temp[i] = tables[i];
    }
    temp[size - 1] = ti;
    tables = temp;
  }

  /**
   * setMixedCaseQuotedIdentifiers
   * @param mixedCaseQuotedIdentifiers boolean
   */
  public void setMixedCaseQuotedIdentifiers (boolean mixedCaseQuotedIdentifiers) {
    this.mixedCaseQuotedIdentifiers = mixedCaseQuotedIdentifiers;
  }
  public boolean getMixedCaseQuotedIdentifiers () {
    return this.mixedCaseQuotedIdentifiers;
  }

  public void setDriverVersion (String driverVersion) {
    this.driverVersion = driverVersion;
  }

  public String getDriverVersion () {
    return driverVersion;
  }

  public void setDatabaseProductName (String databaseProductName) {
    this.databaseProductName = databaseProductName;
  }

  public String getDatabaseProductName () {
    return databaseProductName;
  }

  public void setDatabaseProductVersion (String databaseProductVersion) {
    this.databaseProductVersion = databaseProductVersion;
  }

  public String getDatabaseProductVersion () {
    return databaseProductVersion;
  }

  public ProcedureGroupInfo getProcedureGroupInfo() {
    return procedureGroupInfo;
  }

  public TableInfo[] getUserTables () {
    TableInfo[] result;
    Vector userVector = new Vector();
    // Uses the first group that reports itself as the user-tables group. If there is none, the
    // empty Vector gives an empty array.
    for (int i = 0; i < getTableGroups().length; ++i) {
      if (getTableGroups()[i].isUserTablesGroup()) {
        userVector = getTableGroups()[i].getTableInfos();
        break;
      }
    }

    // Copies the group's entries into a new array.
    int vs = userVector.size();
    result = new TableInfo[vs];
    for (int i = 0; i < vs; ++i) {
      result[i] = (TableInfo)userVector.elementAt (i);
    }
    return result;
  }

  public TableGroupInfo [] getTableGroups () {
    return tableGroups;
  }

  public TableInfo [] getTables() {
    return tables;
  }

  public void setIdentifierQuoteString (String identifierQuoteString) {
    this.identifierQuoteString = identifierQuoteString;
  }

  public String getIdentifierQuoteString () {
    return identifierQuoteString;
  }

  /**
   * closeDatabase
   * @return boolean
   */

  public boolean closeDatabase() {
    // A failing close is ignored, and the caches and product details are still cleared. The method
    // always returns true.
    if (isOpen()) {
      try {
        database.closeConnection();
      }
      catch (DataSetException de) {
      }
      reset();
      setDatabaseProductVersion ("");
      setDatabaseProductName ("");
      setDriverVersion ("");
    }
    return true;
  }

  /**
   * getDatabase
   * @return Database
   */

  public Database getDatabase() {
    return database;
  }

  /**
   * openConnection
   * @throws DataSetException
   */

  public void openConnection() throws DataSetException {
    database.openConnection();
  }

  /**
   * getMetaData
   * @return DatabaseMetaData
   * @throws DataSetException
   */
  public DatabaseMetaData getMetaData() throws DataSetException {
    return database.getMetaData();
  }

  /**
   * isOpen
   * @return boolean
   */

  public boolean isOpen() {
    return database.isOpen();
  }

  /**
   * Opens our database connection and loads its schema.
   * Note: our Database is reused.
   * @param component (May be null.)  Used as the parent component to a
   *  password dialog, if such is required.
   * @param userName user name (may be null)
   * @param password password (may be null)
   * @param properties connection properties
   * @param positionRelativeTo component the dialogs are positioned relative to
   * @return  true if successful
   */

  public boolean openDatabase(Component component, String userName,
                              String password, Properties properties,
                              Component positionRelativeTo) {
    // Any open connection is closed first so the descriptor can be replaced. proceed records
    // whether credentials were settled: from the password argument, from extended properties, from
    // a stored password, or from the password prompt.
    boolean proceed = false;

    if(isOpen()) {
      closeDatabase();
    }
    try {
      // A fresh descriptor drops the driver, URL, password and properties left over from any
      // earlier connection.
      database.setConnection(new ConnectionDescriptor(""));
    } catch (Exception ex) {}

    // The stored user name and the caller's properties are applied first; an explicit user name, a
    // stored user name or extended properties can replace them below.
    database.getConnection().setUserName (getUserName());
    database.getConnection().setProperties (properties);

    // An explicit password always proceeds. The userName argument replaces the stored user name
    // only when it is also non-null.
    if (password != null) {
      proceed = true;
      database.getConnection().setPassword (password);
      if (userName != null) {
        database.getConnection().setUserName (userName);
      }

    }
    else {
      proceed = true;  // If we've got extended properties, ignore the Default UserName & Password
      // Without extended properties, a stored password or the prompt must succeed. A prompt that
      // is cancelled leaves proceed false and the method returns false.
      if (getUseExtendedProperties() == false) {
        proceed = false;
        // See if we use stored password
        if (Preferences.getRememberPasswords() && getURL() != null) {
          // The stored password is used when the caller names no user or the stored one; any
          // other name brings up the prompt instead.
          String userAndPassword[] = Passwords.getUserAndPassword(getURL());
          if (userAndPassword != null) {
            if (userName == null || userName.equals (userAndPassword[0])) {
              // Check username -- if..otherwise pop up password dialog
              database.getConnection().setUserName (userAndPassword[0]);
              database.getConnection().setPassword (userAndPassword[1]);
              proceed = true;
            }
            else if (PasswordPrompt.invoke(component, Res.bundle.format(41,
                                                     getUrlWithoutPrefix()),
                              database,
                              positionRelativeTo))
             {
                                      proceed = true;
            }
          }
          else {
            if (PasswordPrompt.
                invoke(component,
                       Res.bundle.format(41,
                                         getUrlWithoutPrefix()), database,
                       positionRelativeTo)) {
              proceed = true;
            }
          }
        }
        else {

          if (PasswordPrompt.
              invoke(component,
                     Res.bundle.format(41,
                                       getUrlWithoutPrefix()), database,
                     positionRelativeTo)) {
            proceed = true;
          }
        }
      }
    }

    if (proceed) {
      try {
        // Both branches set the same driver string; an ITS URL additionally initialises the ITS
        // ORB first through MakeSqlDialect.
        if (isITSUrl()) {
          // initialise orb and get connection driver name
          initItsOrb();
          String driverName = getDriver();
          database.getConnection().setDriver (driverName);
        } else {
          // not an ITS url - it is an url to be handled by a driver
          database.getConnection().setDriver (getDriver());
        }

        database.getConnection().setConnectionURL (getURL());
        // PasswordPrompt has already been given the chance to ask, so the connection is told not
        // to prompt again itself.
        database.getConnection().setPromptPassword(false);
        // Non-empty extended properties replace the properties passed in by the caller.
        if (getUseExtendedProperties() && getExtendedProperties().size() > 0) {
          database.getConnection().setProperties (getExtendedProperties());
        }

        loadDatabase (component, positionRelativeTo);


        // Runs only after a successful load. The user name and password saved are the ones the
        // connection ended up using; with the preference off, Passwords.removeAll is called
        // instead of saving.
        if (Preferences.getRememberPasswords()){
          Passwords.save(getURL(), database.getConnection().getUserName(), database.getConnection().getPassword());
        } else {
          Passwords.removeAll();
        }
      }
      catch (Throwable t) {
        // Falls back to toString when the throwable has no message.
        String messStr = t.toString();
        if (t.getMessage() != null) {
          messStr = t.getMessage();
        }

        JOptionPane.showMessageDialog(component,
                                      DBUtilities.getWrappedText(messStr),
                                      Res.bundle.getString(25),
                                      JOptionPane.INFORMATION_MESSAGE);
        // Closes any half-opened connection so that the return value below reports failure.
        try {
          if(isOpen()){
            database.closeConnection();
          }
        }
        catch (Exception en) {}
      }

    }
    // The result comes from the connection state, not from proceed, so a load failure returns
    // false even after proceed was true.
    return isOpen();
  }

/**
 * loadDatabase -- this does the additional work of
 * opening the connection if it is not open.
 * @param component  Component (may be null)
 * @param relativeTo Component (may be null)
 * @throws Exception
 */
  public void loadDatabase (Component component, Component relativeTo) throws Exception {
    // With a positioning component, connecting and loading run under a status dialog. Without one,
    // the work runs on a LoadDatabase thread that the caller waits for.
    if (relativeTo != null) {
      Frame frame = null;
      Dialog dialog = null;
      String errorMessage;
      boolean canceled;
      Exception t;
      ConnectAndLoadStatusDialog connectDialog = null;

      // The dialog needs a Frame or Dialog owner found above component; if there is neither, an
      // exception is thrown before anything is opened.
      frame = DBUtilities.getFrame (component);
      t = null;
      errorMessage = null;
      if (frame != null) {
        connectDialog = new ConnectAndLoadStatusDialog (frame, this);
      }
      else {
        dialog = DBUtilities.getDialog (component);
        if (dialog != null) {
          connectDialog = new ConnectAndLoadStatusDialog (dialog, this);
        }
        else {
          throw new Exception ("");
        }
      }
      // The dialog is expected to do the connecting itself, since this branch never calls
      // openConnection.
      connectDialog.setLocationRelativeTo (relativeTo);
      connectDialog.show();  // acts as a modal dialog, blocking until connecting and loading are completed
      errorMessage = connectDialog.getErrorMessage();
      canceled = connectDialog.isCanceled();
      // The dialog is shut down after its result has been read and before the outcome is turned
      // into an exception.
      connectDialog.shutDown();
      // Cancel takes priority over an error message; both abort before any metadata is read below.
      if (canceled) {
        throw new Exception ("");
      }
      else if (errorMessage != null) {
        // The dialog's own exception is rethrown when there is one; otherwise its message is
        // wrapped in a new Exception.
        t = connectDialog.getError();

        if (t != null) {
          throw t;
        }
        else {
          throw new Exception (errorMessage);
        }
      }
    } else {
      // The connection must be open before LoadDatabase runs.
      if (!isOpen()) {
        database.openConnection();
      }
      // join blocks until loading ends, so this branch runs in the background but is synchronous
      // for the caller.
      Thread loadDatabase = new LoadDatabase(this);
      loadDatabase.start();
      loadDatabase.join();
    }

    // The quote string and mixed-case support are not guarded, so a driver that fails on them
    // fails the whole load. The product and driver details fall back to empty strings instead.
    DatabaseMetaData dmeta = database.getMetaData();
    setIdentifierQuoteString(dmeta.getIdentifierQuoteString());
    try {
      setDatabaseProductVersion(dmeta.getDatabaseProductVersion());
    }
    catch (Exception e) {
      setDatabaseProductVersion ("");
    }
    try {
      setDatabaseProductName(dmeta.getDatabaseProductName());
    }
    catch (Exception e) {
      setDatabaseProductName ("");
    }
    try {
      setDriverVersion(dmeta.getDriverVersion());
    }
    catch (Exception e) {
      setDriverVersion ("");
    }
    setMixedCaseQuotedIdentifiers(dmeta.supportsMixedCaseQuotedIdentifiers());
  }

  /**
   * setURL
   * @param url String
   */

  public void setURL(String url) {
    // Changing the URL always changes the database name, so equalsExceptForExtendedProperties and
    // the tree label follow the new URL.
    this.url = url;
    // the database name is derived from the url
    databaseName = getUrlWithoutPrefix();
  }

  /**
   * getURL
   * @return String
   */

  public String getURL() {
    return url;
  }

  /**
   * toString()- designed to support JTree.
   */

  public String toString() {
    // Used as the JTree node label. A status message takes priority, then the display name, then
    // the database name derived from the URL.
    String result = null;
    if (statusMessage == null) {
      if (displayName == null) {
        result = getDatabaseName();
      }
      else {
        result = displayName;
      }
    }
    else {
      result = statusMessage;
    }

    return result;
  }

  /**
   * clearStatusMessage - as part of the StatusMessage implementation.
   */

  public void clearStatusMessage() {
    this.statusMessage = null;
  }

  /**
   * setStatusMessage -- as part of the StatusMessage implementation.
   */

  public void setStatusMessage (String statusMessage) {
    this.statusMessage = statusMessage;
  }

  /**
   * Returns the properties as a comma-separated list of name=value pairs,
   * without the enclosing braces.
   * @return String
   */
  public static String getStringifiedExtendedProperties (Properties props) {
    // Relies on Properties.toString giving {a=1, b=2}. Stripping the braces gives "a=1, b=2", and
    // an empty set "{}" has length 2 and gives an empty string.
    String propertiesString = (props == null) ? "" :  props.toString();
    return (propertiesString.length() < 3) ? "" : propertiesString.substring (1, propertiesString.length() - 1);
  }

  public String getStringifiedExtendedProperties () {
    return getStringifiedExtendedProperties (getExtendedProperties());
  }

  /**
   * setExtendedProperties - parses a comma-separated list of name=value
   * pairs into the extended properties.
   * @param extProps String
   */
  public void setExtendedProperties (String extProps) {
    // Parses the format that getStringifiedExtendedProperties writes. Example: "a=1, b = 2" gives
    // a=1 and b=2, because names and values are trimmed. A comma inside a value always ends the
    // pair.
    Properties properties = new Properties();

    String working = extProps;
    while (working != null && working.length() > 0) {
      int endOfFirstPair = working.indexOf (',');
      String nameValuePair = null;
      if (endOfFirstPair == -1) { //no more - handle last one
        nameValuePair = working;
      }
      else {
        nameValuePair = working.substring(0, endOfFirstPair);
      }

      // A pair without an equals sign stops the parse, but the pairs already read are kept and
      // applied.
      int endOfName = nameValuePair.indexOf ('=');
      if (endOfName == -1) { // malformed input ... stop
        break;
      }
      String name = nameValuePair.substring(0, endOfName);
      String value = nameValuePair.substring (endOfName + 1);
      name = name.trim();
      value = value.trim();
      // A name given twice keeps its last value; the new set replaces the old properties entirely.
      properties.put (name, value);
      if (endOfFirstPair != -1) { // else last pair
        working = working.substring (endOfFirstPair + 1);
      }
      else {
        working = null;
      }
    }

    setExtendedProperties (properties);
  }

  /**
   * setExtendedProperties
   * @param extendedProperties Properties
   */
  public void setExtendedProperties (Properties extendedProperties) {
    // Stores the object it is given, so later changes to that object change this database's
    // properties as well.
    this.extendedProperties = (extendedProperties == null) ? new Properties() : extendedProperties;
  }

  /**
   * getExtendedProperties
   * @return Properties
   */
  public Properties getExtendedProperties () {
    return extendedProperties;
  }

  /**
   * setPassword
   * @param password String
   */

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * getPassword
   * @return String
   */

  public String getPassword() {
    return password;
  }

  /**
   * setUserName
   * @param userName String
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * getUserName
   * @return String
   */

  public String getUserName() {
    return userName;
  }

  /**
   * setDriver
   * @param driver String
   */

  public void setDriver(String driver) {
    this.driver = driver;
  }

  /**
   * getDriver
   * @return String
   */

  public String getDriver() {
    return driver;
  }

  /**
   * setDatabaseName
   * @param databaseName String
   */

  public void setDatabaseName(String databaseName) {
    this.databaseName = databaseName;
  }

  /**
   * getDatabaseName
   * @return String
   */

  public String getDatabaseName() {
    return databaseName;
  }

  /**
   * isOKToRefresh.  Should be true if we have connected to the database.
   * @return true if it is OK to call our refresh() method.
   */

  public boolean isOKToRefresh() {
    // Refreshing is allowed exactly when the connection is open.
    return isOpen();
  }

  /**
   * refresh - reloads the meta data if the database is open.
   */

  public void refresh() {

    // Does nothing while the connection is closed. The cache is cleared before reloading, and an
    // interrupted wait is ignored.
    if(isOpen()) {
      reset();
      Thread loadDatabase = new LoadDatabase (this);
      loadDatabase.start();
      try {
        loadDatabase.join();
      }
      catch (Exception e) {
      }
    }
  }

  void reregisterDatabase() {
    // Captures the edited values before restoreSavedState overwrites them.
    String saveUrl = getURL();
    String saveDriver = getDriver();
    String saveUserName = getUserName();
    Properties saveExtendedProperties = getExtendedProperties();
    boolean useExtendedProperties = getUseExtendedProperties();

    // The registry entry is dropped while the object still carries its pre-edit URL, driver and
    // user, so the old identity is the one removed.
    restoreSavedState();

    DatabaseRegistry.dropDatabase(this);

    setURL (saveUrl);
    setDriver (saveDriver);
    setUserName (saveUserName);
    databaseName = getUrlWithoutPrefix();
    setExtendedProperties (saveExtendedProperties);
    setUseExtendedProperties (useExtendedProperties);

    // Re-added under the edited values, so the registry reflects the committed edit.
    DatabaseRegistry.addDatabase (this);
  }
  void restoreSavedState() {
    // Copies the pre-edit snapshot back. setURL also recomputes the database name from the saved
    // URL.
    setURL (savedURL);
    setDriver (savedDriver);
    setUserName (savedUserName);
    setUseExtendedProperties (savedUseExtendedProperties);
    setExtendedProperties (savedExtendedProperties);
  }

  void saveState() {
    savedURL = getURL();
    savedDriver = getDriver();
    savedUserName = getUserName();
    savedUseExtendedProperties = getUseExtendedProperties();
    // Cloned because setExtendedProperties keeps the caller's object; without the copy, edits to
    // the live properties would also change the snapshot.
    savedExtendedProperties =
      (getExtendedProperties() == null) ? null : (Properties)getExtendedProperties().clone();
    }

  /**
   * startEditingNewDatabase
   */

  public void startEditingNewDatabase() {
    // beginEdit snapshots the state and marks it dirty, and setNew(true) then flags it as new.
    beginEdit();
    setNew(true);
  }

  /**
   * getUseExtendedProperties
   * @return boolean
   */

  public boolean getUseExtendedProperties() {
    return useExtendedProperties;
  }

  /**
   * setUseExtendedProperties
   * @param useExtendedProperties boolean
   */

  public void setUseExtendedProperties (boolean useExtendedProperties) {
    this.useExtendedProperties = useExtendedProperties;
  }

  /**
   * setNew
   * @param isNew boolean
   */

  public void setNew(boolean isNew) {
    this.newDatabase = isNew;
    // Setting new forces dirty, so commitEdit or rollbackEdit will act on it. Clearing new leaves
    // dirty as it was.
    if (newDatabase) {
      setDirty(newDatabase);
    }
  }

  /**
   * isNew
   * @return boolean
   */
  public boolean isNew() {
    return newDatabase;
  }

  public void setDirty(boolean isDirty) {
    this.dirty = isDirty;
    // Clearing dirty also clears new. The recursion stops there, because setNew(false) never calls
    // back into setDirty.
    if (!this.dirty) {
      setNew(this.dirty);
    }
  }

  /**
   * isDirty
   * @return boolean
   */

  public boolean isDirty() {
    return dirty;
  }

  /**
   * rollbackEdit
   */

  public void rollbackEdit() {
    // Restores the snapshot only when an edit is pending; setDirty(false) then ends the edit and
    // clears new.
    if (isDirty()) {
      restoreSavedState();
      setDirty(false);
    }
  }

  /**
   * commitEdit
   */

  public void commitEdit() {
    // Re-registers only when an edit is pending, then ends the edit.
    if (isDirty()) {
      reregisterDatabase();
      setDirty(false);
    }
  }

  /**
   * beginEdit
   */

  public void beginEdit() {
    // Snapshots only at the start of an edit, so nested beginEdit calls keep the earliest state
    // for rollback.
    if (!isDirty()) {
      saveState();
      setDirty(true);
    }
  }

  /**
   * getSqlDialect
   * @return SqlDialect
   */
  public SqlDialect getSqlDialect() {
    // Stays null while the connection is closed and is created on the first call made while it is
    // open.
    if (sqlDialect == null && isOpen()) {
      sqlDialect = MakeSqlDialect.getSqlDialect(getDatabase());
    }

    return sqlDialect;
  }

  /**
   * setLoaded
   * @param isLoaded boolean
   */

  public void setLoaded(boolean isLoaded) {
    this.loaded = isLoaded;
  }

  /**
   * isLoaded
   * @return boolean
   */

  public boolean isLoaded() {
    return loaded;
  }

  public boolean isDataGatewayParadoxOrDbase() {
    return isDataGatewayParadoxOrDbase (getDriver(), getDatabaseProductName());
  }

  public static boolean isWebLogicDriver (String driver) {
    // Uses substring matching because the driver string can hold several class names joined with
    // ';', as makeITSUrl produces.
    return (driver.indexOf (weblogicDriver) != -1);
  }

  public static boolean isDataGatewayParadoxOrDbase (String driver, String productName) {
    boolean result = false;

    // Both the driver and the product must match: either bridge driver class name anywhere in the
    // driver string, and a product name of exactly DBASE or PARADOX, case-sensitive.
    if ((driver.indexOf (localDriver) != -1) ||
         driver.indexOf (remoteDriver) != -1) {
      result = productName.equals ("DBASE") || productName.equals ("PARADOX");
    }
    return result;
  }

  /**
   * isInterbaseDatabase
   * @return boolean
   */

  public boolean isInterbaseDatabase() {
    // Exact, case-sensitive comparison with the product name from loadDatabase; it is false until
    // that has run.
    return getDatabaseProductName().equals("InterBase");
  }

  public static boolean isODBCDriver (String driver) {
      return (driver.indexOf (odbcDriver) != -1);
  }

  /**
   *  isITSUrl
   * @param url String
   * @return boolean  true if the url-string starts with the
   * ITS url prefix.
   */

  public static boolean isITSUrl (String url) {
    boolean result = false;
    // A null URL gives false.
    if (url != null && url.startsWith (itsUrlPrefix)) {
      result = true;
    }
    return result;
  }

  public boolean isITSUrl() {
    return isITSUrl (getURL());
  }

  String getUrlWithoutPrefix() {
    String result = "";
    if (url != null) {
      result = url;
      // jdbc:odbc:x gives odbc:x. A URL that is exactly jdbc: is returned unchanged, and a null
      // URL gives an empty string.
      if (result.startsWith (jdbcPrefix) &&
          result.length() > jdbcPrefix.length()) {
        result = result.substring (jdbcPrefix.length());
      }
    }
    return result;
  }

  public void makeITSUrl() {
    if (isITSUrl() == false) {
      // Drops as many characters as jdbc: is long, so the URL is expected to start with that
      // prefix. Example: jdbc:odbc:x becomes jdbc:inprise:its_direct:odbc:x.
      String subUrl = getURL().substring(jdbcPrefix.length());
      setURL (itsUrlPrefix + subUrl);
      if (getDriver().indexOf (itsDriver) == -1) {  // Make sure the driver list contains the ITS
                                                    // driver -- append to string if necessary
        setDriver (getDriver() + ";" + itsDriver);
      }
    }
  }

  /**
   * getDatabaseInfo
   * @return this DatabaseInfo
   */

  public DatabaseInfo getDatabaseInfo() {
    return this;
  }

  /**
   * isIncompleteDatabaseTutorial
   * @param dbInfo DatabaseInfo
   * @return boolean, always false
   */
  public static boolean isIncompleteDatabaseTutorial(DatabaseInfo dbInfo) {
    boolean result = false;

    if (dbInfo.getURL().equals(tutorialUrl)) {
    }

    return result;
  }

  public static void initItsOrb() {
    MakeSqlDialect.initItsOrb();
  }

  public static DatabaseInfo getSampleDatabaseInfo() {
    // Uses Res.bundle string 22 as the URL, with an empty driver, an empty user and no properties.
    return new DatabaseInfo (Res.bundle.getString(22), "", "", new Properties());
  }

  /**
   * Constructor.
   * @param database The Database object, which we take all info from.
   * @param name The display name.
   * Call the refresh method to recreate the meta-data info.
   */

  public DatabaseInfo(Database database, String name) {
    // The given Database is kept and shared rather than copied. Settings are read from its
    // connection only if it has one; otherwise they stay null.
    this.database = database;
    if (database.getConnection() != null ) {
      this.driver = database.getConnection().getDriver();
      this.userName = database.getConnection().getUserName();
      this.url = database.getConnection().getConnectionURL();
      // The connection's Properties object is stored directly, so it stays shared with the
      // connection.
      setExtendedProperties (database.getConnection().getProperties());
    }
    this.databaseName = getUrlWithoutPrefix();
    jdbcExplorerMetaData = new JDBCMetaData (this);
    this.displayName = name;
  }

  /**
   * copy constructor
   * @param databaseInfo DatabaseInfo
   */
  public DatabaseInfo (DatabaseInfo databaseInfo) {
    // Settings and password are copied, but the new instance gets its own Database. The extended
    // properties object is shared with the source.
    this (databaseInfo.getURL(), databaseInfo.getDriver(),
          databaseInfo.getUserName(), databaseInfo.getPassword(),
          databaseInfo.getExtendedProperties());
  }

  /**
   *  constructor
   * @param url String
   * @param driver String
   * @param userName String
   * @param password String
   * @param extendedProperties Properties
   */
  public DatabaseInfo(String url, String driver,
                String userName, String password,
                Properties extendedProperties) {
    this (url, driver, userName, extendedProperties);
    // Without this step the password keeps its default empty string, as it does with the
    // four-argument constructor.
    this.password = password;
  }

  /**
   * constructor
   * @param url String
   * @param driver String
   * @param userName String
   */
  public DatabaseInfo(String url, String driver,
               String userName, Properties properties) {
    // Creates a new, unconnected Database; nothing is opened until openDatabase or loadDatabase is
    // called.
    this.driver = driver;
    this.userName = userName;
    this.url = url;
    setExtendedProperties (properties);
    this.databaseName = getUrlWithoutPrefix();
    database = new Database();
    jdbcExplorerMetaData = new JDBCMetaData (this);
  }

  /**
   * These driver class names are matched as substrings of the driver string by the static checks
   * below.
   */
  static String weblogicDriver = "weblogic.jdbc.mssqlserver4.Driver";

  static String odbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";

  static String remoteDriver = "borland.jdbc.Broker.RemoteDriver";

  static String localDriver = "borland.jdbc.Bridge.LocalDriver";

  static String itsDriver =  "com.borland.its.jdbcDirect.InpriseDriver";

  static String tutorialUrl = "jdbc:odbc:dataset tutorial";

  /**
   * makeITSUrl puts this prefix in place of jdbcPrefix, and isITSUrl tests URLs against it.
   */
  static String itsUrlPrefix = "jdbc:inprise:its_direct:";

  static String jdbcPrefix = "jdbc:";

}
