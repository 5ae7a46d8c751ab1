/*
 * Callback applied to one key/value entry, with getLogMessage building log text from a
 * NamingException.
 */
package oracle.oc4j.naming;

import java.io.IOException;

import javax.naming.NamingException;

public interface EntryAction {
    public void processEntry(Object key, Object value) throws IOException, NamingException;
    public String getLogMessage(NamingException e);
}
