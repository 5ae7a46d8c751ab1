package oracle.security.wss.interceptors;

/**
 * The security interceptor's descriptor on the service side: the server's interceptor
 * registry loads it by name; its port descriptors make ServiceInterceptors.
 */
public class ServiceSecurityDescriptor extends SecurityDescriptor
{
  public ServiceSecurityDescriptor()
  {
    super(SecurityConstants.SERVICE_INTERCEPTOR);
  }
}
