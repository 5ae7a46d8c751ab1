package com.borland.dbtools.isql;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How a script is cut into statements, and where errors are reported. */
public class ParserTest {
  @Test
  public void statementsStringsCommentsAndPositions() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(IsqlRun.dataSource("p", "parser") +
        "CONNECT p;\n" +
        "/* a comment;\n with semicolons; */ select 'a;b' from (values(0)); -- tail;\n" +
        "\n  SHOW TABEL;\n" +
        "select 'x' from (values(0)); select 'last' from (values(0))\n");
    assertTrue(out, out.contains("a;b"));
    assertTrue(out, out.contains("[line 6, col 8] Expected: TABLE but found: TABEL"));
    assertTrue(out, out.trim().endsWith("last"));
    out = run.script("CONNECT p;\nselect 'open\n");
    assertTrue(out, out.contains("End of string not found"));
    out = run.script("CONNECT p;\nSET ECHO maybe;\nCONNECT p extra args here;\n");
    assertTrue(out, out.contains("Expected: ON but found: maybe"));
    assertTrue(out, out.contains("End of command expected here but found: here"));
  }
}
