/* Stand-in for the application server's Java compiler: the JDK's compiler (javax.tools). */
package com.dorbevel.compiler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class LinkedCompiler {
    /**
     * Compiles the sources (class names or paths under sourceDirectory) into classDirectory;
     * the properties give "classpath" and "encoding".
     */
    public void compile(List sourceFiles, String sourceDirectory, String classDirectory, Map properties) throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) throw new IllegalStateException("No Java compiler in this runtime");
        List args = new ArrayList();
        args.add("-d");
        args.add(classDirectory);
        Object cp = properties.get("classpath");
        args.add("-cp");
        args.add((cp == null ? "" : cp + File.pathSeparator) + System.getProperty("java.class.path"));
        if (properties.get("encoding") != null) {
            args.add("-encoding");
            args.add(properties.get("encoding"));
        }
        for (Iterator i = sourceFiles.iterator(); i.hasNext();) {
            String s = (String) i.next();
            if (!s.endsWith(".java")) s = s.replace('.', '/') + ".java";
            File f = new File(s);
            args.add(f.isAbsolute() ? s : new File(sourceDirectory, s).getPath());
        }
        int rc = javac.run(null, System.out, System.err, (String[]) args.toArray(new String[0]));
        if (rc != 0) throw new Exception("compilation failed (" + rc + ")");
    }
}
