/*
 * Keeps a tree of metadata nodes, each tied to a MetaDataType, and resolves MetaDataScope paths
 * against it to open DataSet views of rows. open must run first: it opens the driver, creates the
 * table-type, column-type and driver-property datasets in the store under storeNamePrefix, loads
 * driver properties, fetches MetaDataProperties and builds the tree. getScopeView and insertTo
 * refuse to run on a closed cache. Saving is handed to MetaDataResolutionManager, and insertTo
 * copies a scope subtree into another cache on a different store. Driver, store and prefix may
 * only be set while closed.
 */
package com.borland.dbtools.metadata;

import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;

import java.io.PrintWriter;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class MetaDataCache
{
  MetaDataDriver metaDataDriver;
  /**
   * Maps each registered node name to its MetaDataType and is filled by registerNode during
   * buildScopeTree; a second node with the same name overwrites the entry, and close sets the map
   * to null after closing every value.
   */
  private Hashtable metaDataTypes;
  MetaDataProperties metaDataProperties;
  private TypeInfoDataSet columnTypesSet;
  /**
   * Built lazily by getColumnTypesHashTable and keyed by Integer DATA_TYPE; close drops it, so the
   * next request rebuilds it.
   */
  private Hashtable columnTypesByCode;
  private TableTypeDataSet tableTypesSet;
  /**
   * Holds the first two columns of driverPropertiesSet as name and value, and is read by the typed
   * property getters.
   */
  private Properties driverProperties;
  private DriverPropertiesDataSet driverPropertiesSet;
  private TypeInfoCache typeInfoCache;
  /**
   * Data source node at the top of the tree; a node's first child is reached through child and its
   * later siblings through next.
   */
  MetaDataNode rootNode;
  boolean opened;
  Store store;
  /**
   * Must be set whenever store is set, or open fails; isSameCacheStore also compares it.
   */
  String storeNamePrefix;
  private PrintWriter printWriter;

  boolean getBooleanProperty(String name)
  {
    // A missing property reads as false, since Boolean.valueOf of null is false; any text other
    // than "true", ignoring case, is also false.
    return Boolean.valueOf(driverProperties.getProperty(name)).booleanValue();
  }

  String getDriverProperty(String name)
  {
    return driverProperties.getProperty(name);
  }

  int getIntProperty(String name)
  {
    // Unlike the boolean getter, a missing or non-numeric value throws NumberFormatException.
    return Integer.parseInt(driverProperties.getProperty(name));
  }

  final TypeInfoCache getTypeInfoCache()
  {
    // Created on first request and kept until close, which closes it and clears the field.
    if(typeInfoCache == null)
      typeInfoCache = new TypeInfoCache(this);
    return typeInfoCache;
  }

  public void setPrintWriter(PrintWriter writer)
  {
    printWriter = writer;
  }

  public void saveAll(MetaDataScope scope, PrintWriter writer, boolean saveToDriver)
  {
    MetaDataResolutionManager manager = new MetaDataResolutionManager();
    manager.setSourceCache(this);
    // This call is the only step that differs from saveChanges; saveToDriver is passed straight to
    // setSaveToDriver.
    manager.setSaveAll(true);
    manager.setOutputWriter(writer);
    manager.setSourceScope(scope);
    manager.setSaveToDriver(saveToDriver);
    manager.save();
  }

  public void saveChanges(MetaDataScope scope, PrintWriter writer, boolean saveToDriver)
  {
    MetaDataResolutionManager manager = new MetaDataResolutionManager();
    manager.setSourceCache(this);
    manager.setOutputWriter(writer);
    manager.setSourceScope(scope);
    manager.setSaveToDriver(saveToDriver);
    manager.save();
  }

  public void validateScope(MetaDataScope scope)
  {
    scope.validate();
  }

  public DataSet getScopeView(MetaDataScope scope)
  {
    checkOpen();
    validateScope(scope);
    MetaDataNode node = getNode(scope);
    // An unknown scope throws here; otherwise the node's type opens the view for that scope.
    if(node == null)
      throwScopeNotFound(scope);
    return node.type.openView(scope);
  }

  /**
   * Clears cached rows depth-first: for every row, the scope extended with the row's column 0 is
   * refreshed before this scope's own rows are emptied. A scope with no node does nothing, and the
   * view is closed in finally even when a nested refresh throws.
   */
  public void refreshScopeView(MetaDataScope scope)
  {
    DataSet dataset = null;
    MetaDataNode node = getNode(scope);
    try
    {
      if(node != null)
      {
        dataset = getScopeView(scope);
        if(node.child != null)
          for(; dataset.inBounds(); dataset.next())
            refreshScopeView(scope.pushScope(dataset.getString(0)));

        node.type.removeRow();
        dataset.emptyAllRows();
      }
    }
    finally
    {
      closeSet(dataset);
    }
  }

  public DataSet getSchemas()
  {
    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("SCHEMA");
    return getScopeView(scope);
  }

  /**
   * Only opens views: each scope reached goes to getScopeView, and the scope is extended with each
   * row's column 0 while the first child of the node findNode returns still has children, so the
   * last level is opened without further recursion.
   */
  public void loadMetaData(MetaDataScope scope)
  {
    DataSet dataset = null;
    MetaDataNode node = findNode(scope).child;
    try
    {
      dataset = getScopeView(scope);
      if(node.child != null)
        for(; dataset.inBounds(); dataset.next())
          loadMetaData(scope.pushScope(dataset.getString(0)));

    }
    finally
    {
      closeSet(dataset);
    }
  }

  /**
   * Opening and closing the driver-property and column-type views fills both cached sets when they
   * are empty; then each schema is loaded in turn through one reused scope whose schema name is
   * overwritten per row.
   */
  public void loadAllMetaData()
  {
    getDriverProperties().close();
    getColumnTypes().close();
    MetaDataScope scope = new MetaDataScope();
    DataSet dataset = null;
    try
    {
      dataset = getSchemas();
      while(dataset.inBounds()) 
      {
        String schemaName = dataset.getString(0);
        scope.setSchemaName(schemaName);
        loadMetaData(scope);
        dataset.next();
      }
    }
    finally
    {
      closeSet(dataset);
    }
  }

  /**
   * Walks source and target in step: rows of this cache'schemaName source view are copied into the target
   * cache'schemaName view, then both scopes are extended with the row'schemaName column 0 and the walk recurses
   * while the target child node has children. Rows are copied only when the target child type is
   * loadable, but non-loadable levels are still walked. Nothing happens when the target scope has
   * no children in the target cache.
   */
  private void copyScopeTree(MetaDataScope sourceScope, MetaDataCache targetCache, MetaDataScope targetScope)
  {
    DataSet sourceView = null;
    DataSet targetView = null;
    if(targetCache.hasChildren(targetScope))
    {
      MetaDataNode targetParent = targetCache.getRequiredNode(targetScope);
      MetaDataNode targetNode = targetParent.type.findChild(targetParent, targetScope.getLastElement());
      boolean loadable = targetNode.type.isLoadable();
      try
      {
        sourceView = getScopeView(sourceScope);
        targetView = targetCache.getScopeView(targetScope);
        while(sourceView.inBounds()) 
        {
          if(loadable)
          {
            targetView.insertRow(false);
            ((ReadRow)sourceView).copyTo(targetView);
            // Runs after copyTo, so any values the target type writes from the scope replace the
            // copied ones.
            targetNode.type.copyScopeTo(targetScope, targetView);
            targetView.post();
            targetView.last();
          }
          if(targetNode.child != null)
            copyScopeTree(sourceScope.pushScope(sourceView.getString(0)), targetCache, targetScope.pushScope(sourceView.getString(0)));
          sourceView.next();
        }
      }
      finally
      {
        closeSet(sourceView);
        closeSet(targetView);
      }
    }
  }

  /**
   * Accepts null, so finally blocks can call it when an earlier step threw before the view was
   * opened.
   */
  private void closeSet(DataSet dataset)
  {
    if(dataset != null)
      dataset.close();
  }

  public void insertTo(MetaDataScope sourceScope, MetaDataCache targetCache, MetaDataScope targetScope)
  {
    // The same instance, or a cache sharing this cache's DataStore and prefix, is refused before
    // any open or scope check.
    if(isSameCacheStore(targetCache))
      throw new MetaDataException(Res.bundle.getString(31));
    checkOpen();
    targetCache.checkOpen();
    validateScope(sourceScope);
    validateScope(targetScope);
    // The clones keep the caller's scopes unchanged by the schema edits and pushes below.
    sourceScope = sourceScope.cloneScope();
    targetScope = targetScope.cloneScope();
    // When the target lacks schema support, its user name becomes the schema; if the target scope
    // still has no schema, the source schema is taken.
    if(!targetCache.metaDataProperties.supportsSchemas)
      targetScope.setSchemaName(targetCache.metaDataProperties.userName);
    if(targetScope.getSchemaName() == null)
      targetScope.setSchemaName(sourceScope.getSchemaName());
    int sourceDepth = sourceScope.getDepth();
    int targetDepth = targetScope.getDepth();
    // The target may be shallower than the source but not deeper; e.g. source depth 3 and target
    // depth 1 pass, and the loop below pushes source elements 2 and 3 onto the target.
    if(sourceDepth < targetDepth)
      throw new MetaDataException(Res.bundle.format(37, sourceScope, targetScope));
    DataSet schemas = targetCache.getSchemas();
    MetaDataScope schemaScope = new MetaDataScope();
    schemaScope.setDataSourceObject("SCHEMA");
    MetaDataNode schemaNode = targetCache.getNode(schemaScope);
    try
    {
      // An empty target schema list gets one row built from the target scope before any deeper
      // insert.
      if(schemas.getLongRowCount() == 0)
      {
        schemas.insertRow(false);
        schemaNode.type.copyScopeTo(targetScope, schemas);
        schemas.post();
      }
    }
    finally
    {
      schemas.close();
    }
    // Each pushed level must already exist as a node in the target tree, else a MetaDataException
    // names the missing element; a row for that level is then appended at the end of its view.
    while(targetDepth < sourceDepth) 
    {
      targetDepth++;
      targetScope.push(sourceScope.getElement(targetDepth));
      MetaDataNode levelNode = targetCache.findNodeOrNull(targetScope);
      if(levelNode == null)
        throw new MetaDataException(Res.bundle.format(33, targetScope.getLastElement(), sourceScope));
      DataSet levelView = targetCache.getScopeView(targetScope);
      levelView.last();
      MetaDataType levelType = targetCache.getRequiredNode(targetScope).type;
      try
      {
        levelView.insertRow(false);
        levelType.copyScopeTo(targetScope, levelView);
        levelView.post();
      }
      finally
      {
        closeSet(levelView);
      }
    }
    copyScopeTree(sourceScope, targetCache, targetScope);
  }

  /**
   * Counts the sibling chain first to size the array, then fills it in chain order. For scopes
   * deeper than one element the walk goes one level further, taking names from the children of the
   * found node's first child. An unknown scope returns null.
   */
  String[] getChildNames(MetaDataScope scope)
  {
    MetaDataNode node = findNode(scope);
    if(node == null)
      return null;
    int count = 0;
    MetaDataNode firstChild = node.child;
    if(scope.getDepth() > 1)
      firstChild = firstChild.child;
    for(MetaDataNode child = firstChild; child != null; child = child.next)
      count++;

    String names[] = new String[count];
    int j = 0;
    for(MetaDataNode child = firstChild; child != null; child = child.next)
      names[j++] = child.name;

    return names;
  }

  StorageDataSet getScopeStorage(MetaDataScope scope)
  {
    // A null scope, or one without a node, yields null; otherwise the node type's backing
    // StorageDataSet is returned.
    if(scope.isNull())
      return null;
    MetaDataNode node = findNode(scope);
    if(node == null)
      return null;
    else
      return node.type.getDataSet();
  }

  // Walks down the node tree along the scope's elements, starting after the data source element
  MetaDataNode findNode(MetaDataScope scope)
  {
    MetaDataNode node = rootNode;
    int i = 1;
    String elements[] = scope.elements;
    String element = elements[i];
    // Each pass checks getChildMatch before stepping to findChild, and it returns early when the node
    // has no children or the scope has no next element. For elements {source, schema, X} with
    // nothing after X, the loop returns the node reached for schema, the parent level of X. With
    // no element after the source it returns rootNode.
    for(; element != null && node != null; node = node.type.findChild(node, element), element = elements[i])
    {
      if(node.type.getChildMatch(node, element) == null)
        return null;
      if(node.child == null)
        return node;
      i++;
      if(i >= elements.length || elements[i] == null)
        return node;
    }
    return node;
  }

  public boolean hasChildren(MetaDataScope scope)
  {
    MetaDataNode node = findNode(scope);
    return node != null && node.child != null;
  }

  /**
   * The same instance is always true; otherwise both stores must be set, are cast to
   * DataStoreConnection, and must share one DataStore with equal prefixes.
   */
  public boolean isSameCacheStore(MetaDataCache other)
  {
    boolean same = false;
    if(other == this)
    {
      same = true;
    } else
    {
      if(other.getStore() == null || getStore() == null)
        return false;
      DataStoreConnection thisConnection = (DataStoreConnection)getStore();
      DataStoreConnection otherConnection = (DataStoreConnection)other.getStore();
      if(thisConnection.getDataStore() == otherConnection.getDataStore() && storeNamePrefix.equals(other.storeNamePrefix))
        same = true;
    }
    return same;
  }

  MetaDataNode getNode(MetaDataScope scope)
  {
    // A null scope maps to rootNode; otherwise the parent found by findNode is asked for the child
    // named by the last element, which may be null, as getScopeView checks.
    if(scope.isNull())
      return rootNode;
    MetaDataNode node = getRequiredNode(scope);
    return node.type.findChild(node, scope.getLastElement());
  }

  private final void throwScopeNotFound(MetaDataScope scope)
  {
    throw new MetaDataException(Res.bundle.format(42, scope));
  }

  MetaDataNode getRequiredNode(MetaDataScope scope)
  {
    MetaDataNode node = findNodeOrNull(scope);
    if(node == null)
      throwScopeNotFound(scope);
    return node;
  }

  private MetaDataNode findNodeOrNull(MetaDataScope scope)
  {
    MetaDataNode node = findNode(scope);
    if(node == null)
      return null;
    else
      return node;
  }

  public Hashtable getMetaDataTypes()
  {
    return metaDataTypes;
  }

  /**
   * Closes every registered type and the cached datasets, then drops the maps and properties.
   * Driver, store and prefix stay set, so a later open rebuilds everything; a second close does
   * nothing.
   */
  public void close()
  {
    if(opened)
    {
      for(Enumeration enumeration = metaDataTypes.elements(); enumeration.hasMoreElements(); ((MetaDataType)enumeration.nextElement()).close()){}
      metaDataTypes = null;
      opened = false;
      if(typeInfoCache != null)
      {
        typeInfoCache.close();
        typeInfoCache = null;
      }
      if(tableTypesSet != null)
        tableTypesSet.close();
      if(columnTypesSet != null)
        columnTypesSet.close();
      columnTypesByCode = null;
      if(driverPropertiesSet != null)
        driverPropertiesSet.close();
      driverProperties = null;
      metaDataProperties = null;
    }
  }

  /**
   * The root's child is the schema node, followed through next by optional JDS database, user,
   * role and mirror nodes as MetaDataProperties allows. Under the schema-object node each table
   * type gets a node that shares one of three detached subtrees: TABLE gets columns, keys, indexes
   * and privileges; VIEW and SYNONYM get columns and privileges; any other type gets columns only.
   * Procedures follow the table types. One type instance can back several nodes, as the
   * user-object type does.
   */
  private void buildScopeTree(Hashtable hashtable)
  {
    TableObjectMetaDataType tableObjectType = new TableObjectMetaDataType(this);
    ColumnMetaDataType columnType = new ColumnMetaDataType(this);
    TablePrivilegeMetaDataType tablePrivilegeType = new TablePrivilegeMetaDataType(this);
    ColumnPrivilegeMetaDataType columnPrivilegeType = new ColumnPrivilegeMetaDataType(this);
    MetaDataNode root = addChild(null, new DataSourceObjectMetaDataType(this));
    rootNode = root;
    MetaDataNode schemaNode = addChild(root, new SchemaMetaDataType(this));
    MetaDataNode schemaSibling = schemaNode;
    if(metaDataProperties.supportsJdsDatabase)
      schemaSibling = appendSibling(schemaSibling, new JdsDatabaseMetaDataType(this));
    if(metaDataProperties.supportsUsers)
    {
      DatabasePrivilegeMetaDataType databasePrivilegeType = new DatabasePrivilegeMetaDataType(this);
      UserRolesMetaDataType userRolesType = new UserRolesMetaDataType(this);
      UserObjectMetaDataType userObjectType = new UserObjectMetaDataType(this);
      schemaSibling = appendSibling(schemaSibling, new UserMetaDataType(this));
      MetaDataNode userObjectNode = addChild(schemaSibling, userObjectType);
      MetaDataNode userObjectChild = userObjectNode;
      if(metaDataProperties.supportsJdsDatabase)
        userObjectChild = addChild(userObjectChild, databasePrivilegeType);
      appendSibling(userObjectChild, userRolesType);
      if(metaDataProperties.supportsJdsDatabase)
      {
        schemaSibling = appendSibling(schemaSibling, new RoleMetaDataType(this));
        MetaDataNode roleObjectNode = addChild(schemaSibling, userObjectType);
        MetaDataNode rolePrivilegeNode = addChild(roleObjectNode, databasePrivilegeType);
        appendSibling(rolePrivilegeNode, userRolesType);
      }
    }
    if(metaDataProperties.supportsMirrors)
    {
      MetaDataNode mirrorNode = appendSibling(schemaSibling, new MirrorMetaDataType(this));
      addChild(mirrorNode, new MirrorScheduleMetaDataType(this));
    }
    MetaDataNode schemaObjectNode = addChild(schemaNode, new SchemaObjectMetaDataType(this));
    MetaDataNode tableChildren = addChild(null, tableObjectType);
    MetaDataNode tableChild = addChild(tableChildren, columnType);
    tableChild = appendSibling(tableChild, new ForeignKeyMetaDataType(this));
    addChild(tableChild, new ForeignKeyColumnMetaDataType(this));
    tableChild = appendSibling(tableChild, new PrimaryKeyMetaDataType(this));
    addChild(tableChild, new PrimaryKeyColumnMetaDataType(this));
    tableChild = appendSibling(tableChild, new IndexMetaDataType(this));
    addChild(tableChild, new IndexColumnMetaDataType(this));
    tableChild = appendSibling(tableChild, tablePrivilegeType);
    appendSibling(tableChild, columnPrivilegeType);
    MetaDataNode otherTableChildren = addChild(null, tableObjectType);
    addChild(otherTableChildren, columnType);
    MetaDataNode viewChildren = addChild(null, tableObjectType);
    MetaDataNode viewChild = addChild(viewChildren, columnType);
    viewChild = appendSibling(viewChild, tablePrivilegeType);
    appendSibling(viewChild, columnPrivilegeType);
    MetaDataNode tableTypeNode = null;
    DataSet dataset = getTableTypes();
    Hashtable knownTableNames = metaDataDriver.getKnownTableNames();
    Hashtable knownNames = metaDataDriver.getKnownNames();
    for(; dataset.inBounds(); dataset.next())
    {
      String tableType = dataset.getString("TABLE_TYPE");
      // A type that the driver lists among its known names but not among its known table names
      // gets a TABLE_ prefix, e.g. X becomes TABLE_X, before it names the node and the type.
      if(knownTableNames.get(tableType) == null && knownNames.get(tableType) != null)
        tableType = "TABLE_" + tableType;
      tableTypeNode = appendSibling(tableTypeNode, new TableMetaDataType(this, tableType));
      if(schemaObjectNode.child == null)
        schemaObjectNode.child = tableTypeNode;
      if(tableTypeNode.name.equals("TABLE"))
        tableTypeNode.child = tableChildren;
      else
      if(tableTypeNode.name.equals("VIEW") || tableTypeNode.name.equals("SYNONYM"))
        tableTypeNode.child = viewChildren;
      else
        tableTypeNode.child = otherTableChildren;
    }

    // Procedure, procedure-object and procedure-column nodes go after the last table-type node,
    // with a procedure-privilege sibling only when supportsJdsDatabase is set.
    MetaDataNode procedureNode = appendSibling(tableTypeNode, new ProcedureMetaDataType(this));
    procedureNode = addChild(procedureNode, new ProcedureObjectMetaDataType(this));
    MetaDataNode procedureColumnNode = addChild(procedureNode, new ProcedureColumnMetaDataType(this));
    if(metaDataProperties.supportsJdsDatabase)
      appendSibling(procedureColumnNode, new ProcedurePrivilegeMetaDataType(this));
  }

  /**
   * Creates and registers a node, then links it as the next sibling of the given node, replacing
   * any existing next link; a null node starts a new chain.
   */
  private MetaDataNode appendSibling(MetaDataNode previous, MetaDataType type, String name)
  {
    MetaDataNode sibling = new MetaDataNode();
    sibling.type = type;
    registerNode(sibling, name);
    if(previous != null)
      previous.next = sibling;
    return sibling;
  }

  private MetaDataNode appendSibling(MetaDataNode node, MetaDataType type)
  {
    return appendSibling(node, type, type.typeName);
  }

  /**
   * Works like appendSibling but links through child, replacing any existing first child.
   */
  private MetaDataNode addChild(MetaDataNode parent, MetaDataType type, String name)
  {
    MetaDataNode child = new MetaDataNode();
    child.type = type;
    registerNode(child, name);
    if(parent != null)
      parent.child = child;
    return child;
  }

  private MetaDataNode addChild(MetaDataNode node, MetaDataType type)
  {
    return addChild(node, type, type.typeName);
  }

  /**
   * Node names key metaDataTypes, so nodes sharing a type name, such as the three table-object
   * nodes, keep one entry.
   */
  private void registerNode(MetaDataNode node, String name)
  {
    node.name = name;
    metaDataTypes.put(node.name, node.type);
  }

  public void open()
  {
    if(!opened)
    {
      // A store without a prefix is refused; with no store, the datasets are created with a null
      // store.
      if(store != null && storeNamePrefix == null)
        throw new MetaDataException(Res.bundle.getString(26));
      metaDataDriver.open();
      metaDataTypes = new Hashtable();
      tableTypesSet = new TableTypeDataSet(store, storeNamePrefix);
      tableTypesSet.open();
      columnTypesSet = new TypeInfoDataSet(store, storeNamePrefix);
      columnTypesSet.open();
      driverPropertiesSet = new DriverPropertiesDataSet(store, storeNamePrefix);
      driverPropertiesSet.open();
      driverProperties = new Properties();
      loadDriverProperties();
      metaDataProperties = new MetaDataProperties();
      metaDataDriver.fetchMetaDataProperties(this);
      // Runs last because it reads metaDataProperties and the table types held in tableTypesSet.
      buildScopeTree(metaDataTypes);
      opened = true;
    }
  }

  private void checkOpen()
  {
    if(!opened)
      throw new MetaDataException(Res.bundle.getString(43));
    else
      return;
  }

  private void checkClosed()
  {
    if(opened)
      throw new MetaDataException(Res.bundle.getString(5));
    else
      return;
  }

  public DataSet getTableTypes()
  {
    // The driver is asked only while the shared set is empty; each call returns a new open
    // DataSetView over the shared storage.
    if(tableTypesSet.getLongRowCount() < 1L)
      metaDataDriver.fetchTableTypeNames(tableTypesSet);
    DataSetView view = new DataSetView();
    view.setStorageDataSet(tableTypesSet);
    view.open();
    return view;
  }

  /**
   * Built once per open. CREATE_PARAMS is searched, ignoring case, for the substrings precision, scale and
   * maxInline, setting each flag to 1 or 0; e.g. "precision,scale" gives 1, 1, 0. Null or empty
   * params leave the flags at their ColumnTypeInfo defaults, and a later row with the same
   * DATA_TYPE replaces an earlier one.
   */
  public Hashtable getColumnTypesHashTable()
  {
    if(columnTypesByCode == null)
    {
      columnTypesByCode = new Hashtable();
      DataSet dataset = getColumnTypes();
      try
      {
        while(dataset.inBounds()) 
        {
          ColumnTypeInfo typeInfo = new ColumnTypeInfo();
          typeInfo.typeName = dataset.getString("TYPE_NAME");
          String createParams = dataset.getString("CREATE_PARAMS");
          if(createParams != null && createParams.length() > 0)
          {
            createParams = createParams.toLowerCase();
            if(createParams.indexOf("precision") > -1)
              typeInfo.lengthFlag = 1;
            else
              typeInfo.lengthFlag = 0;
            if(createParams.indexOf("scale") > -1)
              typeInfo.scaleFlag = 1;
            else
              typeInfo.scaleFlag = 0;
            if(createParams.indexOf("maxinline") > -1)
              typeInfo.maxInlineFlag = 1;
            else
              typeInfo.maxInlineFlag = 0;
          }
          columnTypesByCode.put(new Integer(dataset.getInt("DATA_TYPE")), typeInfo);
          dataset.next();
        }
        // The Types.FLOAT code receives a FLOAT entry when the driver reported none.
        if((ColumnTypeInfo)columnTypesByCode.get(new Integer(Types.FLOAT)) == null)
        {
          ColumnTypeInfo floatInfo = new ColumnTypeInfo();
          floatInfo.typeName = "FLOAT";
          columnTypesByCode.put(new Integer(Types.FLOAT), floatInfo);
        }
      }
      finally
      {
        closeSet(dataset);
      }
    }
    return columnTypesByCode;
  }

  public DataSet getColumnTypes()
  {
    if(columnTypesSet.getLongRowCount() < 1L)
      metaDataDriver.fetchColumnTypes(columnTypesSet);
    DataSetView view = new DataSetView();
    view.setStorageDataSet(columnTypesSet);
    view.open();
    return view;
  }

  private void loadDriverProperties()
  {
    // Both steps are guarded, so repeated calls neither refetch the rows nor reread them into
    // driverProperties.
    if(driverPropertiesSet.getLongRowCount() < 1L)
      metaDataDriver.fetchDriverProperties(driverPropertiesSet);
    if(driverProperties.size() < 1)
    {
      for(driverPropertiesSet.first(); driverPropertiesSet.inBounds(); driverPropertiesSet.next())
        driverProperties.put(driverPropertiesSet.getString(0), driverPropertiesSet.getString(1));

    }
  }

  public DataSet getDriverProperties()
  {
    loadDriverProperties();
    DataSetView view = new DataSetView();
    view.setStorageDataSet(driverPropertiesSet);
    view.open();
    return view;
  }

  public MetaDataProperties getMetaDataProperties()
  {
    return metaDataProperties;
  }

  public MetaDataDriver getMetaDataDriver()
  {
    return metaDataDriver;
  }

  /**
   * checkClosed makes these setters throw while the cache is open.
   */
  public void setMetaDataDriver(MetaDataDriver driver)
  {
    checkClosed();
    metaDataDriver = driver;
  }

  public void setStoreNamePrefix(String prefix)
  {
    checkClosed();
    storeNamePrefix = prefix;
  }

  public void setStore(DataStoreConnection connection)
  {
    checkClosed();
    store = connection;
  }

  public Store getStore()
  {
    return store;
  }
}
