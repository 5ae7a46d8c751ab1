/*
 * Connection exception signalling a server reset; only a message is supplied.
 */
package oracle.oc4j.rmi;

import com.dorbevel.server.rmi.RMIConnectionException;

public class RmiServerResetException extends RMIConnectionException {
    public RmiServerResetException(String message) {
        super(message, 1);
    }
}
