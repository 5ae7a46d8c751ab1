package com.borland.dbtools.isql;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShowCommandsTest {
  @Test
  public void showReadsTheMetaDataCache() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(IsqlRun.dataSource("m", "show") +
        "CONNECT m;\n" +
        "create table orders (id int primary key, note varchar(20) not null);\n" +
        "create index orders_note on orders (note);\n" +
        "SHOW TABLES;\nSHOW TABLE PUBLIC.ORDERS;\nSHOW TABLE PUBLIC.NOPE;\n" +
        "SHOW INDEX ORDERS_NOTE ON PUBLIC.ORDERS;\nSHOW INDEX NOPE ON PUBLIC.ORDERS;\nSHOW SYSTEM;\nSHOW VERSION;\nSHOW TABEL;\n");
    assertTrue(out, out.contains("PUBLIC.ORDERS\n"));
    assertTrue(out, out.contains("CREATE TABLE \"PUBLIC\".\"ORDERS\""));
    assertTrue(out, out.contains("\"NOTE\" VARCHAR NOT NULL"));
    assertTrue(out, out.contains("No such table: PUBLIC.NOPE"));
    assertTrue(out, out.contains("No such index: NOPE"));
    assertTrue(out, !out.contains("No such index: ORDERS_NOTE"));
    assertTrue(out, out.contains("INFORMATION_SCHEMA.TABLES"));
    assertTrue(out, out.contains("Database version:      HSQL Database Engine"));
    assertTrue(out, out.contains("Expected: TABLE but found: TABEL"));
  }

  @Test
  public void showDdlOfAStoreHasItsProcedureAndSystemTables() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(run.storeDataSource("s") + "CONNECT s;\n" +
        "CREATE ALIAS MY_ABS FOR \"java.lang.Math.abs(int)\";\nSHOW DDL;\nSHOW SYSTEM;\n");
    assertTrue(out, out.contains("CREATE JAVA_METHOD MY_ABS AS 'java.lang.Math.abs(int)';"));
    assertTrue(out, out.contains("SYS.MIRROR\n"));
  }
}
