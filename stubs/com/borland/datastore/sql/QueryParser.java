/*
 * Stand-in for the store engine's SQL parser and generator, for the simple SELECT trees the JDBC
 * explorer builds: a select node (61) holding the table list, the column list (null for *), and
 * where, group by, having and order by lists; table references (81), column identifiers (80),
 * column aliases (69), aggregates (56 AVG, 57 SUM, 58 MIN, 59 MAX, 60 COUNT), order items (66),
 * AND (2), equality (6) and text (86). parse reads SELECT [DISTINCT] * | columns FROM tables.
 */
package com.borland.datastore.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class QueryParser {
  private SqlDialect dialect = new SqlDialect("\"", true);

  public void setDialect(SqlDialect dialect, Object options) {
    if (dialect != null) {
      this.dialect = dialect;
    }
  }

  public String generateSql(AST node) {
    if (node == null) {
      return "";
    }
    switch (node.tag) {
      case 61: {
        StringBuffer sql = new StringBuffer("SELECT ");
        if (node.intValue == 1) {
          sql.append("DISTINCT ");
        }
        sql.append(node.args[1] == null ? "*" : generateSql(node.args[1]));
        sql.append(" FROM ").append(generateSql(node.args[0]));
        String[] clauses = {" WHERE ", " GROUP BY ", " HAVING ", " ORDER BY "};
        for (int i = 0; i < clauses.length; ++i) {
          String clause = generateSql(node.args[i + 2]);
          if (clause.length() > 0) {
            sql.append(clauses[i]).append(clause);
          }
        }
        return sql.toString();
      }
      case 84: {
        StringBuffer list = new StringBuffer();
        for (int i = 0; node.args != null && i < node.args.length; ++i) {
          list.append(i > 0 ? ", " : "").append(generateSql(node.args[i]));
        }
        return list.toString();
      }
      case 81: {
        Object[] ids = (Object[]) node.value;
        String name = qualified(new Object[] {ids[2], ids[1], ids[0]});
        return ids[3] == null || ids[3].toString().length() == 0 ? name : name + " " + dialect.quote(ids[3].toString());
      }
      case 80: {
        Object[] ids = (Object[]) node.value;
        return qualified(new Object[] {ids[3], ids[2], ids[1], ids[0]});
      }
      case 69:
        return generateSql(node.args[0]) + (node.value == null ? "" : " AS " + dialect.quote(node.value.toString()));
      case 56: case 57: case 58: case 59: case 60: {
        String[] names = {"AVG", "SUM", "MIN", "MAX", "COUNT"};
        return names[node.tag - 56] + "(" + (node.intValue == 1 ? "DISTINCT " : "") + generateSql(node.args[0]) + ")";
      }
      case 66:
        return generateSql(node.args[0]) + ((node.intValue & 0x80000000) != 0 ? " DESC" : "");
      case 2:
        return generateSql(node.args[0]) + " AND " + generateSql(node.args[1]);
      case 6:
        return generateSql(node.args[0]) + " = " + generateSql(node.args[1]);
      case 86:
        return String.valueOf(node.value);
      default:
        return node.args != null && node.args.length > 0 ? generateSql(node.args[0]) : String.valueOf(node.value);
    }
  }

  private String qualified(Object[] parts) {
    StringBuffer name = new StringBuffer();
    for (int i = 0; i < parts.length; ++i) {
      if (parts[i] != null && parts[i].toString().length() > 0) {
        name.append(name.length() > 0 ? "." : "").append(dialect.quote(parts[i].toString()));
      }
    }
    return name.toString();
  }

  public AST parse(String sql) {
    String text = sql.trim();
    String upper = text.toUpperCase();
    int from = upper.indexOf(" FROM ");
    if (!upper.startsWith("SELECT ") || from < 0) {
      throw new QueryError("Only SELECT ... FROM ... can be parsed", 1, 1);
    }
    String columns = text.substring(7, from).trim();
    boolean distinct = columns.toUpperCase().startsWith("DISTINCT ");
    if (distinct) {
      columns = columns.substring(9).trim();
    }
    AST root = new AST(61, null, distinct ? 1 : 0, new AST[7]);
    root.args[0] = new AST(84, null, 0, list(text.substring(from + 6), 81, from + 7));
    if (!columns.equals("*")) {
      root.args[1] = new AST(84, null, 0, list(columns, 80, 8));
    }
    return root;
  }

  private AST[] list(String text, int tag, int column) {
    List nodes = new ArrayList();
    StringTokenizer items = new StringTokenizer(text, ",");
    while (items.hasMoreTokens()) {
      String item = items.nextToken().trim();
      String[] words = item.split("\\s+");
      if (item.length() == 0 || words.length > 2) {
        throw new QueryError("Unexpected text: " + item, 1, column);
      }
      String[] parts = words[0].split("\\.");
      Object[] ids = new Object[4];
      for (int i = 0; i < parts.length && i < 4; ++i) {
        ids[i] = parts[parts.length - 1 - i];
      }
      if (tag == 81) {
        ids[3] = words.length > 1 ? words[1] : null;
        nodes.add(new AST(81, ids, 0, null));
      } else {
        nodes.add(new AST(69, words.length > 1 ? words[1] : null, 0, new AST[] {new AST(80, ids, 0, null)}));
      }
    }
    return (AST[]) nodes.toArray(new AST[nodes.size()]);
  }
}
