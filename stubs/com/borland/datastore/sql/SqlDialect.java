/*
 * Stand-in for the store engine's SQL dialect: the identifier quote string, and whether unquoted
 * identifiers are upper case.
 */
package com.borland.datastore.sql;

public class SqlDialect {
  final String quote;
  final boolean upperCase;

  public SqlDialect(String quote, boolean upperCase) {
    this.quote = quote == null || quote.trim().length() == 0 ? "" : quote;
    this.upperCase = upperCase;
  }

  /** True when id can stand unquoted: a letter, then letters, digits, '_' or '$', in the stored case. */
  public boolean isValidIdentifier(String id) {
    if (id == null || id.length() == 0 || !Character.isLetter(id.charAt(0))) {
      return false;
    }
    for (int i = 0; i < id.length(); ++i) {
      char c = id.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
        return false;
      }
      if (upperCase && Character.isLowerCase(c)) {
        return false;
      }
    }
    return true;
  }

  String quote(String id) {
    return isValidIdentifier(id) ? id : quote + id + quote;
  }
}
