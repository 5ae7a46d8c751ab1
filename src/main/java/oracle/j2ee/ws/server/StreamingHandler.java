package oracle.j2ee.ws.server;

import java.lang.reflect.Method;

import javax.xml.soap.SOAPMessage;

/**
 * What a tie tells about the operations it dispatches: the operation code of a
 * request message and the Java method of an operation code.
 */
public interface StreamingHandler {
    int getOpcodeForRequestMessage(SOAPMessage message);

    Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException;

    /** True where request attachments are read as streams rather than parsed up front. */
    boolean streamAttachments();
}
