/*
 * Lists the net service names of the Oracle tnsnames.ora file that the options name
 * (Preferences.getTnsNames): each name that starts an entry at the outermost level.
 */
package com.borland.dbtools.jdbcx.common;

import java.io.FileReader;
import java.io.BufferedReader;
import java.util.Vector;

public class ReadTnsNames {

  public static String[] getOracleDatabases() {
    Vector names = new Vector();
    try (BufferedReader in = new BufferedReader(new FileReader(Preferences.getTnsNames()))) {
      int depth = 0;
      String line;
      while ((line = in.readLine()) != null) {
        int hash = line.indexOf('#');
        if (hash >= 0) {
          line = line.substring(0, hash);
        }
        int equals = line.indexOf('=');
        if (depth == 0 && equals > 0 && line.substring(0, equals).trim().length() > 0) {
          names.addElement(line.substring(0, equals).trim());
        }
        for (int i = 0; i < line.length(); ++i) {
          if (line.charAt(i) == '(') {
            ++depth;
          } else if (line.charAt(i) == ')') {
            --depth;
          }
        }
      }
    } catch (Exception e) {
      // no readable file: no names
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }
}
