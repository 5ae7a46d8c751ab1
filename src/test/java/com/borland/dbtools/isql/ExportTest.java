package com.borland.dbtools.isql;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExportTest {
  @Test
  public void exportCopiesDdlAndData() throws Exception {
    IsqlRun run = new IsqlRun();
    String out = run.script(IsqlRun.dataSource("src", "exsrc") + IsqlRun.dataSource("dst", "exdst") +
        "CONNECT src;\n" +
        "create table a (id int primary key, name varchar(20));\n" +
        "create table b (id int primary key, a_id int references a(id));\n" +
        "insert into a values (1, 'it''s');\ninsert into b values (7, 1);\ncommit;\n" +
        "EXPORT;\nEXPORT dst;\nCONNECT dst;\nselect * from a;\nselect * from b;\n");
    assertTrue(out, out.contains("INSERT INTO \"PUBLIC\".\"A\" VALUES (1,'it''s');"));
    assertTrue(out, out.contains("FOREIGN KEY (A_ID) REFERENCES \"PUBLIC\".\"A\" (ID)"));
    String copied = out.substring(out.lastIndexOf("CONNECT") < 0 ? 0 : out.lastIndexOf("NAME"));
    assertTrue(out, copied.contains("1 it's"));
    assertTrue(out, copied.contains("          7           1"));
  }
}
