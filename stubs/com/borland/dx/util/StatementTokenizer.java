/*
 * Stand-in for the outside data-set library's splitter of a script into SQL statements: statements
 * end at semicolons outside quotes and comments; comments are dropped unless kept.
 */
package com.borland.dx.util;

import com.borland.dx.sql.dataset.Database;

public class StatementTokenizer {
  private String sql = "";
  private int pos;
  private int tokenStart;
  private boolean keepComments;
  private boolean recognizeBeginEnd;
  private Database database;

  public void setSQLString(String sql) { this.sql = sql == null ? "" : sql; pos = 0; }
  public void setKeepComments(boolean keep) { keepComments = keep; }
  public void setRecognizeBeginEnd(boolean r) { recognizeBeginEnd = r; }
  public void setDatabase(Database database) { this.database = database; }
  public int getCurrentTokenStartPosition() { return tokenStart; }

  /** The next statement (trimmed, without its semicolon), or null at the end. */
  public String nextToken() {
    StringBuilder out = new StringBuilder();
    int n = sql.length();
    while (pos < n && Character.isWhitespace(sql.charAt(pos)))
      pos++;
    tokenStart = pos;
    int depth = 0;
    while (pos < n) {
      char c = sql.charAt(pos);
      if (c == '\'' || c == '"') {
        int end = sql.indexOf(c, pos + 1);
        end = end < 0 ? n : end + 1;
        out.append(sql, pos, end);
        pos = end;
        continue;
      }
      if (c == '-' && pos + 1 < n && sql.charAt(pos + 1) == '-') {
        int end = sql.indexOf('\n', pos);
        end = end < 0 ? n : end;
        if (keepComments)
          out.append(sql, pos, end);
        pos = end;
        continue;
      }
      if (c == '/' && pos + 1 < n && sql.charAt(pos + 1) == '*') {
        int end = sql.indexOf("*/", pos + 2);
        end = end < 0 ? n : end + 2;
        if (keepComments)
          out.append(sql, pos, end);
        pos = end;
        continue;
      }
      if (recognizeBeginEnd && Character.isLetter(c)) {
        int end = pos;
        while (end < n && Character.isLetterOrDigit(sql.charAt(end)))
          end++;
        String word = sql.substring(pos, end);
        if (word.equalsIgnoreCase("BEGIN"))
          depth++;
        else if (word.equalsIgnoreCase("END") && depth > 0)
          depth--;
        out.append(word);
        pos = end;
        continue;
      }
      pos++;
      if (c == ';' && depth == 0)
        break;
      out.append(c);
    }
    String s = out.toString().trim();
    if (s.length() == 0)
      return pos < n ? nextToken() : null;
    return s;
  }
}
