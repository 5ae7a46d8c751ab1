package com.borland.dbtools.isql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExportTest {
  @Test
  public void exportCopiesDdlAndData() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(run.storeDataSource("src") + run.storeDataSource("dst") +
        "CONNECT src;\n" +
        "create table A (ID int primary key, NAME varchar(20));\n" +
        "create table B (ID int primary key, A_ID int references A(ID));\n" +
        "create view V as select B.ID, A.NAME from A join B on B.A_ID = A.ID;\n" +
        "insert into A values (1, 'it''s');\ninsert into B values (7, 1);\ncommit;\n" +
        "EXPORT;\nEXPORT dst;\nCONNECT dst;\nselect * from V;\nselect * from A;\nselect * from B;\n");
    assertFalse(out, out.contains("Exception"));
    assertTrue(out, out.contains("          7 it's"));
    assertTrue(out, out.contains("INSERT INTO \"PUBLIC\".\"A\" VALUES (1,'it''s');"));
    assertTrue(out, out.contains("FOREIGN KEY (A_ID) REFERENCES \"PUBLIC\".\"A\" (ID)"));
    String copied = out.substring(out.lastIndexOf("CONNECT") < 0 ? 0 : out.lastIndexOf("NAME"));
    assertTrue(out, copied.contains("1 it's"));
    assertTrue(out, copied.contains("          7           1"));
  }

  @Test
  public void exportWritesWholeCharValues() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(run.storeDataSource("src") + "CONNECT src;\n" +
        "create table C (ID int primary key, CODE char(3));\ninsert into C values (1, 'abc');\ncommit;\n" +
        "EXPORT;\n");
    assertTrue(out, out.contains("VALUES (1,'abc');"));
  }
}
