package com.borland.dbtools.isql;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtractOptionsTest {
  @Test
  public void versionAndDdlOptions() throws Exception {
    IsqlRun run = new IsqlRun();
    run.script(IsqlRun.dataSource("x", "extract") +
        "CONNECT x;\ncreate table kept (id int);\ncommit;\n");
    String ds = new java.io.File(run.dir, "my.datasources").getPath();
    String out = run.main("x", "-datasources", ds, "-z");
    assertTrue(out, out.startsWith("ISQL version:"));
    assertTrue(out, out.contains("Database version:      HSQL Database Engine"));
    out = run.main("x", "-datasources", ds, "-x");
    assertTrue(out, out.contains("CREATE TABLE \"PUBLIC\".\"KEPT\""));
  }
}
