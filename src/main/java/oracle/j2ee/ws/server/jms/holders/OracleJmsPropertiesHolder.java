package oracle.j2ee.ws.server.jms.holders;

import javax.xml.rpc.holders.Holder;

import oracle.j2ee.ws.server.jms.OracleJmsProperties;

/**
 * Out parameter of the receive operation of JMS endpoints.
 */
public class OracleJmsPropertiesHolder implements Holder {

    public OracleJmsProperties value;

    public OracleJmsPropertiesHolder() {
    }

    public OracleJmsPropertiesHolder(OracleJmsProperties value) {
        this.value = value;
    }
}
