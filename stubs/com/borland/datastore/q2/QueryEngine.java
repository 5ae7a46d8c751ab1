/* Stand-in for the store engine's query engine: tells whether an identifier needs quotes in SQL. */
package com.borland.datastore.q2;

public class QueryEngine {
  public static boolean quotesNeededForId(String id) {
    if (id == null || id.length() == 0 || !Character.isLetter(id.charAt(0)))
      return true;
    for (int i = 0; i < id.length(); i++) {
      char c = id.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$')
        return true;
    }
    return !id.equals(id.toUpperCase());
  }
}
