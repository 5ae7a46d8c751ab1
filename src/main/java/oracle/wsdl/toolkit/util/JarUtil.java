package oracle.wsdl.toolkit.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Packs generated files into a jar.
 */
public class JarUtil {

  /**
   * Write a jar of the files of a directory (not its subdirectories) whose
   * names end with one of the given suffixes.
   * @param out              where the jar goes (closed when done)
   * @param dir              the directory of the files
   * @param fileNameSuffixes the suffixes (String) of the files to take, e.g. ".class"
   * @param entryNamePrefix  the path the entries get in the jar (e.g. a package path), or null
   */
  public static void createJar(OutputStream out, File dir, List fileNameSuffixes, String entryNamePrefix)
      throws IOException {
    JarOutputStream jar = new JarOutputStream(out);
    try {
      File[] files = dir.listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
        if (!files[i].isFile() || !endsWithAny(files[i].getName(), fileNameSuffixes)) {
          continue;
        }
        String entryName = entryNamePrefix == null || entryNamePrefix.length() == 0 ? files[i].getName()
            : entryNamePrefix + "/" + files[i].getName();
        jar.putNextEntry(new JarEntry(entryName));
        InputStream in = new FileInputStream(files[i]);
        try {
          byte[] buf = new byte[4096];
          for (int n; (n = in.read(buf)) > 0;) {
            jar.write(buf, 0, n);
          }
        } finally {
          in.close();
        }
        jar.closeEntry();
      }
    } finally {
      jar.close();
    }
  }

  private static boolean endsWithAny(String name, List suffixes) {
    for (int i = 0; i < suffixes.size(); i++) {
      if (name.endsWith((String) suffixes.get(i))) {
        return true;
      }
    }
    return false;
  }
}
