/*
 * Keeps one SQL SELECT statement as a parse tree in root and edits it in place, then turns it back
 * into SQL text through a QueryParser. The tree comes either from parseSql or parse, or from being
 * built up by ensureTable, addColumn and makeSelectStar. The other public methods read or change
 * fixed argument slots of root: tables, columns, where, group by and order by. Most edits do
 * nothing, or return false or empty, while root is null. generateSql returns an empty string until
 * a dialect has been set by setDatabase or parseSql.
 */
package com.borland.dbtools.jdbcx.common;

import com.borland.datastore.sql.AST;
import com.borland.datastore.sql.QueryError;
import com.borland.datastore.sql.QueryParser;
import com.borland.datastore.sql.SqlDialect;
import com.borland.dbtools.jdbcx.metadata.ColumnInfo;
import com.borland.dx.sql.dataset.Database;

import java.util.Vector;

public class SqlTree {

  // positions of the clauses within the args of the select statement node
  static int columnsIndex,
      tablesIndex,
      whereIndex,
      groupByIndex,
      havingIndex,
      orderByIndex,
      limitIndex;

  static {
    tablesIndex = 0;
    columnsIndex = 1;
    whereIndex = 2;
    groupByIndex = 3;
    havingIndex = 4;
    orderByIndex = 5;
    limitIndex = 6;
  }

  QueryParser parser;
  SqlDialect dialect;
  Database database;
  boolean distinct;

  /**
   * Set only by setDatabase; when true, ensureTable leaves the catalog qualifier off newly added
   * tables.
   */
  boolean isInformix;

  // maps an aggregate function name to its parse tree tag
  int functionCode(String fun) {
    // Any name other than the five listed falls through to 85; the comparison is case-sensitive,
    // so "avg" also yields 85 while "AVG" yields 56.
    int result;
    result = 85;
    if (fun.equals("AVG")) {
      result = 56;
    } else if (fun.equals("SUM")) {
      result = 57;
    } else if (fun.equals("MAX")) {
      result = 59;
    } else if (fun.equals("MIN")) {
      result = 58;
    } else if (fun.equals("COUNT")) {
      result = 60;
    }
    return result;
  }

  /**
   * Returns a new array one longer than old, with newOne at position afterIndex and later elements
   * shifted right; -1 appends. Example: old [a,b,c], afterIndex 1 gives [a,newOne,b,c]. A value
   * above old.length is not checked.
   */
  AST[] insertArg(AST[] old, AST newOne, int afterIndex) {
    if (afterIndex == -1) {
      afterIndex = old.length;
    }

    AST[] result = new AST[old.length + 1];

    for (int i = 0; i < afterIndex; i++) {
      result[i] = old[i];
    }
    for (int i = afterIndex; i < old.length; i++) {
      result[i + 1] = old[i];
    }

    result[afterIndex] = newOne;

    return result;
  }

  /**
   * Returns a new array without the element at index. Example: [a,b,c] with index 1 gives [a,c]. A
   * length-one array gives an empty array, which callers treat as "clause now empty".
   */
  AST[] removeArg(AST[] old, int index) {
    AST[] result = new AST[old.length - 1];

    for (int i = 0; i < index; i++) {
      result[i] = old[i];
    }
    for (int i = index + 1; i < old.length; i++) {
      result[i - 1] = old[i];
    }
    return result;
  }

  AST root = null;

  /**
   * Only the sign bit of an order item's intValue marks descending order; the other bits are left
   * as they are when toggling.
   */
  static final int descendingBit = 0x80000000;

  AST getWhere() {
    AST where = null;
    if (root != null) {
      where = root.args[whereIndex];
    }
    return where;
  }

  void setColumnArgs(AST[] args) {
    if (root != null) {
      AST tmp = root.args[columnsIndex];
      if (tmp != null) {
        tmp.args = args;
      }
    }
  }

  public boolean isSelectAsterisk() {
    // A null columns slot is how a select-* statement is represented. removeColumn leaves an empty
    // array rather than null, so removing every column does not turn the statement into select *.
    return root != null && root.args[columnsIndex] == null;
  }

  AST[] getColumnArgs() {
    AST[] columnArgs = null;
    if (root != null) {
      AST tmp = root.args[columnsIndex];
      if (tmp != null) {
        // not a select *
        columnArgs = tmp.args;
      }
    }
    return columnArgs;
  }

  void createStatement() {

    // The intValue of the statement node carries the distinct flag (1 or 0), which getDistinct and
    // setDistinct read and write.
    root = new AST(61, null, (distinct) ? 1 : 0, new AST[7]);

  }

  void clearTables() {
    if (root != null) {
      root.args[tablesIndex] = null;
    }
  }

  /**
   * Returns the matching stored table if one exists, otherwise appends the given table and returns
   * it unchanged. Creates root on demand, so adding a column can start a new statement.
   */
  SqlTableInfo ensureTable(SqlTableInfo table) {
    int i;
    SqlTableInfo result;

    result = table;
    if (table != null) {

      if (root == null) {
        createStatement();
      }
      AST tables = root.args[tablesIndex];
      if (tables == null) {
        // Table-list nodes get their args array in the next step, so a fresh node and one parsed
        // without args are handled the same way.
        tables = new AST(84, null, 0, null);
      }
      if (tables.args == null) {
        tables.args = new AST[0];
      }
      boolean found = false;
      for (i = 0; i < tables.args.length; ++i) {
        Object ovalue[] = (Object[]) tables.args[i].value;
        String tableName = ovalue[0].toString();
        String schema = "";
        if (ovalue[1] != null) {
          schema = ovalue[1].toString();
        }
        String catalog = "";
        if (ovalue[2] != null) {
          catalog = ovalue[2].toString();
        }

        // A stored schema or catalog that is empty matches any value, so a table parsed as plain
        // "T" matches T in any schema. The returned info uses the stored qualifiers, not the
        // caller's.
        if (tableName.equals(table.getTable()) &&
            (schema.length() == 0 || schema.equals(table.getSchema())) &&
            (catalog.length() == 0 || catalog.equals(table.getCatalog()))) {
          found = true;
          String mixedCaseName = "";
          if (ovalue[3] != null) {
            mixedCaseName = ovalue[3].toString();
          }
          result = new SqlTableInfo(tableName, schema, catalog, mixedCaseName);
          break;
        }
      }
      if (!found) {

        // The catalog is written only when the database is not Informix, the catalog preference is
        // on, and the catalog is non-empty. Empty schema or catalog strings are stored as null so
        // no qualifier is generated.
        boolean generateCatalog = false;
        if (!isInformix) { // no catalog qualifier for Informix
          generateCatalog = Preferences.getGenerateCatalog();
        }
        Object tokens[] = new Object[] {
            table.getTable(),
            table.getSchema().length() > 0 ? table.getSchema() : null,
            generateCatalog ? table.getCatalog().length() > 0 ? table.getCatalog() : null : null,
            null};
        tables.args = insertArg(tables.args, new AST(81, tokens, 0, null), -1);
      }
      root.args[tablesIndex] = tables;
    }

    return result;
  }

  /**
   * Looks for a tag-6 node whose left side is a tag-80 column reference named like c1 and whose
   * right side is a tag-86 value equal to c2's string. It descends only through tag-2 nodes, both
   * branches, left first. This is the same shape addWhereClauseIfNeeded builds.
   */
  AST findRelation(AST start, ColumnInfo c1, ColumnInfo c2) {
    AST result = null;

    if (start.tag == 6) {
      AST arg1 = start.args[0];
      AST arg2 = start.args[1];
      if (arg1.tag == 80 &&
          arg2.tag == 86 &&
          ( (Object[]) arg1.value)[0].toString().equals(c1.toString()) &&
          arg2.value.toString().equals(c2.toString())) {
        result = start;
      }
    } else if (start.tag == 2) {
      result = findRelation(start.args[0], c1, c2);
      if (result == null) {
        result = findRelation(start.args[1], c1, c2);
      }
    }
    return result;
  }

  /**
   * Compares by reference, not content, and checks start's own two children before recursing into
   * tag-2 children. It expects start to have at least two args.
   */
  AST findParent(AST start, AST child) {
    AST result = null;

    if (start.args[0] == child) {
      result = start;
    } else if (start.args[1] == child) {
      result = start;
    } else if (start.tag == 2) {
      result = findParent(start.args[0], child);
      if (result == null) {
        result = findParent(start.args[1], child);
      }
    }
    return result;
  }

  /**
   * Matches on column name only, ignoring the table, and returns the first hit. Entries that are
   * not tag-80 column references are skipped.
   */
  int indexOfGroupBy(GroupByInfo info) {
    int result = -1;

    if (root != null && root.args[groupByIndex] != null) {
      AST group_by = root.args[groupByIndex];
      for (int i = 0; i < group_by.args.length; ++i) {
        AST group = group_by.args[i];
        if (group.tag == 80) {
          Object ovalue[] = (Object[]) group.value;
          String columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
          if (columnName.equals(info.getColumn())) {
            // found id
            return i;
          }
        }
      }
    }
    return result;

  }

  /**
   * Each order item holds its column reference as args[0]; as with group by, only the column name
   * is compared.
   */
  int indexOfOrderBy(OrderByInfo info) {
    int result = -1;

    if (root != null && root.args[orderByIndex] != null) {
      AST ORDER_BY = root.args[orderByIndex];
      for (int i = 0; i < ORDER_BY.args.length; ++i) {
        AST ORDER_ITEM = ORDER_BY.args[i];
        if (ORDER_ITEM.args != null && ORDER_ITEM.args.length > 0) {
          AST ORDER_ID = ORDER_ITEM.args[0];
          if (ORDER_ID.tag == 80) {
            Object ovalue[] = (Object[]) ORDER_ID.value;
            String columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
            if (columnName.equals(info.getColumn())) {
              // found id
              return i;
            }
          }
        }
      }
    }
    return result;
  }

  // ==================================================
  // public
  // ==================================================

  public void removeSqlStatement() {
    root = null;
  }

  /**
   * When there is no where clause, a dummy relation is put in so the generated SQL contains a
   * where clause at its position. The dummy is removed again before returning, so the tree is
   * unchanged. The where text is then located in the full SQL and swapped for the given string.
   * Example: if the SQL is S and the where text W starts at offset i, the result is S up to i,
   * then where, then S after i plus W's length.
   */
  public String replaceWhereClause(String where) {
    String result = "";
    if (root != null) {
      AST tmp = root;
      boolean deleteAfter;
      deleteAfter = (root.args[whereIndex] == null);

      if (root.args[whereIndex] == null) { // temporary placeholder clause so its position can be found
        tmp = new AST(6, null, 0, new AST[] {
                      new AST(80, new Object[] {"COL1", "TAB1", null, null}, 0, null),
                      new AST(86, "COL1", 0, null)});
        this.root.args[whereIndex] = tmp;
      }
      String sqlstr = generateSql();
      String whereStr = this.getWhereClause();
      if (deleteAfter) {
        this.root.args[whereIndex] = null;
      }
      int i = sqlstr.indexOf(whereStr);

      result = sqlstr.substring(0, i) + where + sqlstr.substring(i + whereStr.length());
    }
    return result;
  }

  public void removeWhereClause() {
    if (root != null) {
      root.args[whereIndex] = null;
    }
  }

  public String getWhereClause() {
    String result = "";
    if (root != null && root.args[whereIndex] != null) {
      // Uses whatever dialect the parser was last given; unlike generateSql, it does not set the
      // dialect again first.
      result = parser.generateSql(root.args[whereIndex]);
    }
    return result;
  }

  public GroupByInfo[] getGroupByColumns() {
    GroupByInfo result[] = new GroupByInfo[0];

    if (root != null && root.args[groupByIndex] != null) {
      AST group_by = root.args[groupByIndex];
      if (group_by.args != null) {
        Vector vect = new Vector();

        for (int i = 0; i < group_by.args.length; ++i) {
          AST group = group_by.args[i];
          // Only plain column references are reported; any other group-by expression is left out
          // of the result.
          if (group.tag == 80) {
            Object ovalue[] = (Object[]) group.value;
            String tableName = (ovalue[1] == null ? "" : ovalue[1].toString());
            String columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
            vect.addElement(new GroupByInfo(tableName, columnName));
          }
        }
        result = new GroupByInfo[vect.size()];
        for (int i = 0; i < vect.size(); ++i) {
          result[i] = (GroupByInfo) vect.elementAt(i);
        }
      }
    }
    return result;
  }

  public boolean removeGroupBy(GroupByInfo info) {
    int i;
    boolean result = false;
    i = indexOfGroupBy(info);
    if (i != -1) {
      result = true;
      AST group_by = root.args[groupByIndex];
      AST[] newListOfGroups = removeArg(group_by.args, i);
      // An emptied clause is set back to null so no empty GROUP BY is generated and later adds
      // start afresh.
      if (newListOfGroups.length == 0) {
        root.args[groupByIndex] = null;
      } else {
        group_by.args = newListOfGroups;
      }
    }
    return result;
  }

  public boolean addGroupBy(GroupByInfo info, GroupByInfo insertAfter) {
    // insert after the item given in second parameter.
    int i;
    boolean result = false;

    if (root != null) {
      if (root.args[groupByIndex] == null) {
        root.args[groupByIndex] = new AST(84, null, 0, new AST[0]);
      }
      AST group_by = root.args[groupByIndex];
      i = -1;
      // If insertAfter is null or not found, i stays -1 and the new column is appended at the end.
      if (insertAfter != null) {
        int insertAfterIndex = indexOfGroupBy(insertAfter);
        if (insertAfterIndex != -1) {
          i = insertAfterIndex + 1;
        }
      }

      AST column = new AST(80, new Object[] {
                           info.getColumn(),
                           info.getTable(),
                           null,
                           null}, 0, null);
      group_by.args = insertArg(group_by.args, column, i);
      result = true;
    }
    return result;
  }

  public boolean modifyOrderByColumn(OrderByInfo info) {
    int i;
    boolean result = false;

    i = indexOfOrderBy(info);
    if (i != -1) {
      result = true;
      AST order_info = root.args[orderByIndex];
      AST ORDER_ITEM = order_info.args[i];
      if (info.getAscending()) {
        // clear descending bit
        ORDER_ITEM.intValue &= ~descendingBit;
      } else {
        // set descending bit
        ORDER_ITEM.intValue |= descendingBit;
      }
    }
    return result;
  }

  public boolean removeOrderByColumn(OrderByInfo info) {
    int i;
    boolean result = false;

    i = indexOfOrderBy(info);
    if (i != -1) {
      result = true;
      AST order_info = root.args[orderByIndex];
      AST[] newListOfInfos = removeArg(order_info.args, i);
      if (newListOfInfos.length == 0) {
        root.args[orderByIndex] = null;
      } else {
        order_info.args = newListOfInfos;
      }
    }
    return result;
  }

  public boolean addOrderByColumn(OrderByInfo info, OrderByInfo insertAfter) {

    int i;
    boolean result = false;

    if (root != null) {
      if (root.args[orderByIndex] == null) {
        root.args[orderByIndex] = new AST(84, null, 0, new AST[0]);
      }
      AST order_info = root.args[orderByIndex];
      i = -1;
      if (insertAfter != null) {
        int insertAfterIndex = indexOfOrderBy(insertAfter);
        if (insertAfterIndex != -1) {
          i = insertAfterIndex + 1;
        }
      }
      AST columnRef = new AST(80, new Object[] {
                         info.getColumn(),
                         info.getTable().length() > 0 ? info.getTable() : null,
                         null,
                         null}, 0, null);
      // The descending flag is carried in the item's intValue rather than as a separate node.
      AST orderItem = new AST(66, null,
                         info.getAscending() ? 0 : descendingBit,
                         new AST[] {columnRef});

      order_info.args = insertArg(order_info.args, orderItem, i);
      result = true;
    }
    return result;
  }

  /**
   * Each later column is placed after the one before it in the array, so the array's order is
   * kept. Example: insertAfter X with [A,B] gives X,A,B. Once one add fails, && stops any further
   * calls.
   */
  public boolean addOrderByColumns(OrderByInfo info[], OrderByInfo insertAfter) {
    int i;
    boolean result = true;
    for (i = 0; i < info.length; ++i) {
      OrderByInfo ins;
      if (i == 0) {
        ins = insertAfter;
      } else {
        ins = info[i - 1];
      }
      result = result && addOrderByColumn(info[i], ins);
    }
    return result;
  }

  public OrderByInfo[] getOrderByColumns() {
    OrderByInfo result[] = new OrderByInfo[0];

    if (root != null && root.args[orderByIndex] != null) {
      AST order_info = root.args[orderByIndex];
      if (order_info.args != null) {
        Vector vect = new Vector();

        for (int i = 0; i < order_info.args.length; ++i) {
          AST ORDER_ITEM = order_info.args[i];
          // The flag is read before the column check, but items whose first argument is not a
          // column reference are skipped entirely.
          boolean asc = (ORDER_ITEM.intValue & descendingBit) == 0;
          if (ORDER_ITEM.args != null && ORDER_ITEM.args.length > 0) {
            AST ORDER_ID = ORDER_ITEM.args[0];
            if (ORDER_ID.tag == 80) {
              Object ovalue[] = (Object[]) ORDER_ID.value;
              String tableName = (ovalue[1] == null ? "" : ovalue[1].toString());
              String columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
              vect.addElement(new OrderByInfo(tableName, columnName, asc));
            }
          }
        }
        result = new OrderByInfo[vect.size()];
        for (int i = 0; i < vect.size(); ++i) {
          result[i] = (OrderByInfo) vect.elementAt(i);
        }
      }
    }
    return result;
  }

  /**
   * Splices the matching relation out of a chain of tag-2 nodes by putting its sibling in the
   * parent's place. Example: where = 2(A, 2(B, C)); removing B finds parent 2(B,C) and sibling C,
   * then sets the top node's right side to C, giving 2(A, C). If the match is the whole where, the
   * clause is cleared.
   */
  public void removeRelationFromWhere(ColumnInfo col1, ColumnInfo col2) {
    AST where = getWhere();
    if (where != null) {
      AST remove = findRelation(where, col1, col2);
      if (remove != null) {
        if (remove == where) {
          root.args[whereIndex] = null;
        } else {
          AST parent = findParent(where, remove);
          AST sibling;
          if (parent.args[0] == remove) {
            sibling = parent.args[1];
          } else { // == remove
            sibling = parent.args[0];
          }
          if (parent == where) {
            root.args[whereIndex] = sibling;
          } else { // middle of tree
            AST pp = findParent(where, parent);

            if (pp.args[0] == parent) {
              pp.args[0] = sibling;
            } else { // == parent
              pp.args[1] = sibling;
            }
          }
        }
      }
    }
  }

  public void addWhereClauseIfNeeded(ColumnInfo col1, ColumnInfo col2) {
    AST result = null;

    AST where = getWhere();

    // We need to add a new tree for the string constant.
    result = new AST(6, null, 0,
                     new AST[] {
                     new AST(80, new Object[] {
                     col1.toString(),
                     col1.getTableInfo().toString(), null, null}, 0, null),
                     new AST(86, col2.toString(), 0, null)});

    if (where != null) {
      if (findRelation(where, col1, col2) == null) {
        // The new relation becomes the left side of a new tag-2 node, with the old clause on the
        // right, and this node replaces the where clause.
        result = new AST(2, null, 0,
                         new AST[] {result, where});
        root.args[whereIndex] = result;
      }
    } else { // where == null
      // With no statement there is nowhere to attach the relation, so nothing happens.
      if (root != null) {
        root.args[whereIndex] = result;
      }
    }
  }

  /**
   * Walks nodes that have exactly two args. A node pairing a tag-86 value with a tag-80 column
   * reference, in either order, gives one ParameterInfo; any other two-arg node is searched in
   * both branches. Nodes with other arities are ignored along with their subtrees.
   */
  void collectParameters(Vector vect, AST start) {
    int i;

    if (start.args != null && start.args.length == 2) {
      AST stringArg = null;
      AST idArg = null;
      AST startArg1 = start.args[0];
      if (startArg1.tag == 86) {
        stringArg = startArg1;
        AST startArg2 = start.args[1];
        if (startArg2.tag == 80) {
          idArg = startArg2;
        }
      } else {
        AST startArg2 = start.args[1];
        if (startArg2.tag == 86) {
          stringArg = startArg2;
          AST startArg1Test = start.args[0];
          if (startArg1Test.tag == 80) {
            idArg = startArg1Test;
          }
        }
      }
      if (idArg != null) {
        String value = stringArg.value.toString();
        Object ovalue[] = (Object[]) idArg.value;
        String columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
        String tableName = (ovalue[1] == null ? "" : ovalue[1].toString());
        String schema = (ovalue[2] == null ? "" : ovalue[2].toString());
        String catalog = (ovalue[3] == null ? "" : ovalue[3].toString());
        // The table name is passed as both the table and the last SqlTableInfo argument.
        SqlTableInfo info = new SqlTableInfo(tableName, schema, catalog, tableName);
        vect.addElement(new ParameterInfo(value, columnName, null, info, false /*not used for qbe*/));
      } else {
        collectParameters(vect, start.args[0]);
        collectParameters(vect, start.args[1]);
      }
    }
  }

  public ParameterInfo[] getParameterizedColumns() {
    int i;
    Vector vect = new Vector();
    AST where = getWhere();
    if (where != null) {
      collectParameters(vect, where);
    }
    ParameterInfo[] result = new ParameterInfo[vect.size()];

    for (i = 0; i < vect.size(); ++i) {
      result[i] = (ParameterInfo) vect.elementAt(i);
    }
    return result;
  }

  /**
   * Returns a single "*" entry for select *, and an empty array when there is no statement.
   */
  public SqlColumnInfo[] getColumns() {
    SqlColumnInfo result[] = new SqlColumnInfo[0];

    if (isSelectAsterisk()) { // select * statement

      result = new SqlColumnInfo[1];
      result[0] = new SqlColumnInfo("*", null, null, false);
    } else {
      AST args[] = getColumnArgs();
      if (args != null) {
        Vector vect = new Vector();
        SqlTableInfo from[] = getTables();
        for (int i = 0; i < args.length; ++i) {
          AST colAlias = args[i];
          if (colAlias.args != null && colAlias.args[0] != null) {
            String alias = (colAlias.value == null ? "" : colAlias.value.toString());
            String columnName;
            String tableName;
            String catalog;
            String schema;
            boolean function;
            SqlTableInfo info = null;

            if (colAlias.args[0].tag == 80) {
              Object ovalue[] = (Object[]) colAlias.args[0].value;
              columnName = (ovalue[0] == null ? "" : ovalue[0].toString());
              tableName = (ovalue[1] == null ? "" : ovalue[1].toString());
              schema = (ovalue[2] == null ? "" : ovalue[2].toString());
              catalog = (ovalue[3] == null ? "" : ovalue[3].toString());
              // The loop does not break, so the last matching FROM table wins. A table also
              // matches when its range equals the qualifier, so qualifiers that are aliases
              // resolve too.
              for (int j = 0; j < from.length; ++j) {
                if ( (from[j].getTable().equals(tableName) &&
                 (from[j].getCatalog().equals(catalog) || catalog.length() == 0) &&
                 (from[j].getSchema().equals(schema) ||
                 schema.length() == 0)) ||
                 from[j].getRange().equals(tableName)) {
                  info = from[j];
                }
              }
              function = false;
            } else {
              // Any non-column expression is treated as a function; its SQL text becomes the
              // column name, and it gets an empty table info.
              function = true;
              parser.setDialect(dialect, null);
              columnName = parser.generateSql(colAlias.args[0]);
              tableName = "";
              catalog = "";
              schema = "";
            }
            if (info == null) {
              info = new SqlTableInfo(tableName, schema, catalog, null);
            }
            vect.addElement(new SqlColumnInfo(columnName, alias, info, function));
          }
        }
        result = new SqlColumnInfo[vect.size()];
        for (int i = 0; i < vect.size(); ++i) {
          result[i] = (SqlColumnInfo) vect.elementAt(i);
        }
      }
    }
    return result;
  }

  public SqlTableInfo[] getTables() {
    SqlTableInfo result[] = new SqlTableInfo[0];

    if (root != null) {
      AST tables = root.args[tablesIndex];
      if (tables != null && tables.args != null) {
        result = new SqlTableInfo[tables.args.length];
        for (int i = 0; i < tables.args.length; ++i) {

          Object ovalue[] = (Object[]) tables.args[i].value;
          String tableName = (ovalue[0] != null ? ovalue[0].toString() : "");
          String schema = (ovalue[1] != null ? ovalue[1].toString() : "");
          String catalog = (ovalue[2] != null ? ovalue[2].toString() : "");
          String mixedCaseName = (ovalue[3] != null ? ovalue[3].toString() : "");

          result[i] = new SqlTableInfo(tableName, schema, catalog, mixedCaseName);
        }
      }
    }
    return result;
  }

  /**
   * Parser line and column numbers are made zero-based by subtracting 1; other exceptions report
   * -1 for both. The whereClause argument is passed into the exception as its SQL text.
   */
  public String generateSql(String whereClause) throws SqlParsingException {
    String results = "";
    if (parser != null) {
      if (root != null && dialect != null) {
        parser.setDialect(dialect, null);
        try {
          results = parser.generateSql(root);
        } catch (Exception e) {
          int row = -1;
          int column = -1;
          if ((Object) e instanceof QueryError) {
            QueryError qe = (QueryError) (Object) e;
            row = qe.getLineNumber() - 1;
            column = qe.getColumnNumber() - 1;
          }
          throw new SqlParsingException(e.getMessage(), whereClause, row, column);
        }
      }
    }
    return results;
  }

  public String generateSql() {
    String results = "";
    if (parser != null) {
      if (root != null && dialect != null) {
        parser.setDialect(dialect, null);
        try {
          results = parser.generateSql(root);

        } catch (Exception e) {
          // Failures are swallowed here, so callers cannot tell a failed generation from a missing
          // statement or dialect; both give an empty string.
          results = "";
        }
      }
    }
    return results;
  }

  public boolean getDistinct() {
    // When a statement exists its flag takes priority and is copied into the field; otherwise the
    // last value set is returned.
    if (root != null && root.tag == 61) {
      distinct = (root.intValue == 1);
    }
    return distinct;
  }

  public void setDistinct(boolean bDistinct) {
    this.distinct = bDistinct;
    if (root != null && root.tag == 61) {
      root.intValue = (distinct ? 1 : 0);
    }
  }

  public boolean removeColumns(int columns[]) {
    boolean result = true;

    // Removing from the last entry backwards means that, for indices in ascending order, each
    // removal does not shift positions still to be removed. result is true only if every removal
    // succeeded.
    for (int i = columns.length - 1; i >= 0; --i) {
      result &= removeColumn(columns[i]);
    }
    return result;
  }

  public boolean removeColumn(int index) {
    boolean result = false;
    if (isSelectAsterisk()) {
      return false; // can't remove column from 'select *'
    }
    AST[] columns = getColumnArgs();
    // A negative index is not checked here.
    if (columns != null && index < columns.length) {
        AST[] newList = removeArg(columns, index);
        setColumnArgs(newList);
        if (newList.length == 0) {
          // Once the last column is gone, the table list is dropped as well, leaving no FROM
          // tables.
          clearTables();
        }

      result = true;
    }
    return result;
  }

  public boolean addColumn(SqlColumnInfo toAdd, int afterIndex) {
    boolean seeIfIShouldCreateTrees = true;

    boolean result;
    result = seeIfIShouldCreateTrees;

    SqlTableInfo ti = toAdd.getSqlTableInfo();

    // ensureTable creates root when needed, so root is only usable below if a non-null table was
    // given.
    SqlTableInfo resolved = ensureTable(ti);

    AST columns = root.args[columnsIndex];

    if (columns == null) {
      columns = new AST(84, null, 0, null);
    }
    if (columns.args == null) {
      columns.args = new AST[0];
    }
    // The new column goes at afterIndex+1, so -1 puts it first, not last. Example: afterIndex 2
    // puts it at position 3.
    int colIndex = afterIndex + 1;
    AST column;

    if (toAdd.getFunction().length() > 0) {
      // column is a function
      AST argument;
      int functionInt = functionCode(toAdd.getFunction());

      AST arg1 = new AST(80, new Object[] {
                         toAdd.getColumnExpression(),
                         null,
                         null,
                         null}, 0, null);
      // The function node's intValue is 1 for a DISTINCT aggregate, and its one argument is the
      // unqualified column expression.
      argument = new AST(functionInt, null, toAdd.isDistinct() ? 1 : 0, new AST[] {arg1});
      column = argument;
    } else { // simple column name!
      Object ids[] = new Object[] {
          toAdd.getColumnExpression(),
          resolved.getRange().length() > 0 ? resolved.getRange() : resolved.getTable(),
          null,
          null};
      column = new AST(80, ids, 0, null);
    }

    String as = toAdd.getColumnName().length() > 0 ? toAdd.getColumnName() : null;

    // Each select item is wrapped in a tag-69 node whose value is the alias, or null when the
    // column name is empty.
    column = new AST(69, as, 0, new AST[] {column});

    columns.args = insertArg(columns.args, column, colIndex);
    root.args[columnsIndex] = columns;

    // Always returns true; failures show up only as exceptions.
    return result;
  }

  public boolean makeSelectStar(SqlTableInfo insertTable) {
    // Dropping the tree first leaves the new statement with a null columns slot, which
    // isSelectAsterisk reads as select * over just this table.
    removeSqlStatement();
    ensureTable(insertTable);
    return true;
  }

  boolean addColumns(SqlColumnInfo toAdd[], int afterIndex) {
    int i;
    boolean result;

    result = true;
    for (i = 0; i < toAdd.length; ++i) {
      // The post-increment makes each column go right after the one added before it. Example:
      // afterIndex 0 puts columns at positions 1, 2, 3.
      result = result && addColumn(toAdd[i], afterIndex++);
    }
    return result;
  }

  void parse(String sql) throws SqlParsingException {
    try {
      root = parser.parse(sql);
    } catch (Exception e) {
      // A failed parse leaves no statement rather than a partial or earlier one.
      root = null;
      int row = -1;
      int column = -1;
      if ((Object) e instanceof QueryError) {
        QueryError qe = (QueryError) (Object) e;
        row = qe.getLineNumber() - 1;
        column = qe.getColumnNumber() - 1;
      }
      throw new SqlParsingException(e.getMessage(), sql, row, column);
    }
  }

  public void setDatabase(Database value) {
    // Dialect and Informix detection are redone only when the database changes. A failure reading
    // metadata leaves isInformix as it was.
    if (value != null && value != database) {
      database = value;
      dialect = MakeSqlDialect.getSqlDialect(database);
      try {
        isInformix = database.getMetaData().getDatabaseProductName().toLowerCase().indexOf(
            "informix") != -1;
      } catch (Exception e) {
        // do nothing
      }
    }
  }

  public void parseSql(String sql, Database db) throws SqlParsingException {
    // The dialect has to be set on the parser before parsing, and it is kept for later SQL
    // generation.
    dialect = MakeSqlDialect.getSqlDialect(db);
    parser.setDialect(dialect, null);
    parse(sql);
  }

  public SqlTree() {
    // dialect starts null, so generateSql returns an empty string until setDatabase or parseSql
    // provides one.
    dialect = null;

    parser = new QueryParser();

    distinct = false;
    database = null;
    isInformix = false;
  }
}
