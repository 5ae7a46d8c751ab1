package oracle.j2ee.ws.server.kinds;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import com.dorbevel.naming.memory.FlatMapContext;

/** The naming the test binds the implementors' resources in (java:comp/env names, one map). */
public class MemoryContextFactory implements InitialContextFactory {
    static final Context CONTEXT = new FlatMapContext();

    public Context getInitialContext(Hashtable env) {
        return CONTEXT;
    }
}
