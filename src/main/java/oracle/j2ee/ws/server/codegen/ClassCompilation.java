package oracle.j2ee.ws.server.codegen;

import com.dorbevel.util.ByteString;

/**
 * One generated class handed to the application server's compiler: its
 * name and Java source; compile() and cleanSource() are the compiler's part.
 */
public abstract class ClassCompilation {

    protected final String className;
    protected ByteString source;

    public ClassCompilation(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public ByteString getSource() {
        return source;
    }

    public void setSource(ByteString source) {
        this.source = source;
    }

    public abstract void compile() throws Exception;

    /** Lets go of the source once compiled. */
    public void cleanSource() {
        source = null;
    }
}
