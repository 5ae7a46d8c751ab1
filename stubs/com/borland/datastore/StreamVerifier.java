/*
 * Stand-in for the store's verifier: checks that every active table and index of the directory
 * is in the H2 database and that every table's and file stream's data reads back, printing one
 * line per stream; returns the number of errors (stopping after maxErrors).
 */
package com.borland.datastore;

import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class StreamVerifier {
  public static int verify(DataStoreConnection store, PrintStream out, int options, int maxErrors) {
    int errors = 0;
    out.println("Verifying " + store.getFileName());
    try (Statement st = store.conn().createStatement();
         ResultSet rs = st.executeQuery("SELECT ID, STORENAME, TYPE, SQLNAME, STATE FROM DSX.DIR ORDER BY ID")) {
      while (rs.next() && errors < maxErrors) {
        String name = rs.getString(2);
        short type = rs.getShort(3);
        String sqlName = rs.getString(4);
        String state = rs.getShort(5) == DataStoreConnection.DELETED ? " (deleted)" : "";
        try {
          if (type == DataStoreConnection.TABLE_STREAM) {
            long rows = 0;
            try (Statement s2 = store.conn().createStatement(); ResultSet r2 = s2.executeQuery("SELECT * FROM " + DataStoreConnection.quote(sqlName))) {
              int n = r2.getMetaData().getColumnCount();
              while (r2.next()) {
                for (int i = 1; i <= n; i++)
                  r2.getObject(i);
                rows++;
              }
            }
            out.println("Table " + name + state + ": " + rows + " rows verified");
          }
          else if (type == DataStoreConnection.INDEX_STREAM) {
            try (PreparedStatement ps = store.conn().prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = ?")) {
              ps.setString(1, sqlName);
              try (ResultSet r2 = ps.executeQuery()) {
                r2.next();
                if (r2.getInt(1) == 0)
                  throw new SQLException("index missing");
              }
            }
            out.println("Index of " + name + state + " verified");
          }
          else {
            try (PreparedStatement ps = store.conn().prepareStatement("SELECT OCTET_LENGTH(DATA) FROM DSX.DIR WHERE ID = ?")) {
              ps.setInt(1, rs.getInt(1));
              try (ResultSet r2 = ps.executeQuery()) {
                r2.next();
                out.println("File " + name + state + ": " + r2.getLong(1) + " bytes verified");
              }
            }
          }
        }
        catch (SQLException e) {
          errors++;
          out.println("ERROR in " + name + state + ": " + e.getMessage());
        }
      }
    }
    catch (SQLException e) {
      errors++;
      out.println("ERROR reading the directory: " + e.getMessage());
    }
    out.println(errors == 0 ? "No errors found" : errors + " errors found");
    return errors;
  }
}
