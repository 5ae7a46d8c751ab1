package com.borland.dbtools.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CodeGenTest {
  @Test
  public void generatesDelegateInterfaceAndConstants() throws Exception {
    File dir = Files.createTempDirectory("codegen").toFile();
    new File(dir, "cons").mkdir();
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), CodeGen.class.getName(),
        "java.sql.DatabaseMetaData", "com.borland.dbtools.metadata", "MetaDelegate", "MetaFace", "MetaNames")
        .directory(dir).inheritIO().start();
    assertEquals(0, p.waitFor());
    String cls = new String(Files.readAllBytes(new File(dir, "MetaDelegate.java").toPath()), "UTF-8");
    String face = new String(Files.readAllBytes(new File(dir, "MetaFace.java").toPath()), "UTF-8");
    String cons = new String(Files.readAllBytes(new File(dir, "cons/MetaNames.java").toPath()), "UTF-8");
    assertTrue(cls, cls.contains("public class MetaDelegate implements MetaFace"));
    assertTrue(cls, cls.contains("getURL"));
    assertTrue(face, face.contains("public interface MetaFace"));
    assertTrue(cons, cons.contains("getURL"));
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none",
        "-cp", System.getProperty("java.class.path"), "-d", dir.getPath(), new File(dir, "MetaDelegate.java").getPath(),
        new File(dir, "MetaFace.java").getPath(), new File(dir, "cons/MetaNames.java").getPath()));
  }
}
