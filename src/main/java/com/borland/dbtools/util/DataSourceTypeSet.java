/*
 * Keeps a registry of data source types keyed by type name, seeded with built-in types when
 * constructed and extendable through addDataSourceType. store flattens every type into Properties
 * keys such as type.0.name and type.0.<kind>.0.value.type, numbering types and each type's
 * properties from zero. load reads such keys back and merges them into the registry. Each key
 * finds its type or property name through the sibling name entry under the same numbered prefix,
 * so keys can arrive in any enumeration order. Types are merged by name, so a loaded type with a
 * built-in name updates that entry rather than adding a second one.
 */
package com.borland.dbtools.util;

import com.borland.dbtools.util.cons.DataSourcePropertyKind;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The DataSourceTypeSet class contains DataSource types and their properties.
 * <p>
 * A type of DataSource is determined by concrete DataSource and DataSourceRepository implementation classes
 * and by particular DataSource specific properties. The TypeSet supplies these Class names
 * and access for adding new types or retrieving their properties.
 */
public class DataSourceTypeSet {
  /**
   * Maps type name to DataSourceType; a type added under an existing name replaces the earlier
   * one.
   */
  private Hashtable dataSourceTypes;

  public DataSourceTypeSet() {
    dataSourceTypes = new Hashtable();
    // Runs in the constructor, so every new set starts with the built-in types before any load or
    // add.
    registerDefaultTypes();
  }

  /**
   * Add a DataSourceType to the Set of DataSource Types
   * @param dsType DataSourceType to be added
   */
  public void addDataSourceType(DataSourceType dsType) {
    // Keys by dsType.name, so the name must be set first; Hashtable rejects a null key with
    // NullPointerException.
    dataSourceTypes.put(dsType.name, dsType);
  }

  /**
   * Returns the live table itself, so changes made through it change this set.
   */
  public Hashtable getDataSourceTypes()
  {
	return dataSourceTypes;
  }

  /**
   * Get a DataSourceType for a particular type name
   * @param dsTypeName the name of the type identifying its definition
   * @return the type definition if any, otherwise null
   */
  public DataSourceType getDataSourceType(String dsTypeName){
    // An unknown name is not an error; the lookup simply yields null.
    Object ret = dataSourceTypes.get(dsTypeName);
    return ((ret != null)? (DataSourceType)ret : null);
  }


  /**
   * Writes each property type's name, value type, default text and description under keys built by
   * appending to the given prefix.
   */
  private void storePropertyTypeEntries(Properties p, String prefix, Hashtable table) {
    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      DataSourcePropertyType entry = (DataSourcePropertyType) e.nextElement();
      p.put(prefix + "name", entry.name);
      p.put(prefix + "value.type", entry.valueType);
      p.put(prefix + "value.default", entry.valueDefault.toString());
      p.put(prefix + "description", entry.description);
    }
  }

  /**
   * Writes one type's names, its property types and, when set, its URL pattern and driver class
   * under keys rooted at type.<typeNo>.<category>.<itemNo>.
   */
  private void storeType(Properties p, String category, int typeNo, int itemNo, DataSourceType dsType) {
    String prefix = "type." + typeNo + '.' + category + '.' + itemNo;

	p.put(prefix + "name", dsType.name);
	p.put(prefix + "datasource.classname", dsType.dataSourceClassName);
	p.put(prefix + "repository.classname", dsType.repositoryClassName);

	if(dsType.dataSourcePropertyTypes != null ) {
		storePropertyTypeEntries(p, prefix, dsType.dataSourcePropertyTypes);
	}

	if(dsType.urlPattern != null )
		p.put(prefix + "url.pattern", dsType.urlPattern);
	if(dsType.driverClassName != null )
		p.put(prefix + "driver.classname", dsType.driverClassName);
  }


  private final void registerDefaultTypes() {
	Properties p = new Properties();
    // Only each class's name is kept, so the registered types refer to classes by name.
    String jdbcDataSourceClassName = com.borland.javax.sql.JdbcDataSource.class.getName();
    String memoryRepositoryClassName = com.borland.dx.util.MemoryDataSourceRepository.class.getName();
    String booleanClassName = Boolean.class.getName();
    String stringClassName = String.class.getName();
    String integerClassName = Integer.class.getName();

	// JDataStore
    final String DATABASENAME = "DatabaseName";
	final String USER = "user";
	final String PASSWORD = "password";
	final String READONLY = "readonly";
	final String MINCACHESIZE = "minCacheSize";
	final String MAXSORTBUFFER = "maxSortBuffer";
	final String SHUTDOWNSERVER = "shutdownServer";
	final String TEMPDIR = "tempDir";
	final String CREATE = "create";

    int index = 0;
	DataSourceType dsType = new DataSourceType();
	dsType.name = "JDataStore";
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	dsType.repositoryClassName = memoryRepositoryClassName;
	// The database path is this type's one DATASOURCE-kind property; user, password and the tuning
	// flags are EXTENDED.
	dsType.dataSourcePropertyTypes.put(DATABASENAME, new DataSourcePropertyType(  DATABASENAME, stringClassName, null, "Database path", null, DataSourcePropertyKind.DATASOURCE    ));
	dsType.dataSourcePropertyTypes.put(USER,         new DataSourcePropertyType(  USER,         stringClassName, null, "User of the database", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(PASSWORD,     new DataSourcePropertyType(  PASSWORD,     stringClassName, null, "Holds a password value", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(READONLY,     new DataSourcePropertyType(  READONLY,     booleanClassName,null, "Sets the target database read-only", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(MINCACHESIZE, new DataSourcePropertyType(  MINCACHESIZE, integerClassName,null, "Sets a value of a cache size", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(MAXSORTBUFFER, new DataSourcePropertyType( MAXSORTBUFFER, integerClassName,null, "set a value of a sort buffer", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(SHUTDOWNSERVER, new DataSourcePropertyType(SHUTDOWNSERVER, booleanClassName,null, "Sets whether server should be shutdown", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(TEMPDIR,      new DataSourcePropertyType(  TEMPDIR,     stringClassName,null, "Specifies temprorary directory", null, DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(CREATE,       new DataSourcePropertyType(  CREATE,     booleanClassName, null, "Create a database if it does not exist", null, DataSourcePropertyKind.EXTENDED));

	addDataSourceType(dsType);

    final String HOSTNAME = "hostname";
    final String DATABASE = "database";
    final String INTERBASE_LONGNAME = "InterBase URL";
    final String INTERBASE_DRIVERCLASSNAME = "interbase.interclient.Driver";
    // Placeholders are a URL-kind property name between percent signs, here %hostname% and
    // %database% for the two properties added below.
    final String INTERBASE_URLPATTERN = "jdbc:interbase://%" + HOSTNAME + "%/%" + DATABASE + "%";

	// InterBase
	dsType = new DataSourceType();
	// This name differs from the next type's, so both entries stay registered side by side.
	dsType.name = INTERBASE_LONGNAME;
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	dsType.repositoryClassName = memoryRepositoryClassName;
	dsType.driverClassName = INTERBASE_DRIVERCLASSNAME;
	dsType.urlPattern = INTERBASE_URLPATTERN;
	dsType.dataSourcePropertyTypes.put(HOSTNAME, new DataSourcePropertyType(  HOSTNAME, stringClassName, null, "Host name", null, DataSourcePropertyKind.URL));
	dsType.dataSourcePropertyTypes.put(DATABASE, new DataSourcePropertyType(DATABASE, stringClassName, null, "Database", null, DataSourcePropertyKind.URL));

	addDataSourceType(dsType);

	// InterBase
    final String INTERBASE_DATASOURCECLASSNAME = "interbase.interclient.datasource";
    final String SERVERNAME = "ServerName";

	dsType = new DataSourceType();
	dsType.name = "InterBase";
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	dsType.repositoryClassName = memoryRepositoryClassName;
	dsType.driverClassName = INTERBASE_DATASOURCECLASSNAME;
	dsType.dataSourcePropertyTypes.put(SERVERNAME, new DataSourcePropertyType(SERVERNAME,stringClassName,null,"InterBase Server Name",null,DataSourcePropertyKind.EXTENDED));
	dsType.dataSourcePropertyTypes.put(DATABASENAME, new DataSourcePropertyType(DATABASENAME,stringClassName,null,"InterBase Database Name",null,DataSourcePropertyKind.EXTENDED));

	addDataSourceType(dsType);

	// ODBC
    final String DATASOURCENAME = "datasourcename";

	dsType = new DataSourceType();
	dsType.name = "ODBC";
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	// Names a second repository class instead of the memory repository the other types use.
	dsType.repositoryClassName = com.borland.dx.util.OdbcDataSourceRepository.class.getName();
	dsType.driverClassName = "sun.jdbc.odbc.JdbcOdbcDriver";
	// The URL carries a single %datasourcename% placeholder.
	dsType.urlPattern = "odbc:%" + DATASOURCENAME +"%";
	dsType.dataSourcePropertyTypes.put(DATASOURCENAME, new DataSourcePropertyType(  DATASOURCENAME, stringClassName, null, "ODBC data source name", null, DataSourcePropertyKind.URL));

	addDataSourceType(dsType);

    final String PORT = "port";

	dsType = new DataSourceType();
	dsType.name = "Oracle";
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	dsType.repositoryClassName = memoryRepositoryClassName;
	dsType.driverClassName = "oracle.jdbc.driver.OracleDriver";
	dsType.urlPattern = "oracle:thin:@%"+HOSTNAME+"%:%"+ PORT+"%:ORCL";
	dsType.dataSourcePropertyTypes.put(HOSTNAME, new DataSourcePropertyType( HOSTNAME, stringClassName, null, "Host name", null, DataSourcePropertyKind.URL));
	// Defaults are held as text even for integer-typed properties; store writes them as given.
	dsType.dataSourcePropertyTypes.put(PORT, new DataSourcePropertyType( PORT, integerClassName, "1521", "Port number" , null, DataSourcePropertyKind.URL));

	addDataSourceType(dsType);

	// Sybase
    final String SYBASE = "Sybase";
	dsType = new DataSourceType();
	dsType.name = SYBASE;
	dsType.dataSourceClassName = jdbcDataSourceClassName;
	dsType.repositoryClassName = memoryRepositoryClassName;
	dsType.driverClassName = "com.sybase.jdbc.SybDriver";
	dsType.urlPattern = "sybase:Tds:%"+HOSTNAME+"%:%"+PORT+"%";
	dsType.dataSourcePropertyTypes.put(HOSTNAME, new DataSourcePropertyType( HOSTNAME, stringClassName, null, "Host name", null, DataSourcePropertyKind.URL));
	dsType.dataSourcePropertyTypes.put(PORT, new DataSourcePropertyType( PORT, integerClassName, "2025", "Port number" , null, DataSourcePropertyKind.URL));

	addDataSourceType(dsType);
  }



  /**
   * Store all DataSource type definition on a Properties object
   * @param p  a Properties instances to store into
   */
  public void store(Properties p) {
	// Counts only stored types, so numbering stays contiguous when an unnamed type is skipped;
	// Hashtable enumeration order decides which type gets which number.
	int index = 0;
	for (Enumeration e = dataSourceTypes.elements(); e.hasMoreElements();) {
		// The third stored type, for example, gets prefix type.2., giving keys like type.2.name
		// and type.2.url.pattern.
		String prefix = "type."+index+'.';

		DataSourceType dsType = (DataSourceType) e.nextElement();

		if (dsType.name != null) {
			putIfNotNull(p, prefix + "name", dsType.name);
			putIfNotNull(p, prefix + "datasource.classname", dsType.dataSourceClassName);
			putIfNotNull(p, prefix + "repository.classname", dsType.repositoryClassName);
			putIfNotNull(p, prefix + "driver.classname", dsType.driverClassName);
			putIfNotNull(p, prefix + "url.pattern", dsType.urlPattern);
			storeTypeProperties(p, prefix, dsType.dataSourcePropertyTypes);
			index++;
		}
	}
  }

  /**
   * One counter numbers properties across all kinds, so a type with one URL property and one
   * EXTENDED property yields numbers 0 and 1 under different kind segments, in the table's
   * enumeration order.
   */
  private void storeTypeProperties(Properties p, String prefix, Hashtable table) {
	if( table != null) {
		int index = 0;
		for (Enumeration e = table.elements(); e.hasMoreElements();) {
		  DataSourcePropertyType entry = (DataSourcePropertyType) e.nextElement();
		  // entry.kind must be non-null; its text sits between the type prefix and the property
		  // number.
		  String localprefix = prefix + entry.kind.toString() + '.' + index + '.';

		  if (entry.name != null) {
			putIfNotNull(p, localprefix + "name", entry.name);
			putIfNotNull(p, localprefix + "value.type", entry.valueType);
			// valueDefault is stored as the object itself, which for built-in and loaded entries
			// is a String or null.
			putIfNotNull(p, localprefix + "value.default", entry.valueDefault);
			putIfNotNull(p, localprefix + "description", entry.description);

			index++;
		  }
		}
	}
  }

  /**
   * Properties, like Hashtable, rejects null values, so absent fields are simply not written and
   * come back as null on load.
   */
  private void putIfNotNull(Properties p, String key, Object obj) {
	if( obj != null) p.put(key, obj);
  }


  /**
   * Load DataSource type definitions from a Properties object.
   * Keys starting with "type" are merged into the existing definitions.
   * @param p a Properties instances to load from
   */
  public void load(Properties p) {
	// Keys are visited in hash order and each is handled on its own, so a type or property is
	// created by whichever of its keys is seen first.
	for(Enumeration e = p.keys(); e.hasMoreElements(); ) {
		String key = e.nextElement().toString();
		// Only keys starting with type are read; other entries in p are left alone.
		if( key.startsWith("type") ){ loadType(p, key); }
	}
  }

  private void loadType(Properties p, String key) {
	String value = p.getProperty(key);
	// start is 4, the position of the dot after type, from which readTypeName and the keyword
	// searches begin.
	int start = "type".length();
	// For key type.0.url.pattern this reads the value of type.0.name.
	String typeName = readTypeName(p, key, start);

	DataSourceType dsType = (DataSourceType)dataSourceTypes.get(typeName);
	// A type first met in p is registered with only its name; its other keys fill in the fields as
	// they are visited.
	if( dsType == null) {
	  dsType = new DataSourceType();
	  dsType.name = typeName;
	  addDataSourceType(dsType);
	}

	int index;
    // A property key is recognized by holding a kind's text after the type prefix; the first kind
    // in ordinal order that matches wins.
    for( int i=0; i<DataSourcePropertyKind.size(); i++) {
      DataSourcePropertyKind kind = DataSourcePropertyKind.byOrd(i);
      if( (index = key.indexOf(kind.toString(), start)) > 0 ) {
        // Passing the position just past the kind text lets readTypeName find that property's own
        // name entry rather than the type's.
        loadPropertyType(p, dsType.dataSourcePropertyTypes, key, index + kind.toString().length(), value, kind);
        break;
      }
    }

	// Three of these field words end in name, so the bare name check must come last; it only stops
	// the chain.
	if( (index = key.indexOf("datasource.classname", start)) > 0) dsType.dataSourceClassName = value;
	else if( (index = key.indexOf("repository.classname", start)) > 0) dsType.repositoryClassName = value;
	else if( (index = key.indexOf("driver.classname", start)) > 0) dsType.driverClassName = value;
	else if( (index = key.indexOf("url.pattern", start)) > 0) dsType.urlPattern = value;
	else if( (index = key.indexOf("name", start)) > 0) ; // ignore, should be equal to typeName
  }

  /**
   * Resolves the property through the name entry under its numbered prefix, then copies the one
   * attribute this key carries.
   */
  private void loadPropertyType(Properties p, Hashtable propertyTypes, String key, int start, String value, DataSourcePropertyKind kind)
  {
	// For type.0.<kind>.1.description, start points at the dot after the kind, so this reads
	// type.0.<kind>.1.name.
	String typeName = readTypeName(p, key, start);
	DataSourcePropertyType pType = findPropertyType(p, propertyTypes, typeName, kind);

	// load pType attributes
	if( !key.endsWith("name") ) {
	  // A name key needs no copy, since findPropertyType already created the property with that
	  // name.
	  if( key.endsWith("value.type") ) pType.valueType  = value;
	  else if( key.endsWith("value.default") ) pType.valueDefault = value;
	  else if( key.endsWith("description") ) pType.description = value;
	}
  }

  /**
   * Returns the property stored under typeName with that kind, or creates one with that name and
   * kind and adds it to the table in place of any entry of another kind.
   */
  private final DataSourcePropertyType findPropertyType(Properties p, Hashtable propertyTypes, String typeName, DataSourcePropertyKind kind) {
	DataSourcePropertyType dsPropertyType = null;
    Object ret = null;

    do {
      ret = propertyTypes.get(typeName);
      dsPropertyType = (ret != null && ((DataSourcePropertyType)ret).kind == kind)? (DataSourcePropertyType)ret : null;
    } while( dsPropertyType != null && dsPropertyType.kind != kind);

	// A property first met through any of its keys is created here, so its later attribute keys
	// find it.
	if( dsPropertyType == null) {
	  dsPropertyType = new DataSourcePropertyType(typeName, kind);
	  propertyTypes.put(typeName, dsPropertyType);
	}

	return dsPropertyType;
  }

  // Looks up the "name" entry sharing the key's prefix up to the first '.' after firstIndexOf
  private final String readTypeName(Properties p, String key, int firstIndexOf)
  {
	// Cuts the key after the first dot past firstIndexOf and appends name: for
	// type.0.driver.classname and firstIndexOf 4, the search from 5 finds the dot at 6, giving
	// type.0.name. Yields null when that name entry is absent.
	return p.getProperty(key.substring(0, key.indexOf('.', firstIndexOf+1)+1) + "name" );
  }


  public String toString()
  {
	// A fixed label, not derived from the registered types.
	return "Database Types";
  }
}
