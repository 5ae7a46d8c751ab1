/* Stand-in for the web-service runtime's ServiceException. */
package oracle.j2ee.ws.client;

import javax.xml.rpc.ServiceException;

import oracle.j2ee.ws.common.util.exception.LocalizableExceptionAdapter;

public class ServiceExceptionImpl extends ServiceException {
    public ServiceExceptionImpl(String msg) { super(msg); }

    public ServiceExceptionImpl(LocalizableExceptionAdapter e) { super(e.getMessage(), e.getCause()); }
}
