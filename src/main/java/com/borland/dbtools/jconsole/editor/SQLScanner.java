/*
 * Marks SQL keywords and comments for the editor's shared-buffer scanner. A static block builds
 * the keyword lookup maps once, when the class loads, from the keyword list and an empty extended
 * list. isKeyword and isExtendedKeyword then answer for each word with a length cut-off followed
 * by an upper-cased map lookup. checkComment walks the buffer from the current character, with
 * '\0' as its end, and consumes a line or block comment. When a block comment is left open at the
 * end of the buffer, it records that in stateFlags so the next call can resume it.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.primetime.editor.AbstractScanner;
import com.borland.primetime.editor.SharedBufferScanner;

import java.util.HashMap;

/**
 * Scanner that recognizes SQL keywords and comments.
 */
public class SQLScanner extends SharedBufferScanner {
  /**
   * Entries are upper-case. The static block reads this array, so it must already be set when that
   * block runs, and field order guarantees that.
   */
  protected static String[] keywords = {
      "ABSOLUTE", "ACTION", "ADD", "ADMIN", "ADMINISTRATOR", "ALL",
      "ALTER", "AND", "ANY", "AS", "ASC", "AUTHORIZATION", "AUTOINCREMENT",
      "AVG", "BETWEEN", "BIT", "BIT_LENGTH", "BOTH", "BY", "CALL",
      "CASCADE", "CASE", "CAST", "CHAR",
      "CHAR_LENGTH", "CHARACTER", "CHARACTER_LENGTH", "CHECK", "COALESCE",
      "COLUMN", "COMMIT", "CONSTRAINT", "COUNT", "CREATE", "CROSS",
      "CURRENT_DATE", "CURRENT_ROLE", "CURRENT_TIME", "CURRENT_TIMESTAMP",
      "CURRENT_USER", "DATE", "DECIMAL", "DEFAULT", "DELETE", "DESC",
      "DISTINCT", "DOUBLE", "DROP", "ELSE", "END", "ESCAPE", "EXCEPT",
      "EXECUTE", "EXISTS", "EXTRACT", "FALSE", "FLOAT", "FOR", "FOREIGN",
      "FROM", "FULL", "GRANT", "GRANTED", "GROUP", "HAVING", "IN", "INDEX", "INNER",
      "INSERT", "INT", "INTEGER", "INTERSECT", "INTO", "IS", "ISOLATION", "JOIN",
      "KEY", "LEADING", "LEFT", "LEVEL", "LIKE", "LOWER", "MAX", "MIN", "NATURAL",
      "NO", "NONE", "NOT", "NULL", "NULLIF", "NUMERIC", "OCTET_LENGTH", "ON", "ONLY",
      "OPTION", "OR", "ORDER", "OUTER", "POSITION", "PRECISION", "PRIMARY",
      "PRIVILEGES", "PUBLIC", "REAL", "REFERENCES", "RENAME", "RESOLVABLE", "RESTRICT",
      "REVOKE", "RIGHT", "ROLE", "ROLLBACK", "SCHEMA", "SELECT", "SET", "SMALLINT", "SOME", "SQRT",
      "STARTUP", "SUBSTRING", "SUM", "TABLE", "THEN", "TIME", "TIMESTAMP", "TINYINT", "TO", "TRAILING",
      "TRANSACTION", "TRIM", "TRUE", "UNION", "UNIQUE", "UNKNOWN", "UPDATE", "UPPER", "USER", "USING", "VALUES",
      "VARCHAR", "VARYING", "VIEW", "WHEN", "WHERE", "WITH", "CONNECT", "DATASOURCE", "HELP", "INPUT", "OUTPUT", "SHOW",
      "SET", "EXPORT", "IMPORT", "EXIT", "QUIT"
  };

  protected static final boolean caseSensitive = false;

  /**
   * Set by the static block from initMap. These = 0 initializers run first because they appear
   * earlier in the source, so moving the block above them would reset both lengths to zero.
   */
  protected static int maxExtendedKeywordLength = 0;
  protected static int maxKeywordLength = 0;
  protected static HashMap extendedKeywordMap;
  protected static HashMap keywordMap;

  protected boolean isExtendedKeyword(String word) {
    if (word.length() > maxExtendedKeywordLength) {
      return false;
    }
    return extendedKeywordMap.get(word.toUpperCase()) != null;
  }

  /**
   * Any word longer than the longest keyword skips the map lookup. Otherwise the word is
   * upper-cased, so 'select' and 'Select' both match the upper-case entries.
   */
  protected boolean isKeyword(String word) {
    if (word.length() > maxKeywordLength) {
      return false;
    }
    return keywordMap.get(word.toUpperCase()) != null;
  }

  /**
   * Returns a new empty array on each call, so the extended map is built from no words.
   */
  public static String[] getExtendedKeywords() {
	  String[] extendedKeywords = new String[]{
	  };

	  return (extendedKeywords);
  }

  public static String[] getKeywords() {
    return (keywords);
  }

  // Handles "--" line comments and "/* */" block comments
  protected int checkComment(int state) {
    if ((state & 1) != 0) { // continuing a block comment
      while (true) {
        while (ch != '*' && ch != '\0') {
          ch = buf[++bp];
        }

        while (ch == '*') {
          ch = buf[++bp];
        }

        if (ch == '/') {
          break;
        }

        if (ch == '\0') {
          break;
        }
      }

      if (ch == '\0') {
        return (5);
      }

      ch = buf[++bp];
      stateFlags = 0;
      return (5);
    } else if (ch == '-') {
      ch = buf[++bp];

      if (ch == '-') {
        ch = buf[++bp];

        while ((ch != '\n') && (ch != '\0')) {
          ch = buf[++bp];
        }

        return (5);
      } else {
        // A lone '-' is not a comment: bp is stepped back so the caller rescans it, and -1 is
        // returned.
        ch = buf[--bp];
      }
    } else if (ch == '/') {
      ch = buf[++bp];

      if (ch == '*') {
        while (true) {
          ch = buf[++bp];

          while (ch != '*' && ch != '\0') {
            ch = buf[++bp];
          }

          while (ch == '*') {
            ch = buf[++bp];
          }

          if (ch == '/') {
            break;
          }

          if (ch == '\0') {
            break;
          }
        }

        if (ch == '\0') {
          // The buffer ended inside the comment; this flag lets the next call continue it through
          // the state bit.
          stateFlags = 1;
        } else {
          ch = buf[++bp];
        }

        return (5);
      } else {
        ch = buf[--bp];
      }
    }

    return (-1);
  }

  static {
    String[] kws = getKeywords();
    // A capacity of twice the count plus one keeps the load low enough that filling the map never
    // rehashes.
    keywordMap = new HashMap(kws.length * 2 + 1);
    maxKeywordLength = AbstractScanner.initMap(keywordMap, kws, caseSensitive);

    kws = getExtendedKeywords();
    extendedKeywordMap = new HashMap(kws.length * 2 + 1);
    maxExtendedKeywordLength = AbstractScanner.initMap(extendedKeywordMap, kws, caseSensitive);
  }
}
