package com.borland.dbtools.isql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Runs the command line as a user would, with a data-source file in a temporary directory. */
final class IsqlRun {
  final File dir;

  IsqlRun() throws Exception {
    dir = Files.createTempDirectory("isql").toFile();
  }

  static String dataSource(String name, String db) {
    return "CREATE DATASOURCE " + name + " 'org.hsqldb.jdbc.JDBCDataSource' url='jdbc:hsqldb:mem:"
        + db + "', user=SA, password='';\n";
  }

  /** A data source of a new store in the run's directory. */
  String storeDataSource(String name) {
    return "CREATE DATASOURCE " + name + " 'com.borland.javax.sql.JdbcDataSource' databaseName='"
        + new File(dir, name + ".jds").getPath() + "', create=true;\n";
  }

  File write(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /** Runs script through -input (after the given options) and returns what was printed. */
  String script(String script, String... options) throws Exception {
    File in = write("script.sql", script);
    String[] args = new String[options.length + 4];
    System.arraycopy(options, 0, args, 0, options.length);
    args[options.length] = "-datasources";
    args[options.length + 1] = new File(dir, "my.datasources").getPath();
    args[options.length + 2] = "-input";
    args[options.length + 3] = in.getPath();
    return main(args);
  }

  String main(String... args) throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      CommandLine.main(args);
    }
    finally {
      System.setOut(old);
    }
    return out.toString("UTF-8");
  }

  static int count(String text, String part) {
    int n = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
      n++;
    return n;
  }
}
