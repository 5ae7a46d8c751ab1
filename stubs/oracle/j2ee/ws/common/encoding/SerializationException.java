/* Stand-in for the web-service runtime's write error: a message key and its arguments. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.rpc.JAXRPCException;

public class SerializationException extends JAXRPCException {
    public SerializationException(String key, Object... args) {
        super(format(key, args));
    }

    public static String format(String key, Object[] args) {
        StringBuffer sb = new StringBuffer(key);
        for (int i = 0; args != null && i < args.length; i++) sb.append(i == 0 ? ": " : ", ").append(args[i]);
        return sb.toString();
    }
}
