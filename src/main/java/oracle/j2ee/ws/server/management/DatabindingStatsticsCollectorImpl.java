package oracle.j2ee.ws.server.management;

import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;

/**
 * Records the (de)serialization phases of a request in the port's statistics,
 * through the processor that serves it.
 */
public class DatabindingStatsticsCollectorImpl {

    private final WebServiceProcessor m_processor;

    public DatabindingStatsticsCollectorImpl(WebServiceProcessor processor) {
        m_processor = processor;
    }

    private WebServicePort port() {
        return WebServicesDescriptorRuntime.getMbean(m_processor.getEndpoint());
    }

    public long deserializeStart() {
        return m_processor.recordDeserializeStart(port(), 0);
    }

    public void deserializeStop(long token) {
        m_processor.recordDeserializeStop(port(), token);
    }

    public void deserializeAbort(long token) {
        m_processor.recordDeserializeAbort(port(), token);
    }

    public long serializeStart() {
        return m_processor.recordSerializeStart(port(), 0);
    }

    public void serializeStop(long token) {
        m_processor.recordSerializeStop(port(), token);
    }

    public void serializeAbort(long token) {
        m_processor.recordSerializeAbort(port(), token);
    }
}
