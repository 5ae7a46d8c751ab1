package oracle.j2ee.ws.server.jms;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import oracle.j2ee.ws.server.J2EEJmsImplementor;
import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

/**
 * The target of JMS endpoints: its send and receive operations put a message
 * on, or take one from, the endpoint's JMS destination through the
 * implementor.
 */
public class JmsDestinationPortImpl implements Remote {

    private J2EEJmsImplementor m_implementor;
    private int m_operationMode;

    public void initialize(J2EEJmsImplementor implementor, int operationMode) {
        m_implementor = implementor;
        m_operationMode = operationMode;
    }

    public int getOperationMode() {
        return m_operationMode;
    }

    public void send(Serializable input, OracleJmsProperties inputHeader) throws RemoteException {
        m_implementor.send(input, inputHeader);
    }

    public Serializable receive(OracleJmsPropertiesHolder outputHeader) throws RemoteException {
        return m_implementor.receive(outputHeader);
    }
}
