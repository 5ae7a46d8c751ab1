/*
 * Declares two ways to read incoming messages: from one object stream spanning the connection, or
 * as separate self-contained messages. Both yield an object input stream.
 */
package oracle.oc4j.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.server.rmi.RMIConnection;

import java.io.IOException;

public interface RmiCommandSource {
	static interface MessageIn {
		ClassLoaderObjectInputStream getInputStream() throws IOException;
	}

	MessageIn createContinuousMessageIn(RMIConnection connection)
			throws IOException;

	MessageIn createDiscreteMessageIn(RMIConnection connection)
			throws IOException;

}
