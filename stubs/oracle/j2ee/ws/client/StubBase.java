/* Stand-in for the web-service runtime's base of generated client stubs: the stub properties, the transport factory and the management pipeline. */
package oracle.j2ee.ws.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.Stub;

import oracle.j2ee.ws.client.http.HttpClientTransportFactory;
import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;

public abstract class StubBase implements Stub {
    private final Map properties = new HashMap();
    private HttpClientTransportFactory transportFactory;
    private ClientInterceptorPipeline interceptorPipeline;

    public void _setProperty(String name, Object value) { properties.put(name, value); }

    public Object _getProperty(String name) { return properties.get(name); }

    public Iterator _getPropertyNames() { return properties.keySet().iterator(); }

    public void _setTransportFactory(HttpClientTransportFactory f) { transportFactory = f; }

    public HttpClientTransportFactory _getTransportFactory() { return transportFactory; }

    public void setInterceptorPipeline(ClientInterceptorPipeline p) { interceptorPipeline = p; }

    public ClientInterceptorPipeline getInterceptorPipeline() { return interceptorPipeline; }
}
