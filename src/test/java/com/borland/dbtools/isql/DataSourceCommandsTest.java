package com.borland.dbtools.isql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DataSourceCommandsTest {
  @Test
  public void createShowConnectDrop() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(IsqlRun.dataSource("first", "dsc") +
        "CREATE DATASOURCE second 'org.hsqldb.jdbc.JDBCDataSource' url='jdbc:hsqldb:mem:dsc2';\n");
    assertTrue(out, out.isEmpty());
    String saved = new String(Files.readAllBytes(new File(run.dir, "my.datasources").toPath()), "UTF-8");
    assertTrue(saved, saved.contains("jdbc\\:hsqldb\\:mem\\:dsc2"));

    out = run.script("SHOW DATASOURCES;\nSHOW DATASOURCE first;\nCONNECT FIRST;\n" +
        "select 42 from (values(0));\nDROP DATASOURCE second;\nSHOW DATASOURCES;\n");
    assertTrue(out, out.startsWith("first\nsecond\n"));
    assertTrue(out, out.contains("CREATE DATASOURCE \"first\" 'org.hsqldb.jdbc.JDBCDataSource'"));
    assertTrue(out, out.contains("url='jdbc:hsqldb:mem:dsc'"));
    assertTrue(out, out.contains("42"));
    assertTrue(out, out.trim().endsWith("first"));
    saved = new String(Files.readAllBytes(new File(run.dir, "my.datasources").toPath()), "UTF-8");
    assertFalse(saved, saved.contains("dsc2"));
  }
}
