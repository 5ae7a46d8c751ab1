package com.borland.dbtools.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.metadata.MetaDataScope;
import com.borland.dx.dataset.DataSet;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.Test;

/** The calls the console makes: a data-source model, SqlRunner and the metadata cache. */
public class SqlRunnerTest {
  @Test
  public void consoleCalls() throws Exception {
    DataSourceSetCommandModel set = new DataSourceSetCommandModel();
    set.load(new ByteArrayInputStream(new byte[0]));
    set.setApplicationLogic(new ApplicationLogicAdapter());
    JDBCDataSource hsql = new JDBCDataSource();
    hsql.setUrl("jdbc:hsqldb:mem:runner");
    hsql.setUser("SA");
    hsql.setPassword("");
    set.addDataSource("r", hsql);
    DataSourceModel model = set.getDataSourceModel("r");
    model.connect(null, null);

    SqlRunner runner = new SqlRunner();
    StringWriter out = new StringWriter();
    final List<Throwable> errors = new ArrayList<Throwable>();
    runner.setDataSourceModel(model);
    runner.setWriter(out);
    runner.setExceptionListener(new ExceptionListener() {
      public void exceptionHappened(Throwable ex) { errors.add(ex); }
    });
    runner.execute(new StringBuffer("create table r1 (id int);\ninsert into r1 values (5);\nselect * from r1;"));
    assertTrue(out.toString(), out.toString().contains("          5"));
    runner.execute(new StringBuffer("select * from missing;"));
    assertEquals(1, errors.size());

    // an EXIT ends its own script only; the next script runs whole
    runner.execute(new java.io.StringReader("exit;\n"));
    runner.execute(new java.io.StringReader("insert into r1 values (6);\nselect * from r1 where id = 6;\n"));
    assertTrue(out.toString(), out.toString().contains("          6"));

    MetaDataScope scope = new MetaDataScope();
    scope.setSchemaName("PUBLIC");
    scope.push("TABLE");
    DataSet tables = model.getMetaDataCache().getScopeView(scope);
    assertEquals("R1", tables.getString(0));
    tables.close();

    runner.close();
    assertNull(model.getConnection());
  }
}
