/*
 * Exposes a database connection's capabilities as a flat set of no-argument queries, each
 * returning a boolean flag, an int number or a String. The names follow the
 * java.sql.DatabaseMetaData methods of the same name. Every member has the shape that CodeGen
 * writes into its generated interfaces, so callers read any capability without supplying input.
 */
package com.borland.dbtools.metadata;

public interface DriverCapabilities
{
/**
 * Statement pooling, locator copying, SQLState style, holdability and the JDBC and database
 * version numbers come first; the version parts are separate ints, with major and minor read
 * individually.
 */
public boolean supportsStatementPooling()        ;
public boolean locatorsUpdateCopy()              ;
public int getSQLStateType()                     ;
public int getJDBCMinorVersion()                 ;
public int getJDBCMajorVersion()                 ;
public int getDatabaseMinorVersion()             ;
public int getDatabaseMajorVersion()             ;
public int getResultSetHoldability()             ;
public boolean supportsGetGeneratedKeys()        ;
public boolean supportsMultipleOpenResults()     ;
public boolean supportsNamedParameters()         ;
public boolean supportsSavepoints()              ;
public boolean supportsBatchUpdates()            ;
/**
 * Transaction behaviour: how data definition interacts with transactions, whether transactions
 * exist at all, and the default isolation level as an int.
 */
public boolean dataDefinitionIgnoredInTransactions() ;
public boolean dataDefinitionCausesTransactionCommit() ;
public boolean supportsDataManipulationTransactionsOnly() ;
public boolean supportsDataDefinitionAndDataManipulationTransactions() ;
public boolean supportsTransactions() ;
public int getDefaultTransactionIsolation() ;
/**
 * Size and count limits, all as ints; doesMaxRowSizeIncludeBlobs qualifies the meaning of
 * getMaxRowSize.
 */
public int getMaxUserNameLength() ;
public int getMaxTablesInSelect() ;
public int getMaxTableNameLength() ;
public int getMaxStatements() ;
public int getMaxStatementLength() ;
public boolean doesMaxRowSizeIncludeBlobs() ;
public int getMaxRowSize() ;
public int getMaxCatalogNameLength() ;
public int getMaxProcedureNameLength() ;
public int getMaxSchemaNameLength() ;
public int getMaxIndexLength() ;
public int getMaxCursorNameLength() ;
public int getMaxConnections() ;
public int getMaxColumnsInTable() ;
public int getMaxColumnsInSelect() ;
public int getMaxColumnsInOrderBy() ;
public int getMaxColumnsInIndex() ;
public int getMaxColumnsInGroupBy() ;
public int getMaxColumnNameLength() ;
public int getMaxCharLiteralLength() ;
public int getMaxBinaryLiteralLength() ;
/**
 * Whether statements and cursors stay open across commit or rollback, each case answered
 * separately.
 */
public boolean supportsOpenStatementsAcrossRollback() ;
public boolean supportsOpenStatementsAcrossCommit() ;
public boolean supportsOpenCursorsAcrossRollback() ;
public boolean supportsOpenCursorsAcrossCommit() ;
/**
 * Query feature flags for unions, subqueries in each position, stored procedures and positioned
 * updates or deletes.
 */
public boolean supportsUnionAll() ;
public boolean supportsUnion() ;
public boolean supportsCorrelatedSubqueries() ;
public boolean supportsSubqueriesInQuantifieds() ;
public boolean supportsSubqueriesInIns() ;
public boolean supportsSubqueriesInExists() ;
public boolean supportsSubqueriesInComparisons() ;
public boolean supportsStoredProcedures() ;
public boolean supportsSelectForUpdate() ;
public boolean supportsPositionedUpdate() ;
public boolean supportsPositionedDelete() ;
/**
 * Where catalog and schema qualifiers may appear, split by statement kind so each context is
 * checked on its own.
 */
public boolean supportsCatalogsInPrivilegeDefinitions() ;
public boolean supportsCatalogsInIndexDefinitions() ;
public boolean supportsCatalogsInTableDefinitions() ;
public boolean supportsCatalogsInProcedureCalls() ;
public boolean supportsCatalogsInDataManipulation() ;
public boolean supportsSchemasInPrivilegeDefinitions() ;
public boolean supportsSchemasInIndexDefinitions() ;
public boolean supportsSchemasInTableDefinitions() ;
public boolean supportsSchemasInProcedureCalls() ;
public boolean supportsSchemasInDataManipulation() ;
/**
 * Naming terms and the catalog separator; isCatalogAtStart tells on which side of a name the
 * separator and catalog go.
 */
public String getCatalogSeparator() ;
public boolean isCatalogAtStart() ;
public String getCatalogTerm() ;
public String getProcedureTerm() ;
public String getSchemaTerm() ;
/**
 * Join support and SQL grammar conformance levels, from minimum grammar through full ANSI92.
 */
public boolean supportsLimitedOuterJoins() ;
public boolean supportsFullOuterJoins() ;
public boolean supportsOuterJoins() ;
public boolean supportsIntegrityEnhancementFacility() ;
public boolean supportsANSI92FullSQL() ;
public boolean supportsANSI92IntermediateSQL() ;
public boolean supportsANSI92EntryLevelSQL() ;
public boolean supportsExtendedSQLGrammar() ;
public boolean supportsCoreSQLGrammar() ;
public boolean supportsMinimumSQLGrammar() ;
/**
 * Miscellaneous SQL features, from nullability and multiple result sets to grouping, ordering,
 * aliasing and table alteration.
 */
public boolean supportsNonNullableColumns() ;
public boolean supportsMultipleTransactions() ;
public boolean supportsMultipleResultSets() ;
public boolean supportsLikeEscapeClause() ;
public boolean supportsGroupByBeyondSelect() ;
public boolean supportsGroupByUnrelated() ;
public boolean supportsGroupBy() ;
public boolean supportsOrderByUnrelated() ;
public boolean supportsExpressionsInOrderBy() ;
public boolean supportsDifferentTableCorrelationNames() ;
public boolean supportsTableCorrelationNames() ;
public boolean supportsConvert() ;
public boolean nullPlusNonNullIsNull() ;
public boolean supportsColumnAliasing() ;
public boolean supportsAlterTableWithDropColumn() ;
public boolean supportsAlterTableWithAddColumn() ;
/**
 * String-valued details: extra name characters, the search escape, function lists, keywords and
 * the identifier quote string.
 */
public String getExtraNameCharacters() ;
public String getSearchStringEscape() ;
public String getTimeDateFunctions() ;
public String getSystemFunctions() ;
public String getStringFunctions() ;
public String getNumericFunctions() ;
public String getSQLKeywords() ;
public String getIdentifierQuoteString() ;
/**
 * Identifier case handling; quoted and unquoted identifiers each get their own flags for storing
 * upper, lower or mixed case.
 */
public boolean storesMixedCaseQuotedIdentifiers() ;
public boolean storesLowerCaseQuotedIdentifiers() ;
public boolean storesUpperCaseQuotedIdentifiers() ;
public boolean supportsMixedCaseQuotedIdentifiers() ;
public boolean storesMixedCaseIdentifiers() ;
public boolean storesLowerCaseIdentifiers() ;
public boolean storesUpperCaseIdentifiers() ;
public boolean supportsMixedCaseIdentifiers() ;
/**
 * Local file usage, then driver and database product identity as names, version strings and int
 * version parts.
 */
public boolean usesLocalFilePerTable() ;
public boolean usesLocalFiles() ;
public int getDriverMinorVersion() ;
public int getDriverMajorVersion() ;
public String getDriverVersion() ;
public String getDriverName() ;
public String getDatabaseProductVersion() ;
public String getDatabaseProductName() ;
/**
 * Four separate flags for where nulls fall in sorted results.
 */
public boolean nullsAreSortedAtEnd() ;
public boolean nullsAreSortedAtStart() ;
public boolean nullsAreSortedLow() ;
public boolean nullsAreSortedHigh() ;
/**
 * Connection identity and access: the user name, whether everything is selectable or callable,
 * read-only status and the URL.
 */
public String getUserName()  ;
public boolean allTablesAreSelectable() ;
public boolean allProceduresAreCallable() ;
public boolean isReadOnly() ;
public String getURL() ;


}
