/*
 * Builds the query parser's SQL dialect for an open database from its metadata (identifier quote
 * string and case), and starts the ORB that ITS connection URLs go through.
 */
package com.borland.dbtools.jdbcx.common;

import com.borland.datastore.sql.SqlDialect;
import com.borland.dx.sql.dataset.Database;

import java.sql.DatabaseMetaData;

public class MakeSqlDialect {
  static org.omg.CORBA.ORB itsOrb;

  public static SqlDialect getSqlDialect(Database database) {
    String quote = "\"";
    boolean upperCase = true;
    try {
      DatabaseMetaData metaData = database.getMetaData();
      quote = metaData.getIdentifierQuoteString();
      upperCase = !metaData.storesLowerCaseIdentifiers() && !metaData.storesMixedCaseIdentifiers();
    } catch (Exception e) {
      // keep the SQL-92 defaults
    }
    return new SqlDialect(quote, upperCase);
  }

  public static synchronized void initItsOrb() {
    if (itsOrb == null) {
      itsOrb = org.omg.CORBA.ORB.init(new String[0], null);
    }
  }
}
