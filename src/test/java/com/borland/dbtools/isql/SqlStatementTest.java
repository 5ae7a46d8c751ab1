package com.borland.dbtools.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SqlStatementTest {
  @Test
  public void resultsUpdateCountsAndErrors() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(IsqlRun.dataSource("s", "stmt") +
        "CONNECT s;\n" +
        "create table t (id int, name varchar(10));\n" +
        "insert into t values (1, 'a'), (2, null), (3, 'c');\n" +
        "SET PAGELENGTH 2;\n" +
        "select * from t\n order by id;\n" +
        "selec oops;\n" +
        "select count(*) from t;\n");
    assertTrue(out, out.contains("3 row(s) modified"));
    assertTrue(out, out.contains("<null>"));
    assertEquals(out, 2, IsqlRun.count(out, "NAME"));
    assertTrue(out, out.contains("SQLException:"));
    assertTrue(out, out.trim().endsWith("3"));
  }

  @Test
  public void storeErrorGivesVendorCodeAndGoesOn() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(run.storeDataSource("e") +
        "CONNECT e;\ncreate table t (id int);\ninsert into t values (4);\nselec * from t;\nselect * from t;\n");
    // the store's syntax error 42001, which no class of the store names, in hexadecimal
    assertTrue(out, out.contains("Vendor Code:  " + Integer.toHexString(42001) + "\n"));
    assertTrue(out, out.trim().endsWith("4"));
  }
}
