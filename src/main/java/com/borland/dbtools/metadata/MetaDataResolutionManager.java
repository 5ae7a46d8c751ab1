/*
 * Turns the row edits held in a source MetaDataCache into SQL statements that bring a destination
 * database in line with them: constraint drops, revokes and object drops first, then creates,
 * alters, data copies and new grants. save() is the only entry point. It walks database settings,
 * users and roles, each schema, and then mirrors, always in that order. Each walker builds one
 * statement at a time in the shared sqlBuffer and hands it to flushStatement, which echoes it,
 * optionally runs it on the destination driver, and records failures instead of throwing. Row
 * status bits and the METADATA_STATUS column decide whether a row is new, modified or marked for
 * dropping, and the source scope limits which objects are touched. At the end the work is
 * committed when no error was recorded and rolled back otherwise, and data sets held pending are
 * settled to match.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class MetaDataResolutionManager {
   /**
    * Placed between the parts of a CREATE TABLE statement; the constructor reads it once from the
    * line.separator system property.
    */
   private String lineSeparator;
   /**
    * StorageDataSets already posted during the current save, each keyed by itself, so
    * postAllDataSets runs at most once per storage.
    */
   private Hashtable postedDataSets;
   /**
    * Data sets marked pending after a statement ran against the cache they came from.
    * releaseDataSet leaves these open, and finishPending resets and closes them after commit or
    * rollback.
    */
   private Hashtable pendingDataSets;
   /**
    * Its schema name replaces the source scope's schema name in qualified names; processSchemas
    * falls back to the source scope when none was set.
    */
   private MetaDataScope destinationScope;
   /**
    * Limits which objects are written; the empty scope that save creates when none was set admits
    * everything (see isInSourceScope).
    */
   private MetaDataScope sourceScope;
   private DataSet insertedTables;
   private DataSet pendingTables;
   /**
    * Table view of whichever table walker is running; each walker reassigns and releases it, so
    * only one walker may use it at a time.
    */
   private DataSet tableView;
   private DriverType destinationDriverType;
   private MetaDataCache destinationCache;
   private MetaDataDriver destinationDriver;
   private DriverType sourceDriverType;
   private MetaDataDriver sourceDriver;
   private MetaDataCache sourceCache;
   private PrintWriter outputWriter;
   /**
    * Copied into each PumpDescriptor.saveInline when table data is copied.
    */
   private boolean saveDataInline;
   /**
    * When false, savePumpData does nothing and only structure is written.
    */
   private boolean saveData;
   /**
    * True by default, which copies table data before foreign keys, views, procedures and grants
    * are created; false moves the copy to the end of each schema's work.
    */
   private boolean deferConstraints = true;
   /**
    * Makes needsCreate true for every row and makes insertedRowsOrSelf return the whole set, so
    * the output recreates everything in scope instead of only new rows.
    */
   private boolean saveAll;
   private boolean schemasEnabled;
   /**
    * When false, statements are only printed and never executed, so the driver never reports an
    * error.
    */
   private boolean saveToDriver;
   /**
    * Reset at the start of every save; only the earliest failure is kept here.
    */
   private Exception firstError;
   /**
    * A nonzero count at the end of save makes it roll back instead of commit.
    */
   private int errorCount;
   /**
    * Created lazily by ensureErrorDataSet and discarded at the start of the next save.
    */
   private StorageDataSet errorDataSet;
   /**
    * Holds the statement being built. Every writer either clears it first or relies on
    * flushStatement having emptied it after the previous statement.
    */
   private FastStringBuffer sqlBuffer;

   public Exception getFirstError() {
      return this.firstError;
   }

   public DataSet getErrorDataSet() {
      return this.errorDataSet;
   }

   /**
    * Counts every failure passed to recordError during the last save, not only the first.
    */
   public int getErrorCount() {
      return this.errorCount;
   }

   /**
    * Logs a failure without stopping the save. It prints the stack trace to the output writer when
    * one is set, stores the scope and the exception in the SCOPE and EXCEPTION columns of
    * errorDataSet, keeps the first exception and increments the count. flushStatement routes
    * driver failures here, so the walk goes on and save rolls back at the end.
    */
   private final void recordError(MetaDataScope scope, DataSet dataSet, Exception error) {
      this.ensureErrorDataSet();
      if (this.outputWriter != null) {
         error.printStackTrace(this.outputWriter);
      }

      this.errorDataSet.setObject("SCOPE", scope);
      // The exception object itself is stored when it is Serializable or when the data set's
      // storage has no store; otherwise its stack trace text is stored instead.
      if (error instanceof Serializable || dataSet.getStorageDataSet().getStore() == null) {
         this.errorDataSet.setObject("EXCEPTION", error);
      } else {
         // Non-serializable exceptions are stored as their stack trace text
         ByteArrayOutputStream storeStream = new ByteArrayOutputStream();
         FilterOutputStream bufferedStream = new BufferedOutputStream(storeStream);
         PrintWriter writer = new PrintWriter(bufferedStream);
         String msg = error.getMessage();
         // A null or empty message would leave the text without a heading, so the class name is
         // written on its own line first.
         if (msg == null || msg.length() < 1) {
            writer.println(error.getClass().getName());
         }

         error.printStackTrace(writer);
         // Closing the PrintWriter flushes the buffered bytes into storeStream before toString
         // reads them; the second close can only raise an IOException, which is ignored.
         writer.close();

         try {
            bufferedStream.close();
         } catch (IOException ignored) {
         }

         this.errorDataSet.setObject("EXCEPTION", storeStream.toString());
      }

      // Later failures only raise the count, so getFirstError keeps reporting the earliest one.
      if (this.firstError == null) {
         this.firstError = error;
      }

      ++this.errorCount;
   }

   /**
    * Both columns use the same column type code, and the set is opened at once so recordError can
    * write to it.
    */
   private final void ensureErrorDataSet() {
      if (this.errorDataSet == null) {
         this.errorDataSet = new StorageDataSet();
         this.errorDataSet.addColumn("SCOPE", 17);
         this.errorDataSet.addColumn("EXCEPTION", 17);
         this.errorDataSet.open();
      }

   }

   /**
    * Ends one statement. It echoes the statement with a trailing semicolon, posts pending edits of
    * the data set's storage once, executes the statement when saveToDriver is set, and always
    * empties the buffer. Execution failures go to recordError, so one bad statement never stops
    * the rest of the save.
    */
   private final void flushStatement(MetaDataScope scope, DataSet dataSet, FastStringBuffer buffer) {
      String statement = buffer.toString();
      if (this.outputWriter != null) {
         this.outputWriter.print(statement);
         this.outputWriter.println(";");
      }

      StorageDataSet dataStore = dataSet.getStorageDataSet();
      // postedDataSets remembers each storage already posted, so later statements on the same
      // storage don't post it again.
      if (this.postedDataSets.get(dataStore) == null) {
         dataStore.postAllDataSets();
         this.postedDataSets.put(dataStore, dataStore);
      }

      if (this.saveToDriver) {
         try {
            this.destinationDriver.executeUpdate(statement);
            // Rows are marked pending only when saving back into the same cache the edits came
            // from; finishPending later settles them as done on commit or as undone on rollback.
            // The table is keyed by the data set, so each set is kept once.
            if (dataSet != null && this.sourceCache == this.destinationCache) {
               ProviderHelp.markPendingStatus(dataSet, true);
               if (this.pendingDataSets.get(dataSet) == null) {
                  this.pendingDataSets.put(dataSet, dataSet);
               }
            }
         } catch (Exception e) {
            this.recordError(scope, dataSet, e);
         }
      }

      // The buffer is cleared even after a failure, so a failed statement's text never leaks into
      // the next one.
      buffer.setLength(0);
   }

   /**
    * Closes a view obtained from getScopeView, except views registered as pending. Those must stay
    * open until finishPending resets their status, so closing them is left to it. Null is ignored.
    */
   private final void releaseDataSet(DataSet s) {
      if (s != null) {
         if (this.pendingDataSets != null) {
            if (this.pendingDataSets.get(s) != null) {
               return;
            }
         }

         s.close();
      }

   }

   /**
    * Sets or clears bits of the METADATA_STATUS column on the current row. For example, status 5
    * with flag 4 and state false becomes 1, and status 1 with flag 4 and state true becomes 5.
    */
   private final void setMetaDataStatusFlag(DataSet tableInfo, int flag, boolean state) {
      int status = tableInfo.getInt("METADATA_STATUS");
      if (state) {
         status |= flag;
      } else {
         status &= ~flag;
      }

      tableInfo.setInt("METADATA_STATUS", status);
   }

   /**
    * Writes one index creation per new index row of a table. Rows whose index name matches a
    * primary or foreign key name in the same table scope are skipped (see isNotKeyConstraint). The
    * statement text itself comes from the destination driver type.
    */
   private final void createIndexes(DataSet table, MetaDataScope indexScope) {
      if (this.isInSourceScope(indexScope)) {
         DataSet indexes = this.sourceCache.getScopeView(indexScope);

         try {
            while(indexes.inBounds()) {
               if (this.needsCreate(indexes) && this.isNotKeyConstraint(table, indexes, indexScope)) {
                  // The index name in column 0 extends the index scope to reach that index's
                  // column rows.
                  MetaDataScope leafScope = indexScope.pushScope(indexes.getString(0));
                  if (this.isInSourceScope(leafScope)) {
                     this.sqlBuffer.setLength(0);
                     DataSet indexColumns = this.sourceCache.getScopeView(leafScope);

                     try {
                        // An index with no column rows can't be written. The MetaDataException is
                        // not caught here, so it ends the save, whose finally block then rolls
                        // back.
                        if (indexColumns.getLongRowCount() < 1L) {
                           throw new MetaDataException(Res.bundle.format(17, (Object)indexScope));
                        }

                        // The schema is mapped with qualifySchemaName, and a false NON_UNIQUE
                        // makes the index unique.
                        this.destinationDriverType.createIndex(this.sqlBuffer, this.qualifySchemaName(indexes.getString("TABLE_SCHEM")), indexes.getString("TABLE_NAME"), indexes.getString(0), indexColumns, !indexes.getBoolean("NON_UNIQUE"));
                     } finally {
                        this.releaseDataSet(indexColumns);
                     }

                     this.flushStatement(leafScope, indexes, this.sqlBuffer);
                  }
               }

               // The cursor advances whether or not a statement was written.
               indexes.next();
            }
         } finally {
            this.releaseDataSet(indexes);
         }
      }

   }

   // True when the index name is neither a primary key nor a foreign key name in the schema
   private final boolean isNotKeyConstraint(DataSet pt, DataSet table, MetaDataScope scope) {
      // Replaces the last scope element (the INDEXES level) with PRIMARY_KEYS and keeps the table
      // part, so the lookup runs among the same table's keys.
      MetaDataScope tableScope = scope.popScope().pushScope("PRIMARY_KEYS");
      String tableSchema = table.getString("TABLE_SCHEM");
      String tableName = table.getString(0);
      // The second argument's TABLE_SCHEM and column 0 (the index name, as the caller passes it)
      // are matched against TABLE_SCHEM and PK_NAME; the foreign key check below matches them
      // against FKTABLE_SCHEM and FK_NAME.
      if (this.rowExists(tableScope, tableSchema, tableName, "TABLE_SCHEM", "PK_NAME")) {
         return false;
      } else if (this.rowExists(tableScope.popScope().pushScope("FOREIGN_KEYS"), tableSchema, tableName, "FKTABLE_SCHEM", "FK_NAME")) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Reports whether the view for the scope holds a row whose col0 and col1 equal the two given
    * values; the view is released before returning in every case.
    */
   private final boolean rowExists(MetaDataScope scope, String schemaName, String tableName, String col0, String col1) {
      DataSet view = this.sourceCache.getScopeView(scope);

      boolean found;
      try {
         // A DataRow limited to the two search columns carries the values, and locate is called
         // with Locate.FIRST.
         DataRow locateRow = new DataRow(view, new String[]{col0, col1});
         locateRow.setString(0, schemaName);
         locateRow.setString(1, tableName);
         found = view.locate((ReadRow)locateRow, Locate.FIRST);
      } finally {
         this.releaseDataSet(view);
      }

      return found;
   }

   /**
    * Writes ALTER TABLE ... ADD CONSTRAINT ... FOREIGN KEY for each foreign key row that is new,
    * or modified while its table is not marked dropped. The deferred drop pass in processSchemas
    * removed modified keys earlier, so this puts them back with their new definition. Example: key
    * FK1 on ORDERS(CUST_ID) referencing CUSTOMER(ID) with UPDATE_RULE 0 and DELETE_RULE 3 gives
    * ALTER TABLE ORDERS ADD CONSTRAINT FK1 FOREIGN KEY (CUST_ID) REFERENCES CUSTOMER (ID) ON
    * UPDATE CASCADE ON DELETE NO ACTION. The driver type supplies the quoting and spacing of
    * names.
    */
   private final void appendForeignKeyConstraint(DataSet fkTable, MetaDataScope scope) {
      if (this.isInSourceScope(scope)) {
         DataSet foreignKeys = this.sourceCache.getScopeView(scope);

         try {
            while(foreignKeys.inBounds()) {
               if (this.needsCreate(foreignKeys) || this.shouldEmitChange(fkTable, foreignKeys, true)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("ALTER TABLE ");
                  this.appendQualifiedTableName(this.sqlBuffer, foreignKeys.getString("FKTABLE_SCHEM"), foreignKeys.getString("FKTABLE_NAME"));
                  this.sqlBuffer.append(" ADD CONSTRAINT ");
                  String constraintName = foreignKeys.getString(0);
                  this.appendConstraintName(constraintName);
                  this.sqlBuffer.append("FOREIGN KEY (");
                  MetaDataScope fkScope = scope.pushScope(constraintName);
                  DataSet fkColumns = this.sourceCache.getScopeView(fkScope);

                  try {
                     // A key without column rows can't be written; the MetaDataException
                     // propagates out of save, which then rolls back.
                     if (fkColumns.getLongRowCount() < 1L) {
                        throw new MetaDataException(Res.bundle.format(27, (Object)scope));
                     }

                     // A comma is added only when next() finds another row, so columns A and B
                     // give A,B with no trailing comma.
                     while(fkColumns.inBounds()) {
                        this.sqlBuffer.append(fkColumns.getString("FKCOLUMN_NAME"));
                        if (fkColumns.next()) {
                           this.sqlBuffer.append(',');
                        }
                     }

                     this.sqlBuffer.append(") REFERENCES ");
                     this.appendQualifiedTableName(this.sqlBuffer, foreignKeys.getString("PKTABLE_SCHEM"), foreignKeys.getString("PKTABLE_NAME"));
                     this.sqlBuffer.append(" (");
                     // The column rows are walked a second time for PKCOLUMN_NAME, so the
                     // referenced columns come out in the same order as the referencing ones.
                     fkColumns.first();

                     while(fkColumns.inBounds()) {
                        this.sqlBuffer.append(fkColumns.getString("PKCOLUMN_NAME"));
                        if (fkColumns.next()) {
                           this.sqlBuffer.append(',');
                        }
                     }
                  } finally {
                     this.releaseDataSet(fkColumns);
                  }

                  this.sqlBuffer.append(')');
                  // A rule code outside the mapped range yields null, and the ON UPDATE clause is
                  // left out; the same holds for ON DELETE below.
                  String updateAction = this.ruleToSql(foreignKeys.getShort("UPDATE_RULE"));
                  if (updateAction != null) {
                     this.sqlBuffer.append(" ON UPDATE ");
                     this.sqlBuffer.append(updateAction);
                  }

                  String deleteAction = this.ruleToSql(foreignKeys.getShort("DELETE_RULE"));
                  if (deleteAction != null) {
                     this.sqlBuffer.append(" ON DELETE ");
                     this.sqlBuffer.append(deleteAction);
                  }

                  // The scope is extended with the constraint name, so a failure is recorded
                  // against this key.
                  this.flushStatement(scope.pushScope(foreignKeys.getString(0)), foreignKeys, this.sqlBuffer);
               }

               foreignKeys.next();
            }
         } finally {
            this.releaseDataSet(foreignKeys);
         }
      }

   }

   /**
    * Maps codes 0 to 4 to the same actions as the importedKey rule constants of
    * java.sql.DatabaseMetaData. Any other value returns null, which tells the caller to omit the
    * clause.
    */
   private final String ruleToSql(short code) {
      switch (code) {
         case 0:
            return "CASCADE";
         case 1:
            return "RESTRICT";
         case 2:
            return "SET NULL";
         case 3:
            return "NO ACTION";
         case 4:
            return "SET DEFAULT";
         default:
            return null;
      }
   }

   /**
    * Writes ALTER TABLE ... ADD CONSTRAINT ... PRIMARY KEY (cols) for each primary key row that
    * needsCreate accepts. Column names are read from column 0 of the constraint's column rows, in
    * view order, and joined with commas the same way as for foreign keys.
    */
   private final void appendPrimaryKeyConstraint(DataSet pkTable, MetaDataScope pkScope) {
      if (this.isInSourceScope(pkScope)) {
         DataSet keys = this.sourceCache.getScopeView(pkScope);

         try {
            while(keys.inBounds()) {
               if (this.needsCreate(keys)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("ALTER TABLE ");
                  this.appendQualifiedTableName(this.sqlBuffer, pkTable.getString("TABLE_SCHEM"), pkTable.getString(0));
                  this.sqlBuffer.append(" ADD CONSTRAINT ");
                  String constraintName = keys.getString(0);
                  this.appendConstraintName(constraintName);
                  this.sqlBuffer.append("PRIMARY KEY (");
                  MetaDataScope constraintScope = pkScope.pushScope(constraintName);
                  DataSet constraintKeys = this.sourceCache.getScopeView(constraintScope);

                  try {
                     // Follows the same empty-key rule as foreign keys: the exception ends the
                     // save and leads to rollback.
                     if (constraintKeys.getLongRowCount() < 1L) {
                        throw new MetaDataException(Res.bundle.format(46, (Object)pkScope));
                     }

                     while(constraintKeys.inBounds()) {
                        this.sqlBuffer.append(constraintKeys.getString(0));
                        if (constraintKeys.next()) {
                           this.sqlBuffer.append(',');
                        }
                     }
                  } finally {
                     this.releaseDataSet(constraintKeys);
                  }

                  this.sqlBuffer.append(')');
                  this.flushStatement(pkScope.pushScope(keys.getString(0)), keys, this.sqlBuffer);
               }

               keys.next();
            }
         } finally {
            this.releaseDataSet(keys);
         }
      }

   }

   /**
    * Walks the schema's tables. For each new table in scope it writes CREATE TABLE with all column
    * definitions. It then passes every in-scope table to the primary key and index writers, which
    * pick out their own new rows even when the table already exists.
    */
   private void createTables(MetaDataScope tableScope) {
      // pushScope returns a new scope, which is kept in the local variable, while push and pop
      // below change that scope in place and must stay balanced.
      tableScope = tableScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(tableScope);
      this.pendingTables = this.insertedRowsOrSelf(this.tableView);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            // The table name is set before the scope check, so the check tests this table against
            // a source scope that may name a single table.
            tableScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
            if (this.isInSourceScope(tableScope)) {
               if (this.needsCreate(this.tableView)) {
                  // The column level is pushed only for the CREATE TABLE part and popped
                  // afterwards, because the key and index scopes below hang off the table level.
                  tableScope.push("COLUMN");
                  if (this.isInSourceScope(tableScope)) {
                     this.sqlBuffer.setLength(0);
                     this.sqlBuffer.append("CREATE TABLE ");
                     this.appendQualifiedTableName(this.sqlBuffer, tableScope.getSchemaName(), this.tableView.getString(0));
                     this.appendLineSeparator();
                     this.sqlBuffer.append("(");
                     this.appendLineSeparator();
                     // A copy is passed, so the column walker has its own scope object, separate
                     // from the one this loop keeps changing.
                     this.appendColumnDefinitions(tableScope.cloneScope());
                     this.appendLineSeparator();
                     this.sqlBuffer.append(")");
                     // Example: table T with columns A (not nullable) and B gives CREATE TABLE T,
                     // a line break, an opening parenthesis, a line break, the definition of A
                     // ending in NOT NULL, a comma and line break, the definition of B, a line
                     // break and a closing parenthesis.
                     this.flushStatement(tableScope.pushScope(this.tableView.getString(0)), this.tableView, this.sqlBuffer);
                  }

                  tableScope.pop();
               }

               this.appendPrimaryKeyConstraint(this.tableView, tableScope.pushScope("PRIMARY_KEYS"));
               this.createIndexes(this.tableView, tableScope.pushScope("INDEXES"));
            }
         }
      } finally {
         if (this.pendingTables != this.tableView) {
            this.releaseDataSet(this.pendingTables);
         }

         this.releaseDataSet(this.tableView);
      }

   }

   /**
    * Writes CREATE SCHEMA for the schema on the current row of schemas, but only when that schema
    * is among the inserted rows (any row when saveAll is set). Names starting with SYS and the
    * name DEFAULT_SCHEMA are never created. The loop stops at the first match, so each schema is
    * created at most once.
    */
   private void createSchema(MetaDataScope scopeWithCurrentSchema, DataSet schemas) {
      String schemaName = schemas.getString("TABLE_SCHEM");
      if (schemaName.startsWith("SYS")) {
         return;
      } else if (schemaName.equals("DEFAULT_SCHEMA")) {
         return;
      } else {
         DataSet currentSchemaDataSet = this.insertedRowsOrSelf(schemas);

         for(currentSchemaDataSet.first(); currentSchemaDataSet.inBounds(); currentSchemaDataSet.next()) {
            if (currentSchemaDataSet.getString("TABLE_SCHEM").equals(schemaName)) {
               this.sqlBuffer.setLength(0);
               this.sqlBuffer.append("CREATE SCHEMA ");
               this.sqlBuffer.append(schemaName);
               this.flushStatement(scopeWithCurrentSchema, currentSchemaDataSet, this.sqlBuffer);
               break;
            }
         }

         if (currentSchemaDataSet != schemas) {
            this.releaseDataSet(currentSchemaDataSet);
         }
      }
   }

   private final void appendLineSeparator() {
      this.sqlBuffer.append(this.lineSeparator);
   }

   /**
    * For each table in scope, passes its FOREIGN_KEYS scope to appendForeignKeyConstraint.
    * processSchemas calls this only after the schema's tables were created, so referenced tables
    * of the same schema exist when the constraints are added.
    */
   private void createForeignKeyConstraints(MetaDataScope tableScope) {
      tableScope = tableScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(tableScope);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            tableScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
            if (this.isInSourceScope(tableScope)) {
               this.appendForeignKeyConstraint(this.tableView, tableScope.pushScope("FOREIGN_KEYS"));
            }
         }
      } finally {
         this.releaseDataSet(this.tableView);
      }

   }

   /**
    * Fills a new DataSetView with the inserted rows of the set's storage.
    */
   private DataSet insertedRowsView(DataSet set) {
      DataSetView insertView = new DataSetView();
      set.getStorageDataSet().getInsertedRows(insertView);
      return insertView;
   }

   /**
    * Same as insertedRowsView unless saveAll is set; then the whole set is returned, so every row
    * counts as inserted.
    */
   private DataSet insertedRowsOrSelf(DataSet set) {
      if (this.saveAll) {
         return set;
      } else {
         DataSetView insertView = new DataSetView();
         set.getStorageDataSet().getInsertedRows(insertView);
         return insertView;
      }
   }

   // METADATA_STATUS bit 4 marks rows to be dropped
   private boolean isMarkedDropped(DataSet set) {
      // The mark is read from the row's own METADATA_STATUS column, not from the DataSet row
      // status that isModifiedRow and needsCreate use.
      int status = set.getInt("METADATA_STATUS");
      return (status & 4) != 0;
   }

   /**
    * Tests bit value 2 of the row status that the data set reports.
    */
   private boolean isModifiedRow(DataSet set) {
      return (set.getStatus() & 2) == 0 ? false : true;
   }

   /**
    * True when bit value 4 of the row status is set, and always when saveAll is on, which turns
    * every row into a creation.
    */
   private boolean needsCreate(DataSet set) {
      return (set.getStatus() & 4) == 0 && !this.saveAll ? false : true;
   }

   /**
    * Decides whether a scope lies within the source scope by depth, where elements[depth] is each
    * scope's last element. A target deeper than the source passes without comparison, which relies
    * on callers having checked the shallower levels on the way down. At equal depth the last
    * elements must match, and a shallower target must match the source's element at the target's
    * depth. For example, source depth 2 and target depth 1 compares source.elements[1] with
    * target.elements[1].
    */
   private final boolean isInSourceScope(MetaDataScope targetScope) {
      int sourceScopeDepth = this.sourceScope.getDepth();
      int targetScopeDepth = targetScope.getDepth();
      if (sourceScopeDepth < targetScopeDepth) {
         return true;
      } else if (sourceScopeDepth == targetScopeDepth) {
         return this.sourceScope.elements[sourceScopeDepth].equals(targetScope.elements[targetScopeDepth]);
      } else {
         return sourceScopeDepth > targetScopeDepth ? this.sourceScope.elements[targetScopeDepth].equals(targetScope.elements[targetScopeDepth]) : false;
      }
   }

   /**
    * Appends one definition per column row. The comma and line break go before every row except
    * the one whose row index is 0.
    */
   private void appendColumnDefinitions(MetaDataScope columnScope) {
      DataSet columns = this.sourceCache.getScopeView(columnScope);

      try {
         while(columns.inBounds()) {
            if (columns.getLongRow() != 0L) {
               this.sqlBuffer.append(",");
               this.appendLineSeparator();
            }

            this.appendColumnDefinition((ReadRow)columns);
            columns.next();
         }
      } finally {
         this.releaseDataSet(columns);
      }

   }

   /**
    * Fills descriptor.columnNames from the table's COLUMN rows for the data copy. A row whose
    * DATA_TYPE the source driver type can't retrieve doesn't advance colPatch, so the next name
    * overwrites its slot. Only when that left a column out is descriptor.columnNames set, to the
    * first colPatch names; otherwise it stays null and every column is copied.
    */
   private void fillColumnNames(MetaDataScope tableScope, PumpDescriptor descriptor) {
      DataSet columns = null;

      try {
         columns = this.sourceCache.getScopeView(tableScope.pushScope("COLUMN"));
         String[] colNames = new String[columns.getRowCount()];
         int colPatch = 0;

         while(columns.inBounds()) {
            colNames[colPatch] = columns.getString("COLUMN_NAME");
            if (this.sourceDriverType.supportsRetrieval(columns.getInt("DATA_TYPE"))) {
               ++colPatch;
            }

            columns.next();
         }

         if (colPatch < colNames.length) {
            String[] patchColNames = new String[colPatch];
            System.arraycopy(colNames, 0, patchColNames, 0, patchColNames.length);
            descriptor.columnNames = patchColNames;
         }
      } finally {
         if (columns != null) {
            this.releaseDataSet(columns);
         }

      }

   }

   /**
    * Writes two spaces, the quoted column name, a space and the type text, then AUTOINCREMENT or
    * NOT NULL when they apply. The type text comes from the destination driver, using the
    * destination cache.
    */
   private final void appendColumnDefinition(ReadRow columns) {
      this.sqlBuffer.append("  ");
      this.destinationDriverType.appendQuotedName(this.sqlBuffer, columns.getString("COLUMN_NAME"));
      this.sqlBuffer.append(" ");
      this.sqlBuffer.append(this.destinationDriver.makeSQLDataType(columns, this.destinationCache));
      // hasColumn is checked first because not every column row set has an _AUTOINCREMENT column;
      // an autoincrement column never gets a NOT NULL clause.
      if (columns.hasColumn("_AUTOINCREMENT") != null && columns.getBoolean("_AUTOINCREMENT")) {
         this.sqlBuffer.append(" AUTOINCREMENT");
      } else {
         String nullInd = columns.getString("IS_NULLABLE");
         char isNullable;
         if (nullInd != null && nullInd.length() >= 1) {
            // ORing with 32 lowercases an ASCII letter, so YES and yes both give 'y' (89 | 32 =
            // 121) and NO gives 'n' (78 | 32 = 110). A null or empty IS_NULLABLE counts as
            // nullable.
            isNullable = (char)(nullInd.charAt(0) | 32);
         } else {
            isNullable = 'y';
         }

         // Any first letter other than y, such as n, makes the column NOT NULL.
         if (isNullable != 'y') {
            this.sqlBuffer.append(" NOT NULL");
         }
      }

   }

   /**
    * Walks the schema's tables that are in scope and not marked dropped, and drops their changed
    * index constraints. Through shouldEmitChange, deferred false picks indexes marked dropped and
    * deferred true picks modified ones.
    */
   private final void dropIndexes(MetaDataScope indexScope, boolean deferred) {
      indexScope = indexScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(indexScope);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            if (this.isInSourceScope(indexScope) && !this.isMarkedDropped(this.tableView)) {
               indexScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
               this.dropIndexConstraints(this.tableView, indexScope.pushScope("INDEXES"), deferred);
            }
         }
      } finally {
         this.releaseDataSet(this.tableView);
      }

   }

   /**
    * For each index that shouldEmitChange picks and whose column rows changed, writes a drop
    * statement through the destination driver type, naming the index by its original name.
    */
   private void dropIndexConstraints(DataSet table, MetaDataScope indexScope, boolean deferred) {
      if (this.isInSourceScope(indexScope)) {
         DataSet indexView = this.sourceCache.getScopeView(indexScope);

         try {
            DataRow legacyRow = new DataRow(indexView);

            while(indexView.inBounds()) {
               if (this.shouldEmitChange(table, indexView, deferred)) {
                  String indexName = indexView.getString(0);
                  // The index is dropped only when keyColumnsChanged finds a change in its column
                  // rows, using ORDINAL_POSITION as the order field.
                  if (this.keyColumnsChanged(indexScope.pushScope(indexName), "ORDINAL_POSITION")) {
                     this.sqlBuffer.setLength(0);
                     // The original row is read so that a renamed index is dropped under the name
                     // it had before the edit.
                     indexView.getStorageDataSet().getOriginalRow(indexView, legacyRow);
                     this.destinationDriverType.dropIndex(this.sqlBuffer, indexView.getString("TABLE_SCHEM"), indexView.getString("TABLE_NAME"), legacyRow.getString(0));
                     this.flushStatement(indexScope.pushScope(indexName), indexView, this.sqlBuffer);
                  }
               }

               indexView.next();
            }
         } finally {
            this.releaseDataSet(indexView);
         }
      }

   }

   /**
    * Same table walk as dropIndexes, applied to primary key constraints.
    */
   private final void dropPrimaryKeys(MetaDataScope pkScope, boolean deferred) {
      pkScope = pkScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(pkScope);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            if (this.isInSourceScope(pkScope) && !this.isMarkedDropped(this.tableView)) {
               pkScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
               this.dropPrimaryKeyConstraints(this.tableView, pkScope.pushScope("PRIMARY_KEYS"), deferred);
            }
         }
      } finally {
         this.releaseDataSet(this.tableView);
      }

   }

   /**
    * Writes ALTER TABLE ... DROP CONSTRAINT for each primary key that shouldEmitChange picks and
    * whose column rows changed, checked by KEY_SEQ order. The constraint is named by its pre-edit
    * name from the original row.
    */
   private void dropPrimaryKeyConstraints(DataSet pkTable, MetaDataScope pkScope, boolean deferred) {
      if (this.isInSourceScope(pkScope)) {
         DataSet pkView = this.sourceCache.getScopeView(pkScope);

         try {
            DataRow legacyRow = new DataRow(pkView);

            while(pkView.inBounds()) {
               if (this.shouldEmitChange(pkTable, pkView, deferred)) {
                  String pkConstraintScope = pkView.getString(0);
                  if (this.keyColumnsChanged(pkScope.pushScope(pkConstraintScope), "KEY_SEQ")) {
                     this.sqlBuffer.setLength(0);
                     this.sqlBuffer.append("ALTER TABLE ");
                     this.appendQualifiedTableName(this.sqlBuffer, pkView.getString("TABLE_SCHEM"), pkView.getString("TABLE_NAME"));
                     this.sqlBuffer.append(" DROP CONSTRAINT ");
                     pkView.getStorageDataSet().getOriginalRow(pkView, legacyRow);
                     this.appendConstraintName(legacyRow.getString(0));
                     this.flushStatement(pkScope.pushScope(pkConstraintScope), pkView, this.sqlBuffer);
                  }
               }

               pkView.next();
            }
         } finally {
            this.releaseDataSet(pkView);
         }
      }

   }

   /**
    * Same table walk as dropIndexes, applied to foreign key constraints.
    */
   private final void dropForeignKeys(MetaDataScope fkScope, boolean deferred) {
      fkScope = fkScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(fkScope);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            if (this.isInSourceScope(fkScope) && !this.isMarkedDropped(this.tableView)) {
               fkScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
               this.dropForeignKeyConstraints(this.tableView, fkScope.pushScope("FOREIGN_KEYS"), deferred);
            }
         }
      } finally {
         this.releaseDataSet(this.tableView);
      }

   }

   // Maps the source schema to the destination schema when both caches support schemas
   private String qualifySchemaName(String schemaName) {
      // Example: when both caches support schemas, the source scope's schema is S1 and the
      // destination scope's is S2, S1 becomes S2 and OTHER stays OTHER. When either side lacks
      // schema support the result is null, so names stay unqualified.
      if (this.sourceCache.metaDataProperties.supportsSchemas && this.destinationCache.metaDataProperties.supportsSchemas) {
         if (schemaName.equals(this.sourceScope.getSchemaName())) {
            return this.destinationScope.getSchemaName();
         }

         return schemaName;
      }

      return null;
   }

   /**
    * The table name is qualified with the mapped schema only when a schema name is given and both
    * caches support schemas; otherwise only the quoted table name is written.
    */
   private void appendQualifiedTableName(FastStringBuffer buffer, String schemaName, String tableName) {
      if (schemaName != null && this.sourceCache.metaDataProperties.supportsSchemas && this.destinationCache.metaDataProperties.supportsSchemas) {
         this.destinationDriverType.appendTableName(buffer, this.qualifySchemaName(schemaName), tableName);
      } else {
         this.destinationDriverType.appendQuotedName(buffer, tableName);
      }
   }

   /**
    * Writes ALTER TABLE ... DROP CONSTRAINT for each foreign key that shouldEmitChange picks and
    * whose column rows changed in KEY_SEQ order. The constraint is named by its original name, and
    * CASCADE is added when _CASCADE_DROP is set.
    */
   private void dropForeignKeyConstraints(DataSet fkTable, MetaDataScope fkScope, boolean deferred) {
      if (this.isInSourceScope(fkScope)) {
         DataSet fkView = this.sourceCache.getScopeView(fkScope);

         try {
            DataRow legacyRow = new DataRow(fkView);

            while(fkView.inBounds()) {
               if (this.shouldEmitChange(fkTable, fkView, deferred)) {
                  String fkScopeName = fkView.getString(0);
                  if (this.keyColumnsChanged(fkScope.pushScope(fkScopeName), "KEY_SEQ")) {
                     this.sqlBuffer.setLength(0);
                     this.sqlBuffer.append("ALTER TABLE ");
                     fkView.getString("FKTABLE_SCHEM");
                     this.appendQualifiedTableName(this.sqlBuffer, fkView.getString("FKTABLE_SCHEM"), fkView.getString("FKTABLE_NAME"));
                     this.sqlBuffer.append(" DROP CONSTRAINT ");
                     fkView.getStorageDataSet().getOriginalRow(fkView, legacyRow);
                     this.appendConstraintName(legacyRow.getString(0));
                     if (fkView.getBoolean("_CASCADE_DROP")) {
                        this.sqlBuffer.append(" CASCADE");
                     }

                     this.flushStatement(fkScope.pushScope(fkScopeName), fkView, this.sqlBuffer);
                  }
               }

               fkView.next();
            }
         } finally {
            this.releaseDataSet(fkView);
         }
      }

   }

   // True when any key column was added, modified, dropped or is out of order
   private boolean keyColumnsChanged(MetaDataScope keyScope, String ordField) {
      // An empty column set returns false, so a key with no column rows is never reported as
      // changed.
      DataSet keyView = this.sourceCache.getScopeView(keyScope);

      try {
         // The order field must run 0, 1, 2 and so on in view order. For example, values 0 and 2
         // fail on the second row, because 2 differs from the expected 1.
         int orderCount = 0;

         while(keyView.inBounds()) {
            if (this.isModifiedRow(keyView)) {
               return true;
            }

            if (this.isMarkedDropped(keyView)) {
               return true;
            }

            if (this.needsCreate(keyView)) {
               return true;
            }

            if (keyView.getInt(ordField) != orderCount) {
               return true;
            }

            ++orderCount;
            keyView.next();
         }

         // A new row also counts as a change, so with saveAll on this is true for any key that has
         // column rows.
         return false;
      } finally {
         this.releaseDataSet(keyView);
      }
   }

   /**
    * The constraint name text, including any quoting, comes from the destination driver type.
    */
   private void appendConstraintName(String cname) {
      this.destinationDriverType.appendConstraintName(this.sqlBuffer, cname);
   }

   /**
    * Picks rows for the drop passes: nothing when the table is marked dropped, modified rows in
    * the deferred pass, and rows marked dropped otherwise. For example, a modified foreign key on
    * a live table is skipped in the first pass, dropped in the deferred one, and re-added later by
    * appendForeignKeyConstraint.
    */
   private boolean shouldEmitChange(DataSet table, DataSet index, boolean isDeferred) {
      if (this.isMarkedDropped(table)) {
         return false;
      } else {
         return isDeferred ? this.isModifiedRow(index) : this.isMarkedDropped(index);
      }
   }

   /**
    * Writes one ALTER TABLE statement per changed table in scope. The statement carries a rename
    * when column 0 differs from the original row, followed by the column changes gathered by
    * appendColumnChanges.
    */
   private final void renameTables(MetaDataScope tableScope) {
      tableScope = tableScope.pushScope("TABLE");
      this.tableView = this.sourceCache.getScopeView(tableScope);
      this.insertedTables = this.insertedRowsView(this.tableView);
      DataRow legacyRow = new DataRow(this.tableView);

      try {
         for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
            tableScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
            if (this.isInSourceScope(tableScope)) {
               // The buffer is cleared here because appendColumnChanges writes straight into it;
               // that text is then saved in pendingFD before the buffer is reused for the
               // statement head. A table that createTables just made has its columns already.
               this.sqlBuffer.setLength(0);
               if (!this.isMarkedDropped(this.tableView) && !this.needsCreate(this.tableView)) {
                  this.appendColumnChanges(tableScope);
               }

               // The statement is written when the table is not marked dropped and either its row
               // is modified or column changes were gathered.
               if (!this.isMarkedDropped(this.tableView) && (this.isModifiedRow(this.tableView) || this.sqlBuffer.getLength() > 0)) {
                  String pendingFD = this.sqlBuffer.toString();
                  this.tableView.getStorageDataSet().getOriginalRow(this.tableView, legacyRow);
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("ALTER TABLE ");
                  this.appendQualifiedTableName(this.sqlBuffer, tableScope.getSchemaName(), legacyRow.getString(0));
                  String newName = this.tableView.getString(0);
                  // RENAME TO is added only when the name in column 0 differs from the original
                  // row's.
                  if (!legacyRow.getString(0).equals(newName)) {
                     this.sqlBuffer.append(" RENAME TO ");
                     this.sqlBuffer.append(newName);
                  }

                  this.sqlBuffer.append(' ');
                  this.sqlBuffer.append(pendingFD);
                  this.flushStatement(tableScope.pushScope(newName), this.tableView, this.sqlBuffer);
               }
            }
         }
      } finally {
         this.releaseDataSet(this.insertedTables);
         this.releaseDataSet(this.tableView);
      }

   }

   /**
    * Appends comma-separated column clauses for one table into sqlBuffer without clearing it
    * first. Rows marked dropped get DROP COLUMN, new rows get ADD COLUMN with a full definition,
    * and modified rows get ALTER COLUMN with optional TYPE, SET or DROP DEFAULT, TO and POSITION
    * parts. The caller places this text after its ALTER TABLE head.
    */
   private final void appendColumnChanges(MetaDataScope tableScope) {
      MetaDataScope columnScope = tableScope.pushScope("COLUMN");
      if (this.isInSourceScope(columnScope)) {
         DataSet columnView = this.sourceCache.getScopeView(columnScope);

         try {
            // ordinalPos counts rows in view order from 0 and is compared with ORDINAL_POSITION.
            // For example, a column on the third row whose ORDINAL_POSITION is 5 gets POSITION 2.
            int ordinalPos = 0;
            DataRow legacyRow = new DataRow(columnView);
            boolean first = true;

            while(columnView.inBounds()) {
               String columnName = columnView.getString("COLUMN_NAME");
               boolean changed = this.isMarkedDropped(columnView) || this.needsCreate(columnView) || this.isModifiedRow(columnView);
               if (!first && changed) {
                  this.sqlBuffer.append(',');
               }

               if (changed) {
                  first = false;
               }
               if (this.isMarkedDropped(columnView)) {
                  this.sqlBuffer.append(" DROP COLUMN ");
                  this.sqlBuffer.append(columnName);
               } else if (this.needsCreate(columnView)) {
                  this.sqlBuffer.append(" ADD COLUMN ");
                  this.appendColumnDefinition((ReadRow)columnView);
               } else if (this.isModifiedRow(columnView)) {
                  this.sqlBuffer.append(" ALTER COLUMN ");
                  // The original values are read so that the type, default and name can be
                  // compared with what they were before the edit.
                  columnView.getStorageDataSet().getOriginalRow(columnView, legacyRow);
                  if (this.columnTypeChanged(columnView, (ReadRow)legacyRow)) {
                     this.sqlBuffer.append(" TYPE ");
                     this.sqlBuffer.append(this.destinationDriver.makeSQLDataType(columnView, this.sourceCache));
                  }

                  String defaultValue = columnView.getString("_DEFAULT");
                  // A default is written only when it differs from the original; a null or empty
                  // new default gives DROP DEFAULT.
                  if (!this.equalOrBothNull(defaultValue, legacyRow.getString("_DEFAULT"))) {
                     if (defaultValue != null && defaultValue.length() >= 1) {
                        this.sqlBuffer.append(" SET ");
                        this.sqlBuffer.append(defaultValue);
                     } else {
                        this.sqlBuffer.append(" DROP DEFAULT ");
                     }
                  }

                  // A renamed column gets TO followed by the new name, after the other ALTER
                  // COLUMN parts.
                  if (!columnName.equals(legacyRow.getString("COLUMN_NAME"))) {
                     this.sqlBuffer.append(" TO ");
                     this.sqlBuffer.append(columnName);
                  }

                  if (columnView.getInt("ORDINAL_POSITION") != ordinalPos) {
                     this.sqlBuffer.append(" POSITION ");
                     this.sqlBuffer.append(Integer.toString(ordinalPos));
                  }
               }

               columnView.next();
               ++ordinalPos;
            }
         } finally {
            this.releaseDataSet(columnView);
         }
      }

   }

   /**
    * True when both are null, or both are non-null and equal; one null and one non-null counts as
    * different.
    */
   private final boolean equalOrBothNull(String a, String b) {
      if (a == null && b == null) {
         return true;
      } else {
         return a != null && b != null ? a.equals(b) : false;
      }
   }

   /**
    * Compares type code, size, decimal digits and _MAX_INLINE; a change in any of them adds a TYPE
    * clause in appendColumnChanges.
    */
   private final boolean columnTypeChanged(ReadRow newDef, ReadRow oldDef) {
      if (newDef.getInt("DATA_TYPE") != oldDef.getInt("DATA_TYPE")) {
         return true;
      } else if (newDef.getInt("COLUMN_SIZE") != oldDef.getInt("COLUMN_SIZE")) {
         return true;
      } else if (newDef.getInt("DECIMAL_DIGITS") != oldDef.getInt("DECIMAL_DIGITS")) {
         return true;
      } else {
         return newDef.getInt("_MAX_INLINE") != oldDef.getInt("_MAX_INLINE");
      }
   }

   /**
    * Writes REVOKE GRANT OPTION ON, the object kind, the optional sub-object, the object, FROM and
    * the grantee, plus CASCADE when _CASCADE_REVOKE is set. Used when a privilege stays but loses
    * its grantable flag.
    */
   private void appendRevokeGrantOption(MetaDataScope privilegeScope, DataSet privilegeRows, String objectField, String objectTypeKeyword, String subObjectField) {
      this.sqlBuffer.setLength(0);
      this.sqlBuffer.append(" REVOKE GRANT OPTION ON ");
      this.sqlBuffer.append(objectTypeKeyword);
      this.sqlBuffer.append(" ");
      if (subObjectField != null) {
         this.sqlBuffer.append(privilegeRows.getString(subObjectField));
         this.sqlBuffer.append(" ");
      }

      this.appendQualifiedTableName(this.sqlBuffer, privilegeScope.getSchemaName(), privilegeRows.getString(objectField));
      this.sqlBuffer.append(" FROM ");
      this.sqlBuffer.append(privilegeRows.getString("GRANTEE"));
      if (privilegeRows.getBoolean("_CASCADE_REVOKE")) {
         this.sqlBuffer.append(" CASCADE");
      }

      this.flushStatement(privilegeScope.pushScope(privilegeRows.getString("PRIVILEGE")), privilegeRows, this.sqlBuffer);
   }

   /**
    * Writes REVOKE for the privilege, object and grantee read from privilegeRow. The caller may
    * pass the original-values row, so an edited privilege is revoked as it was before the edit.
    */
   private void appendRevoke(MetaDataScope privilegeScope, DataSet privilegeDataSet, ReadRow privilegeRow, String objectField, String objectTypeKeyword, String subObjectField) {
      this.sqlBuffer.setLength(0);
      this.sqlBuffer.append(" REVOKE ");
      this.sqlBuffer.append(privilegeRow.getString("PRIVILEGE"));
      if (subObjectField != null) {
         this.sqlBuffer.append("(");
         this.sqlBuffer.append(privilegeRow.getString(subObjectField));
         this.sqlBuffer.append(")");
      }

      this.sqlBuffer.append(" ON ");
      this.sqlBuffer.append(objectTypeKeyword);
      this.sqlBuffer.append(" ");
      this.appendQualifiedTableName(this.sqlBuffer, privilegeScope.getSchemaName(), privilegeRow.getString(objectField));
      this.sqlBuffer.append(" FROM ");
      this.sqlBuffer.append(privilegeRow.getString("GRANTEE"));
      if (privilegeRow.getBoolean("_CASCADE_REVOKE")) {
         this.sqlBuffer.append(" CASCADE");
      }

      this.flushStatement(privilegeScope.pushScope(privilegeRow.getString("PRIVILEGE")), privilegeDataSet, this.sqlBuffer);
   }

   /**
    * Handles one modified privilege row. If the privilege name is unchanged, only the grantable
    * flag matters: turning it on grants again WITH GRANT OPTION, turning it off revokes only the
    * grant option, and no change writes nothing. If the name changed, the old privilege is revoked
    * from the original row and the new one is granted. Example: SELECT with IS_GRANTABLE changed
    * from NO to YES gives a single GRANT ... WITH GRANT OPTION.
    */
   private void appendPrivilegeDiff(MetaDataScope privilegeScope, DataSet privilegeRows, String objectField, String objectType, String subObjectField) {
      Object legacyRows = null;
      DataRow legacyRow = new DataRow(privilegeRows);
      privilegeRows.getStorageDataSet().getOriginalRow(privilegeRows, legacyRow);
      String currentPrivilege = privilegeRows.getString("PRIVILEGE");
      String originalPrivilege = legacyRow.getString("PRIVILEGE");
      if (currentPrivilege != null && originalPrivilege != null && currentPrivilege.equals(originalPrivilege)) {
         boolean isCurrentlyGrantable = this.isYes(privilegeRows.getString("IS_GRANTABLE"));
         boolean wasGrantable = this.isYes(legacyRow.getString("IS_GRANTABLE"));
         if (isCurrentlyGrantable && !wasGrantable) {
            this.appendGrant(privilegeScope, privilegeRows, objectField, objectType, subObjectField);
         } else if (!isCurrentlyGrantable && wasGrantable) {
            this.appendRevokeGrantOption(privilegeScope, privilegeRows, objectField, objectType, subObjectField);
         }
      } else {
         this.appendRevoke(privilegeScope, privilegeRows, (ReadRow)legacyRow, objectField, objectType, subObjectField);
         this.appendGrant(privilegeScope, privilegeRows, objectField, objectType, subObjectField);
      }

   }

   /**
    * Null counts as no, and only an uppercase Y as the first character counts as yes.
    */
   private final boolean isYes(String str) {
      if (str == null) {
         return false;
      } else {
         return str.charAt(0) == 'Y';
      }
   }

   /**
    * Writes revokes and changes for existing privilege rows of one object: rows marked dropped are
    * revoked as they stand, and modified rows go to appendPrivilegeDiff. New rows are left to
    * appendNewGrants, which runs after objects are created. Nothing happens unless both caches
    * know the scope's last element as a metadata type.
    */
   private final void diffPrivilegesOf(MetaDataScope privilegeScope, String prKey, String objectType, String subObjectField) {
      if (this.isInSourceScope(privilegeScope) && this.hasMetaDataType(privilegeScope)) {
         DataSet privilegeRows = this.sourceCache.getScopeView(privilegeScope);

         try {
            privilegeRows.first();

            while(privilegeRows.inBounds()) {
               if (this.isInSourceScope(privilegeScope)) {
                  if (this.isMarkedDropped(privilegeRows)) {
                     this.appendRevoke(privilegeScope, privilegeRows, privilegeRows, prKey, objectType, subObjectField);
                  } else if (this.isModifiedRow(privilegeRows)) {
                     this.appendPrivilegeDiff(privilegeScope, privilegeRows, prKey, objectType, subObjectField);
                  }
               }

               privilegeRows.next();
            }
         } finally {
            this.releaseDataSet(privilegeRows);
         }
      }

   }

   /**
    * The column, when given, goes in parentheses after the privilege, and WITH GRANT OPTION is
    * added when IS_GRANTABLE starts with Y.
    */
   private void appendGrant(MetaDataScope privilegeScope, DataSet privilegeRows, String objectField, String objectTypeKeyword, String subObjectField) {
      this.sqlBuffer.setLength(0);
      this.sqlBuffer.append(" GRANT ");
      this.sqlBuffer.append(privilegeRows.getString("PRIVILEGE"));
      if (subObjectField != null) {
         this.sqlBuffer.append("(");
         this.sqlBuffer.append(privilegeRows.getString(subObjectField));
         this.sqlBuffer.append(")");
      }

      this.sqlBuffer.append(" ON ");
      this.sqlBuffer.append(objectTypeKeyword);
      this.sqlBuffer.append(" ");
      this.appendQualifiedTableName(this.sqlBuffer, privilegeScope.getSchemaName(), privilegeRows.getString(objectField));
      this.sqlBuffer.append(" TO ");
      this.sqlBuffer.append(privilegeRows.getString("GRANTEE"));
      if (privilegeRows.getString("IS_GRANTABLE").charAt(0) == 'Y') {
         this.sqlBuffer.append(" WITH GRANT OPTION");
      }

      this.flushStatement(privilegeScope.pushScope(privilegeRows.getString("PRIVILEGE")), privilegeRows, this.sqlBuffer);
   }

   /**
    * Grants every new privilege row in the scope; nothing happens when either cache lacks the
    * scope's type.
    */
   private final void appendNewGrants(MetaDataScope privilegeScope, String objectField, String objectTypeKeyword, String subObjectField) {
      if (this.hasMetaDataType(privilegeScope)) {
         DataSet privilegeRows = this.sourceCache.getScopeView(privilegeScope);

         try {
            privilegeRows.first();

            while(privilegeRows.inBounds()) {
               if (this.isInSourceScope(privilegeScope)) {
                  if (this.needsCreate(privilegeRows)) {
                     this.appendGrant(privilegeScope, privilegeRows, objectField, objectTypeKeyword, subObjectField);
                  }
               }

               privilegeRows.next();
            }
         } finally {
            this.releaseDataSet(privilegeRows);
         }
      }

   }

   /**
    * For each object row under the given scope, sets the object name and grants the new rows of
    * its privilege table. It runs after the objects exist, so the grants have targets.
    */
   private final void processPrivilegeTable(MetaDataScope scopeWithPrivilegeTable, String privilegeTableName, String objectNameField, String privilegeObjectField, String objectTypeKeyword, String privilegeSubObjectField) {
      if (this.hasMetaDataType(scopeWithPrivilegeTable)) {
         DataSet objects = this.sourceCache.getScopeView(scopeWithPrivilegeTable);

         try {
            objects.first();

            while(objects.inBounds()) {
               scopeWithPrivilegeTable.setSchemaObjectName(objects.getString(privilegeObjectField));
               if (this.isInSourceScope(scopeWithPrivilegeTable)) {
                  this.appendNewGrants(scopeWithPrivilegeTable.pushScope(privilegeTableName), privilegeObjectField, objectTypeKeyword, privilegeSubObjectField);
               }

               objects.next();
            }
         } finally {
            this.releaseDataSet(objects);
         }
      }

   }

   /**
    * Five passes cover the table and column privileges of tables and of views, and the privileges
    * of procedures; views are granted with the TABLE keyword and procedures with METHOD.
    */
   private final void tablePrivileges(MetaDataScope tableScope) {
      this.processPrivilegeTable(tableScope.pushScope("TABLE"), "TABLE_PRIVILEGES", "TABLE_NAME", "TABLE_NAME", "TABLE", (String)null);
      this.processPrivilegeTable(tableScope.pushScope("TABLE"), "COLUMN_PRIVILEGES", "TABLE_NAME", "TABLE_NAME", "TABLE", "COLUMN_NAME");
      this.processPrivilegeTable(tableScope.pushScope("VIEW"), "TABLE_PRIVILEGES", "TABLE_NAME", "TABLE_NAME", "TABLE", (String)null);
      this.processPrivilegeTable(tableScope.pushScope("VIEW"), "COLUMN_PRIVILEGES", "TABLE_NAME", "TABLE_NAME", "TABLE", "COLUMN_NAME");
      this.processPrivilegeTable(tableScope.pushScope("PROCEDURE"), "PROCEDURE_PRIVILEGES", "PROCEDURE_NAME", "PROCEDURE_NAME", "METHOD", (String)null);
   }

   /**
    * For each object of the given type in scope, objects marked dropped get a DROP statement for
    * that type and name. The others have their column privileges (when a column field is given)
    * and their object privileges compared and updated. processSchemas runs this before any
    * creation, so these drops and revokes come first.
    */
   private final void processPrivileges(MetaDataScope tableScope, String objectType, String privilegeTableName, String objectNameField, String objectTypeKeyword, String columnFieldname) {
      MetaDataScope scopeWithPrivileges = tableScope.pushScope(objectType);
      DataSet privilegeRows = this.sourceCache.getScopeView(scopeWithPrivileges);

      try {
         privilegeRows.first();

         while(privilegeRows.inBounds()) {
            if (this.isInSourceScope(scopeWithPrivileges)) {
               if (this.isMarkedDropped(privilegeRows)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append(String.valueOf(String.valueOf((new StringBuffer(" DROP ")).append(objectType).append(" "))));
                  this.appendQualifiedTableName(this.sqlBuffer, scopeWithPrivileges.getSchemaName(), privilegeRows.getString(0));
                  // CASCADE or RESTRICT is added only when the row set has a _CASCADE_DROP column,
                  // and a null value there adds neither.
                  if (privilegeRows.hasColumn("_CASCADE_DROP") != null) {
                     if (privilegeRows.getBoolean("_CASCADE_DROP")) {
                        this.sqlBuffer.append(" CASCADE");
                     } else if (!privilegeRows.isNull("_CASCADE_DROP")) {
                        this.sqlBuffer.append(" RESTRICT");
                     }
                  }

                  this.flushStatement(scopeWithPrivileges.pushScope(privilegeRows.getString(0)), privilegeRows, this.sqlBuffer);
               } else {
                  if (columnFieldname != null) {
                     this.diffPrivilegesOf(scopeWithPrivileges.pushScope(privilegeRows.getString(0)).pushScope("COLUMN_PRIVILEGES"), objectNameField, "COLUMN", columnFieldname);
                  }

                  this.diffPrivilegesOf(scopeWithPrivileges.pushScope(privilegeRows.getString(0)).pushScope(privilegeTableName), objectNameField, objectTypeKeyword, (String)null);
               }
            }

            privilegeRows.next();
         }
      } finally {
         this.releaseDataSet(privilegeRows);
      }

   }

   private final void tableGrants(MetaDataScope scopeWithTables) {
      this.processPrivileges(scopeWithTables, "TABLE", "TABLE_PRIVILEGES", "TABLE_NAME", "TABLE", "COLUMN_NAME");
   }

   private final void viewGrants(MetaDataScope scopeWithViews) {
      this.processPrivileges(scopeWithViews, "VIEW", "TABLE_PRIVILEGES", "TABLE_NAME", "TABLE", "COLUMN_NAME");
   }

   private final void procedureGrants(MetaDataScope scopeWithProcedures) {
      this.processPrivileges(scopeWithProcedures, "PROCEDURE", "PROCEDURE_PRIVILEGES", "PROCEDURE_NAME", "METHOD", (String)null);
   }

   /**
    * For each new procedure in scope, writes the text that the source driver's makeProcedure puts
    * in sqlBuffer from the procedure row and its column view; an empty result writes nothing.
    */
   private final void createProcedures(MetaDataScope scopeWithProcedures) {
      scopeWithProcedures = scopeWithProcedures.pushScope("PROCEDURE");
      if (this.isInSourceScope(scopeWithProcedures)) {
         DataSet procedures = this.sourceCache.getScopeView(scopeWithProcedures);

         try {
            while(procedures.inBounds()) {
               scopeWithProcedures.setSchemaObjectName(procedures.getString("PROCEDURE_NAME"));
               if (this.isInSourceScope(scopeWithProcedures) && this.needsCreate(procedures)) {
                  scopeWithProcedures.push("PROCEDURE_COLUMN");
                  if (this.isInSourceScope(scopeWithProcedures)) {
                     this.sqlBuffer.setLength(0);
                     MetaDataScope scopeWithProcedureColumns = scopeWithProcedures.cloneScope();
                     DataSet procedureColumns = this.sourceCache.getScopeView(scopeWithProcedureColumns);

                     try {
                        this.sourceDriver.makeProcedure(procedures, procedureColumns, this.sourceCache, this.sqlBuffer);
                     } finally {
                        this.releaseDataSet(procedureColumns);
                     }

                     if (this.sqlBuffer.length() > 0) {
                        this.flushStatement(scopeWithProcedures, procedures, this.sqlBuffer);
                     }
                  }

                  scopeWithProcedures.pop();
               }

               procedures.next();
            }
         } finally {
            this.releaseDataSet(procedures);
         }
      }

   }

   /**
    * View definitions are replayed verbatim from the _VIEW_SOURCE column, so that text must
    * already suit the destination. Views are created after tables in processSchemas, so their base
    * tables exist.
    */
   private final void createViews(MetaDataScope scopeWithViews) {
      scopeWithViews = scopeWithViews.pushScope("VIEW");
      if (this.isInSourceScope(scopeWithViews)) {
         DataSet views = this.sourceCache.getScopeView(scopeWithViews);

         try {
            while(views.inBounds()) {
               scopeWithViews.setSchemaObjectName(views.getString("TABLE_NAME"));
               if (this.isInSourceScope(scopeWithViews) && this.needsCreate(views)) {
                  scopeWithViews.push("COLUMN");
                  if (this.isInSourceScope(scopeWithViews)) {
                     this.sqlBuffer.setLength(0);
                     this.sqlBuffer.append(views.getString("_VIEW_SOURCE"));
                     this.flushStatement(scopeWithViews.pushScope(views.getString(0)), views, this.sqlBuffer);
                  }

                  scopeWithViews.pop();
               }

               views.next();
            }
         } finally {
            this.releaseDataSet(views);
         }
      }

   }

   private final void clearState() {
   }

   /**
    * Revokes each database privilege row marked dropped. The privilege name is pushed onto the
    * scope for the scope test and any error record, then popped before moving on. The buffer isn't
    * cleared first; this relies on flushStatement having left it empty.
    */
   private final void revokePrivileges(DataSet databasePrivileges, MetaDataScope scopeWithPrivileges) {
      databasePrivileges.first();

      while(databasePrivileges.inBounds()) {
         scopeWithPrivileges.push(databasePrivileges.getString("PRIVILEGE"));
         if (this.isInSourceScope(scopeWithPrivileges) && this.isMarkedDropped(databasePrivileges)) {
            this.sqlBuffer.append("REVOKE ");
            this.sqlBuffer.append(databasePrivileges.getString("PRIVILEGE"));
            this.sqlBuffer.append(" FROM ");
            this.sqlBuffer.append(databasePrivileges.getString("GRANTEE"));
            if (databasePrivileges.getBoolean("_CASCADE_REVOKE")) {
               this.sqlBuffer.append(" CASCADE");
            }

            this.flushStatement(scopeWithPrivileges, databasePrivileges, this.sqlBuffer);
         }

         scopeWithPrivileges.pop();
         databasePrivileges.next();
      }

   }

   /**
    * A new row, or a modified row that is now grantable, gets a GRANT, which ends in WITH ADMIN
    * OPTION when the row is grantable. A modified row that is no longer grantable gets REVOKE
    * ADMIN OPTION FOR instead. For example, with saveAll off, a modified row whose IS_GRANTABLE is
    * NO writes only the revoke.
    */
   private final void grantPrivileges(DataSet databasePrivileges, MetaDataScope scopeWithPrivileges) {
      databasePrivileges.first();

      while(databasePrivileges.inBounds()) {
         scopeWithPrivileges.push(databasePrivileges.getString("PRIVILEGE"));
         if (this.isInSourceScope(scopeWithPrivileges)) {
            boolean isGrantable = databasePrivileges.getString("IS_GRANTABLE").charAt(0) == 'Y';
            if (this.needsCreate(databasePrivileges) || this.isModifiedRow(databasePrivileges) && isGrantable) {
               this.sqlBuffer.append("GRANT ");
               this.sqlBuffer.append(databasePrivileges.getString("PRIVILEGE"));
               this.sqlBuffer.append(" TO ");
               this.sqlBuffer.append(databasePrivileges.getString("GRANTEE"));
               if (databasePrivileges.getString("IS_GRANTABLE").charAt(0) == 'Y') {
                  this.sqlBuffer.append(" WITH ADMIN OPTION");
               }

               this.flushStatement(scopeWithPrivileges, databasePrivileges, this.sqlBuffer);
            }

            if (this.isModifiedRow(databasePrivileges) && !isGrantable) {
               this.sqlBuffer.append("REVOKE ADMIN OPTION FOR ");
               this.sqlBuffer.append(databasePrivileges.getString("PRIVILEGE"));
               this.sqlBuffer.append(" FROM ");
               this.sqlBuffer.append(databasePrivileges.getString("GRANTEE"));
               if (databasePrivileges.getBoolean("_CASCADE_REVOKE")) {
                  this.sqlBuffer.append(" CASCADE");
               }

               this.flushStatement(scopeWithPrivileges, databasePrivileges, this.sqlBuffer);
            }
         }

         scopeWithPrivileges.pop();
         databasePrivileges.next();
      }

   }

   /**
    * Works like revokePrivileges but is keyed by ROLE_NAME, revoking role memberships marked
    * dropped.
    */
   private final void revokeRoles(DataSet databasePrivileges, MetaDataScope scopeWithPrivileges) {
      databasePrivileges.first();

      while(databasePrivileges.inBounds()) {
         scopeWithPrivileges.push(databasePrivileges.getString("ROLE_NAME"));
         if (this.isInSourceScope(scopeWithPrivileges) && this.isMarkedDropped(databasePrivileges)) {
            this.sqlBuffer.append("REVOKE ");
            this.sqlBuffer.append(databasePrivileges.getString("ROLE_NAME"));
            this.sqlBuffer.append(" FROM ");
            this.sqlBuffer.append(databasePrivileges.getString("GRANTEE"));
            if (databasePrivileges.getBoolean("_CASCADE_REVOKE")) {
               this.sqlBuffer.append(" CASCADE");
            }

            this.flushStatement(scopeWithPrivileges, databasePrivileges, this.sqlBuffer);
         }

         scopeWithPrivileges.pop();
         databasePrivileges.next();
      }

   }

   /**
    * Grants each new role membership, with WITH ADMIN OPTION when IS_GRANTABLE starts with Y; the
    * scope push and pop match the other role and privilege walkers.
    */
   private final void grantRoles(DataSet roleList, MetaDataScope roleListScope) {
      roleList.first();

      while(roleList.inBounds()) {
         roleListScope.push(roleList.getString("ROLE_NAME"));
         if (this.isInSourceScope(roleListScope) && this.needsCreate(roleList)) {
            this.sqlBuffer.append("GRANT ");
            this.sqlBuffer.append(roleList.getString("ROLE_NAME"));
            this.sqlBuffer.append(" TO ");
            this.sqlBuffer.append(roleList.getString("GRANTEE"));
            if (roleList.getString("IS_GRANTABLE").charAt(0) == 'Y') {
               this.sqlBuffer.append(" WITH ADMIN OPTION");
            }

            this.flushStatement(roleListScope, roleList, this.sqlBuffer);
         }

         roleListScope.pop();
         roleList.next();
      }

   }

   private final void dropUsers(MetaDataScope userScope) {
      userScope = userScope.pushScope("USER");
      if (this.isInSourceScope(userScope)) {
         DataSet users = this.sourceCache.getScopeView(userScope);

         try {
            while(users.inBounds()) {
               if (this.isMarkedDropped(users)) {
                  this.sqlBuffer.append("DROP USER ");
                  this.sqlBuffer.append(users.getString("NAME"));
                  if (users.getBoolean("_CASCADE_DROP")) {
                     this.sqlBuffer.append(" CASCADE");
                  }

                  this.flushStatement(userScope.pushScope(users.getString("NAME")), users, this.sqlBuffer);
               }
            }
         } finally {
            this.releaseDataSet(users);
         }
      }

   }

   private final void createRoles(MetaDataScope roleScope) {
      roleScope = roleScope.pushScope("ROLE");
      if (this.isInSourceScope(roleScope)) {
         DataSet createUsers = this.sourceCache.getScopeView(roleScope);

         try {
            while(createUsers.inBounds()) {
               if (this.needsCreate(createUsers)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("CREATE ROLE ");
                  this.sqlBuffer.append(createUsers.getString("NAME"));
               }

               this.flushStatement(roleScope.pushScope(createUsers.getString("NAME")), createUsers, this.sqlBuffer);
               createUsers.next();
            }
         } finally {
            this.releaseDataSet(createUsers);
         }
      }

   }

   /**
    * Writes DROP USER for each row in scope marked dropped, with CASCADE when _CASCADE_DROP is
    * set; save uses it for both the user and the role sections.
    */
   private final void dropUserRows(DataSet materialRow, MetaDataScope userScope) {
      materialRow.first();

      while(materialRow.inBounds()) {
         userScope.push(materialRow.getString("NAME"));
         if (this.isInSourceScope(userScope) && this.isMarkedDropped(materialRow)) {
            this.sqlBuffer.append("DROP USER ");
            this.sqlBuffer.append(materialRow.getString("NAME"));
            if (materialRow.getBoolean("_CASCADE_DROP")) {
               this.sqlBuffer.append(" CASCADE");
            }

            this.flushStatement(userScope, materialRow, this.sqlBuffer);
         }

         userScope.pop();
         materialRow.next();
      }

   }

   /**
    * For each user or role in scope, handles the USER_ROLES list and then the DATABASE_PRIVILEGES
    * list, in each case running revokes before grants.
    */
   private final void writeUserPrivileges(DataSet userList, MetaDataScope userListScope) {
      userList.first();

      while(userList.inBounds()) {
         userListScope.push(userList.getString("NAME"));
         if (this.isInSourceScope(userListScope)) {
            DataSet view = null;

            try {
               userListScope.push("USER_ROLES");
               if (this.isInSourceScope(userListScope)) {
                  view = this.sourceCache.getScopeView(userListScope);
                  this.revokeRoles(view, userListScope);
                  this.grantRoles(view, userListScope);
                  this.releaseDataSet(view);
               }

               userListScope.pop();
               userListScope.push("DATABASE_PRIVILEGES");
               if (this.isInSourceScope(userListScope)) {
                  view = this.sourceCache.getScopeView(userListScope);
                  this.revokePrivileges(view, userListScope);
                  this.grantPrivileges(view, userListScope);
                  this.releaseDataSet(view);
               }

               userListScope.pop();
               // view is set to null on the normal path, so the finally block releases only a view
               // left open by an exception.
               view = null;
            } finally {
               if (view != null) {
                  this.releaseDataSet(view);
               }

            }
         }

         userListScope.pop();
         userList.next();
      }

   }

   private final String passwordOf(ReadRow table) {
      String password = table.getString("PASSWORD");
      if (password == null) {
         password = "";
      }

      return password;
   }

   /**
    * When saveData is set, copies the rows of each new table in scope through the destination
    * driver's pumpData. The source schema is named only when the source supports schemas, and the
    * destination schema only when both sides do. The table keeps the same name on both sides.
    */
   private void savePumpData(MetaDataScope tableScope) {
      if (this.saveData) {
         tableScope = tableScope.pushScope("TABLE");
         this.tableView = this.sourceCache.getScopeView(tableScope);
         this.pendingTables = this.insertedRowsOrSelf(this.tableView);

         try {
            for(this.tableView.first(); this.tableView.inBounds(); this.tableView.next()) {
               tableScope.setSchemaObjectName(this.tableView.getString("TABLE_NAME"));
               if (this.isInSourceScope(tableScope) && this.needsCreate(this.tableView)) {
                  PumpDescriptor descriptor = new PumpDescriptor();
                  if (this.sourceCache.metaDataProperties.supportsSchemas) {
                     descriptor.sourceSchemaName = tableScope.getSchemaName();
                  } else {
                     descriptor.sourceSchemaName = null;
                  }

                  if (this.sourceCache.metaDataProperties.supportsSchemas && this.destinationCache.metaDataProperties.supportsSchemas) {
                     descriptor.destinationSchemaName = this.destinationScope.getSchemaName();
                  } else {
                     descriptor.destinationSchemaName = null;
                  }

                  descriptor.sourceTableName = this.tableView.getString(0);
                  descriptor.destinationTableName = this.tableView.getString(0);
                  descriptor.saveInline = this.saveDataInline;
                  // The column list comes from fillColumnNames, which leaves out types the source
                  // driver cannot retrieve.
                  this.fillColumnNames(tableScope, descriptor);
                  descriptor.pumpSetting = this.destinationCache.getMetaDataProperties().pumpSetting;
                  this.destinationDriver.pumpData(this.sourceDriver, descriptor, this.outputWriter);
               }
            }
         } finally {
            if (this.pendingTables != this.tableView) {
               this.releaseDataSet(this.pendingTables);
            }

            this.releaseDataSet(this.tableView);
         }
      }

   }

   /**
    * Writes one CALL DB_ADMIN.ALTER_DATABASE statement from the first row of the DATABASE view
    * when that row is modified, listing every visible column as name=value. Example: visible
    * columns A with value 1 and B with value x give CALL DB_ADMIN.ALTER_DATABASE('A=1,B=x').
    * Values are written as Variant text without quoting.
    */
   private void alterDatabase(MetaDataScope databaseScope) {
      databaseScope = databaseScope.getDepth() >= 1 ? databaseScope : databaseScope.pushScope("MIRROR");
      if (databaseScope.getDepth() == 1 && databaseScope.getDataSourceObject().equals("DATABASE")) {
         DataSet v = this.sourceCache.getScopeView(databaseScope);

         try {
            int count = v.columnCount();
            Variant val = new Variant();
            boolean noProps = true;
            v.first();
            if (v.getRowCount() > 0 && this.isModifiedRow(v)) {
               this.sqlBuffer.setLength(0);
               this.sqlBuffer.append("CALL DB_ADMIN.ALTER_DATABASE('");

               for(int i = 0; i < count; ++i) {
                  Column col = v.getColumn(i);
                  if (!col.isHidden()) {
                     if (!noProps) {
                        this.sqlBuffer.append(',');
                     }

                     noProps = false;
                     this.sqlBuffer.append(col.getColumnName());
                     this.sqlBuffer.append('=');
                     v.getVariant(i, val);
                     this.sqlBuffer.append(val.toString());
                  }
               }

               this.sqlBuffer.append("')");
               this.flushStatement(databaseScope, v, this.sqlBuffer);
            }
         } finally {
            this.releaseDataSet(v);
         }
      }

   }

   /**
    * Updates mirrors in this order: drops of rows marked dropped, drops of deleted rows, creates,
    * alters, and finally the schedules of each live mirror. Each statement is a CALL to a DB_ADMIN
    * procedure.
    */
   private void alterMirrors(MetaDataScope mirrorScope) {
      mirrorScope = mirrorScope.getDepth() >= 1 ? mirrorScope : mirrorScope.pushScope("MIRROR");
      if (mirrorScope.getDepth() == 1 && mirrorScope.getDataSourceObject().equals("MIRROR")) {
         DataSet mv = this.sourceCache.getScopeView(mirrorScope);

         try {
            mv.columnCount();
            Variant val = new Variant();
            boolean noProps = true;

            while(mv.inBounds()) {
               if (this.isMarkedDropped(mv)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("CALL DB_ADMIN.DROP_MIRROR('");
                  this.sqlBuffer.append(mv.getString("NAME"));
                  this.sqlBuffer.append("')");
                  this.flushStatement(mirrorScope.pushScope(mv.getString("NAME")), mv, this.sqlBuffer);
                  this.clearPendingStatus(mv);
               }

               mv.next();
            }

            // Rows deleted from the mirror storage no longer appear in mv, so they are read
            // through a DataSetView of deleted rows.
            DataSetView dv = new DataSetView();
            mv.getStorageDataSet().getDeletedRows(dv);

            // Non-primary mirrors are dropped before primary ones
            int pass;
            for(pass = 0; pass < 2; ++pass) {
               dv.first();

               while(dv.inBounds()) {
                  boolean isPrimary = dv.getString("TYPE").equals("PRIMARY");
                  // Pass 0 takes non-primary rows and pass 1 takes primary ones; TYPE must equal
                  // PRIMARY exactly.
                  if (pass == 0 && !isPrimary || pass == 1 && isPrimary) {
                     this.sqlBuffer.setLength(0);
                     this.sqlBuffer.append("CALL DB_ADMIN.DROP_MIRROR('");
                     this.sqlBuffer.append(dv.getString("NAME"));
                     this.sqlBuffer.append("')");
                     this.flushStatement(mirrorScope.pushScope(dv.getString("NAME")), dv, this.sqlBuffer);
                     this.clearPendingStatus(dv);
                  }

                  dv.next();
               }
            }

            this.releaseDataSet(dv);

            // Primary mirrors are created before the others
            for(pass = 0; pass < 2; ++pass) {
               mv.first();

               while(mv.inBounds()) {
                  if (this.needsCreate(mv)) {
                     boolean isPrimary = mv.getString("TYPE").equals("PRIMARY");
                     // This is the reverse of the drop passes: pass 0 takes primary rows and pass
                     // 1 the others.
                     if (pass == 0 && isPrimary || pass == 1 && !isPrimary) {
                        noProps = true;
                        this.sqlBuffer.setLength(0);
                        this.sqlBuffer.append("CALL DB_ADMIN.CREATE_MIRROR('");
                        this.appendNonNullColumns(mv, val);
                        this.sqlBuffer.append("')");
                        this.flushStatement(mirrorScope.pushScope(mv.getString("NAME")), mv, this.sqlBuffer);
                        this.clearPendingStatus(mv);
                     }
                  }

                  mv.next();
               }
            }

            mv.first();

            DataRow orig;
            for(orig = new DataRow(mv); mv.inBounds(); mv.next()) {
               if (this.isModifiedRow(mv)) {
                  this.sqlBuffer.setLength(0);
                  this.sqlBuffer.append("CALL DB_ADMIN.ALTER_MIRROR('");
                  // ALTER_MIRROR names the mirror by its original NAME so that a renamed mirror is
                  // found; the statement is written only when some visible column changed.
                  mv.getStorageDataSet().getOriginalRow(mv, orig);
                  this.sqlBuffer.append(orig.getString("NAME"));
                  this.sqlBuffer.append("','");
                  boolean hasProps = this.appendModifiedColumns(mv, val);
                  if (hasProps) {
                     this.sqlBuffer.append("')");
                     this.flushStatement(mirrorScope.pushScope(mv.getString("NAME")), mv, this.sqlBuffer);
                     this.clearPendingStatus(mv);
                  }
               }

               // Schedules are handled under the mirror's current name, and deleted schedules are
               // dropped only for mirrors that have an ID.
               if (!this.isMarkedDropped(mv)) {
                  this.createMirrorSchedules(mirrorScope.pushScope(mv.getString("NAME")));
                  this.alterMirrorSchedules(mirrorScope.pushScope(mv.getString("NAME")));
                  if (!mv.isNull("ID")) {
                     this.dropMirrorSchedules(mirrorScope.pushScope(mv.getString("NAME")), mv.getLong("ID"));
                  }
               }
            }
         } finally {
            this.releaseDataSet(mv);
         }
      }

   }

   /**
    * Calls resetPendingStatus with true for the set's current internal row.
    */
   private void clearPendingStatus(DataSet mv) {
      mv.resetPendingStatus(mv.getInternalRow(), true);
   }

   /**
    * Drops each schedule of the mirror with this id that was deleted from the schedule storage, by
    * its ID; deleted rows no longer appear in sv, so they are read through a view of deleted rows.
    */
   private void dropMirrorSchedules(MetaDataScope scheduleScope, long id) {
      DataSet sv = this.sourceCache.getScopeView(scheduleScope);

      try {
         DataSetView dsv = new DataSetView();
         sv.getStorageDataSet().getDeletedRows(dsv);

         for(dsv.first(); dsv.inBounds(); dsv.next()) {
            if (dsv.getLong("MIRROR_ID") != id)
               continue;
            this.sqlBuffer.setLength(0);
            this.sqlBuffer.append("CALL DB_ADMIN.DROP_MIRROR_SCHEDULE(");
            this.sqlBuffer.append(String.valueOf(dsv.getLong("ID")));
            this.sqlBuffer.append(")");
            this.flushStatement(scheduleScope, dsv, this.sqlBuffer);
         }

         this.releaseDataSet(dsv);
      } finally {
         this.releaseDataSet(sv);
      }

   }

   /**
    * A schedule row marked dropped gets DROP_MIRROR_SCHEDULE with its ID. A modified row gets
    * ALTER_MIRROR_SCHEDULE with its ID and only the changed visible columns, and nothing is
    * written when none changed.
    */
   private void alterMirrorSchedules(MetaDataScope scheduleScope) {
      DataSet sv = this.sourceCache.getScopeView(scheduleScope);

      try {
         Variant val = new Variant();

         while(sv.inBounds()) {
            if (this.isMarkedDropped(sv)) {
               this.sqlBuffer.setLength(0);
               this.sqlBuffer.append("CALL DB_ADMIN.DROP_MIRROR_SCHEDULE(");
               this.sqlBuffer.append(String.valueOf(sv.getLong("ID")));
               this.sqlBuffer.append(")");
               this.flushStatement(scheduleScope, sv, this.sqlBuffer);
            } else if (this.isModifiedRow(sv)) {
               this.sqlBuffer.setLength(0);
               this.sqlBuffer.append("CALL DB_ADMIN.ALTER_MIRROR_SCHEDULE(");
               this.sqlBuffer.append(String.valueOf(sv.getLong("ID")));
               this.sqlBuffer.append(",'");
               boolean hasProps = this.appendModifiedColumns(sv, val);
               if (hasProps) {
                  this.sqlBuffer.append("')");
                  this.flushStatement(scheduleScope, sv, this.sqlBuffer);
               }
            }

            sv.next();
         }
      } finally {
         this.releaseDataSet(sv);
      }

   }

   /**
    * For each new schedule row, writes CREATE_MIRROR_SCHEDULE with the mirror name taken from the
    * scope and all non-null visible columns.
    */
   private void createMirrorSchedules(MetaDataScope scheduleScope) {
      DataSet sv = this.sourceCache.getScopeView(scheduleScope);

      try {
         Variant val = new Variant();

         while(sv.inBounds()) {
            if (this.needsCreate(sv)) {
               this.sqlBuffer.setLength(0);
               this.sqlBuffer.append("CALL DB_ADMIN.CREATE_MIRROR_SCHEDULE('");
               this.sqlBuffer.append(scheduleScope.getMirrorName());
               this.sqlBuffer.append("','");
               this.appendNonNullColumns(sv, val);
               this.sqlBuffer.append("')");
               this.flushStatement(scheduleScope, sv, this.sqlBuffer);
            }

            sv.next();
         }
      } finally {
         this.releaseDataSet(sv);
      }

   }

   /**
    * Appends name=value pairs for the visible modified columns, separated by commas, and reports
    * whether any were written. For example, modified columns A (visible) and H (hidden) write only
    * A and return true; if only hidden columns changed, nothing is written and it returns false.
    */
   private boolean appendModifiedColumns(DataSet sv, Variant val) {
      boolean noProps = true;
      int count = sv.getColumnCount();

      for(int i = 0; i < count; ++i) {
         if (sv.isModified(i)) {
            Column col = sv.getColumn(i);
            if (!col.isHidden()) {
               if (!noProps) {
                  this.sqlBuffer.append(',');
               }

               noProps = false;
               this.sqlBuffer.append(col.getColumnName());
               this.sqlBuffer.append('=');
               sv.getVariant(i, val);
               this.sqlBuffer.append(this.variantToSql(val));
            }
         }
      }

      return !noProps;
   }

   /**
    * Null variants and empty text both become the word null; any other value uses the Variant's
    * toString.
    */
   String variantToSql(Variant val) {
      String valStr = "null";
      if (val.isNull()) {
         return valStr;
      } else {
         String text = val.toString();
         if (text == null || text.length() < 1) {
            text = valStr;
         }

         return text;
      }
   }

   /**
    * Works like appendModifiedColumns but writes every visible non-null column and returns
    * nothing.
    */
   private void appendNonNullColumns(DataSet sv, Variant val) {
      boolean noProps = true;
      int count = sv.getColumnCount();

      for(int i = 0; i < count; ++i) {
         Column col = sv.getColumn(i);
         if (!col.isHidden() && !sv.isNull(col.getOrdinal())) {
            if (!noProps) {
               this.sqlBuffer.append(',');
            }

            noProps = false;
            this.sqlBuffer.append(col.getColumnName());
            this.sqlBuffer.append('=');
            sv.getVariant(i, val);
            this.sqlBuffer.append(this.variantToSql(val));
         }
      }

   }

   /**
    * Runs the schema-level work for every schema of the source cache that the source scope
    * selects. For each schema the order is: drops of foreign keys, primary keys and indexes marked
    * dropped; the same for modified constraints; revokes and drops of views, tables and
    * procedures; CREATE SCHEMA, new tables and table alters; then data, foreign keys, views,
    * procedures and new grants.
    */
   private final void processSchemas(MetaDataScope scopeWithSchemas) {
      this.schemasEnabled = this.destinationCache.metaDataProperties.supportsSchemas;
      this.clearState();
      // destinationScope defaults to sourceScope, so schema names then map to themselves.
      if (this.destinationScope == null) {
         this.destinationScope = this.sourceScope;
      }

      String sourceSchema = this.sourceScope.getSchemaName();
      // A source scope without a schema name can't be mapped into a different destination scope,
      // so the save is refused with a MetaDataException.
      if (sourceSchema == null && this.sourceScope != this.destinationScope) {
         throw new MetaDataException(Res.bundle.getString(0));
      } else {
         DataSet schemas = this.sourceCache.getSchemas();

         try {
            while(schemas.inBounds()) {
               scopeWithSchemas.setSchemaName(schemas.getString("TABLE_SCHEM"));
               // A schema is processed when the source scope is shallower than the working scope,
               // or when its name equals the source scope's schema name.
               if (this.sourceScope.getDepth() < scopeWithSchemas.getDepth() || this.sourceScope.getSchemaName().equals(scopeWithSchemas.getSchemaName())) {
                  // Foreign keys are dropped before primary keys because SQL databases generally
                  // refuse to drop a primary key that a foreign key still references.
                  this.dropForeignKeys(scopeWithSchemas, false);
                  this.dropPrimaryKeys(scopeWithSchemas, false);
                  this.dropIndexes(scopeWithSchemas, false);
                  // The deferred pass drops modified constraints; the foreign keys among them are
                  // added again by createForeignKeyConstraints further down.
                  this.dropForeignKeys(scopeWithSchemas, true);
                  this.dropPrimaryKeys(scopeWithSchemas, true);
                  this.dropIndexes(scopeWithSchemas, true);
                  this.viewGrants(scopeWithSchemas);
                  this.tableGrants(scopeWithSchemas);
                  this.procedureGrants(scopeWithSchemas);
                  this.createSchema(scopeWithSchemas, schemas);
                  this.createTables(scopeWithSchemas);
                  this.renameTables(scopeWithSchemas);
                  // With deferConstraints on (the default), data goes in before any foreign key
                  // exists, so rows load without foreign key checks and the order in which tables
                  // are loaded doesn't matter.
                  if (this.deferConstraints) {
                     this.savePumpData(scopeWithSchemas);
                  }

                  this.createForeignKeyConstraints(scopeWithSchemas);
                  this.createViews(scopeWithSchemas);
                  this.createProcedures(scopeWithSchemas);
                  this.tablePrivileges(scopeWithSchemas);
                  if (!this.deferConstraints) {
                     this.savePumpData(scopeWithSchemas);
                  }
               }

               schemas.next();
            }
         } finally {
            this.releaseDataSet(schemas);
         }

      }
   }

   /**
    * Drops role rows marked dropped, then writes membership and privilege changes for the rest.
    * The scope is cleared in the finally block, so the caller's shared working scope starts empty
    * for the next section.
    */
   private final void saveRoles(MetaDataScope scopeWithRoles) {
      DataSet roles = this.sourceCache.getScopeView(scopeWithRoles);

      try {
         this.dropUserRows(roles, scopeWithRoles);
         this.writeUserPrivileges(roles, scopeWithRoles);
      } finally {
         this.releaseDataSet(roles);
         scopeWithRoles.clear();
      }

   }

   /**
    * Follows the same steps as saveRoles, for the USER section.
    */
   private final void saveUsers(MetaDataScope scopeWithUsers) {
      DataSet users = this.sourceCache.getScopeView(scopeWithUsers);

      try {
         this.dropUserRows(users, scopeWithUsers);
         this.writeUserPrivileges(users, scopeWithUsers);
      } finally {
         this.releaseDataSet(users);
         scopeWithUsers.clear();
      }

   }

   /**
    * Settles every data set marked pending: resetPendingStatus(true) after commit or false after
    * rollback, then closes it.
    */
   private final void finishPending(boolean completed) {
      Enumeration dsenum = this.pendingDataSets.elements();
      // The table is set to null first, so any later releaseDataSet call closes views normally
      // instead of skipping them.
      this.pendingDataSets = null;

      while(dsenum.hasMoreElements()) {
         DataSet pd = (DataSet)dsenum.nextElement();
         pd.resetPendingStatus(completed);
         pd.close();
      }

   }

   /**
    * Runs one complete save. It checks and opens the caches, resets the error state, then writes
    * the DATABASE, USER, ROLE, SCHEMA and MIRROR sections in that order, each only when it lies in
    * the source scope. Users and roles need user support on both caches, and mirrors need mirror
    * support on both. The destination is committed when no error was recorded and rolled back
    * otherwise. An exception thrown by a walker also causes a rollback and then propagates to the
    * caller.
    */
   public void save() {
      this.openCaches();
      // Errors from an earlier save are discarded.
      if (this.errorDataSet != null) {
         this.errorDataSet.close();
         this.errorDataSet = null;
      }

      this.errorCount = 0;
      this.firstError = null;
      MetaDataScope workingScope = new MetaDataScope();
      this.sqlBuffer = new FastStringBuffer();
      // Without a source scope, an empty scope is used, which admits every object.
      if (this.sourceScope == null) {
         this.sourceScope = new MetaDataScope();
      }

      // Fresh tables per save; finishPending consumes pendingDataSets at the end.
      this.pendingDataSets = new Hashtable();
      this.postedDataSets = new Hashtable();
      boolean success = false;

      try {
         workingScope.setDataSourceObject("DATABASE");
         if (this.isInSourceScope(workingScope)) {
            this.alterDatabase(workingScope);
         }

         workingScope.setDataSourceObject("USER");
         if (this.sourceCache.metaDataProperties.supportsUsers && this.destinationCache.metaDataProperties.supportsUsers) {
            if (this.isInSourceScope(workingScope)) {
               this.saveUsers(workingScope);
            }

            workingScope.setDataSourceObject("ROLE");
            if (this.isInSourceScope(workingScope)) {
               this.saveRoles(workingScope);
            }
         }

         workingScope.setDataSourceObject("SCHEMA");
         if (this.isInSourceScope(workingScope)) {
            this.processSchemas(workingScope);
         }

         workingScope.clear();
         workingScope.setDataSourceObject("MIRROR");
         if (this.isInSourceScope(workingScope) && this.sourceCache.metaDataProperties.supportsMirrors && this.destinationCache.metaDataProperties.supportsMirrors) {
            this.alterMirrors(workingScope);
         }

         // Success requires that no error was recorded; an exception thrown above also leaves
         // success false.
         success = this.getErrorCount() == 0;
      } finally {
         workingScope = new MetaDataScope();
         // A failure during rollback is ignored, so finishPending still runs.
         if (!success) {
            try {
               this.destinationDriver.rollback();
            } catch (Exception ignored) {
            }

            this.finishPending(false);
         } else {
            this.destinationDriver.commit();
            this.finishPending(true);
         }

      }

   }

   /**
    * A source cache is required. Without a destination driver, the destination becomes the source
    * cache itself; that equality is what makes flushStatement mark rows pending.
    */
   private final void openCaches() {
      if (this.sourceCache == null) {
         throw new MetaDataException(Res.bundle.getString(32));
      } else {
         if (this.destinationDriver == null) {
            this.setDestinationCache(this.sourceCache);
         }

         this.sourceCache.open();
         this.destinationCache.open();
      }
   }

   public void setSaveDataInline(boolean saveDataInline) {
      this.saveDataInline = saveDataInline;
   }

   public void setSaveData(boolean saveData) {
      this.saveData = saveData;
   }

   /**
    * True when the scope's last element names a metadata type known to the source cache and, if a
    * destination cache is set, also known to it.
    */
   private boolean hasMetaDataType(MetaDataScope scopeWithType) {
      String typeName = scopeWithType.getLastElement();
      return this.sourceCache.getMetaDataTypes().get(typeName) == null ? false : this.destinationCache == null || this.destinationCache.getMetaDataTypes().get(typeName) != null;
   }

   public void setDestinationScope(MetaDataScope destinationScope) {
      this.destinationScope = destinationScope;
   }

   public void setSourceScope(MetaDataScope sourceScope) {
      this.sourceScope = sourceScope;
   }

   public void setSaveToDriver(boolean saveToDriver) {
      this.saveToDriver = saveToDriver;
   }

   public void setSaveAll(boolean saveAll) {
      this.saveAll = saveAll;
   }

   public void setDeferConstraints(boolean deferConstraints) {
      this.deferConstraints = deferConstraints;
   }

   public void setOutputWriter(PrintWriter writer) {
      this.outputWriter = writer;
   }

   /**
    * Also keeps the cache's driver and that driver's type, so the cache must carry a driver.
    */
   public void setDestinationCache(MetaDataCache cache) {
      this.destinationCache = cache;
      this.destinationDriver = cache.metaDataDriver;
      this.destinationDriverType = this.destinationDriver.getDriverType();
   }

   /**
    * Does the same for the source side; a source cache must be set before save, or openCaches
    * throws.
    */
   public void setSourceCache(MetaDataCache cache) {
      this.sourceCache = cache;
      this.sourceDriver = cache.metaDataDriver;
      this.sourceDriverType = this.sourceDriver.getDriverType();
   }

   /**
    * The line separator defaults to "\n" when the property is absent.
    */
   public MetaDataResolutionManager() {
      this.lineSeparator = System.getProperty("line.separator", "\n");
   }
}
