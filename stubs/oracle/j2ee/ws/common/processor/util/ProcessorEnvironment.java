/* Stand-in for the web-service runtime's code generator: where a run reports, what it wrote and the loader it reads classes with. */
package oracle.j2ee.ws.common.processor.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessorEnvironment {
    private final PrintStream out;
    private final List generated = new ArrayList();
    private ClassLoader loader;
    private boolean deployment;
    private int errors;

    public ProcessorEnvironment(PrintStream out, ClassLoader loader) {
        this.out = out;
        this.loader = loader;
    }

    public void setDeployment(boolean b) { deployment = b; }

    public boolean isDeployment() { return deployment; }

    public int getErrorCount() { return errors; }

    public void error(String message) {
        errors++;
        out.println("error: " + message);
    }

    public void info(String message) { out.println(message); }

    public void addGeneratedFile(GeneratedFileInfo f) { generated.add(f); }

    public Iterator getGeneratedFiles() { return generated.iterator(); }

    public ClassLoader getClassLoader() { return loader; }

    public void setClassLoader(ClassLoader l) { loader = l; }

    public void shutdown() { generated.clear(); }
}
