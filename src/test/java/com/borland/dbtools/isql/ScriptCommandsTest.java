package com.borland.dbtools.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ScriptCommandsTest {
  @Test
  public void inputOutputSetHelpExitQuit() throws Exception {
    IsqlRun run = new IsqlRun();
    run.write("inner.sql", "select 'from inner' from (values(0));\n");
    File log = new File(run.dir, "out.txt");
    String out = run.script(IsqlRun.dataSource("q", "scripts") +
        "CONNECT q;\ncreate table t (id int);\ncommit;\n" +
        "INPUT inner.sql;\n" +
        "OUTPUT " + log.getPath() + ";\nselect 'to file' from (values(0));\nOUTPUT;\n" +
        "SET ECHO ON;\nSET STACKTRACE ON;\nSET;\nHELP;\n" +
        "insert into t values (1);\nQUIT;\nselect 'after quit' from (values(0));\n");
    assertTrue(out, out.contains("from inner"));
    assertFalse(out, out.contains("'to file'\n"));
    assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("to file"));
    assertTrue(out, out.contains("SET;\nECHO       ON\nSTACKTRACE ON\nPAGELENGTH 0\n"));
    assertTrue(out, out.contains("CONNECT <ds> [<user> <psw>] -- connect to a data source"));
    assertFalse(out, out.contains("after quit"));

    out = run.script("CONNECT q;\nselect count(*) from t;\ninsert into t values (2);\nEXIT;\n");
    assertEquals(out, "0", out.substring(out.lastIndexOf("=") + 1).trim().split("\\s+")[0]);
    out = run.script("CONNECT q;\nselect count(*) from t;\n");
    assertTrue(out, out.trim().endsWith("1"));
  }
}
