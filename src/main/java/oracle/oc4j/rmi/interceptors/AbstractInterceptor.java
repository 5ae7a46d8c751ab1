/*
 * Gives empty bodies for the exception and reply callbacks of the RMI interceptor, and makes
 * processSendReply return null, so a subclass inherits these and supplies the remaining methods
 * itself.
 */
package oracle.oc4j.rmi.interceptors;

import com.dorbevel.server.rmi.InterceptorNotificationException;
import com.dorbevel.server.rmi.RMIInterceptor;

import java.io.IOException;

public abstract class AbstractInterceptor
  implements RMIInterceptor
{
  public void receiveException(Throwable e) throws InterceptorNotificationException {}
  
  public void sendException(Throwable e) throws InterceptorNotificationException {}
  
  public Object processSendReply()
    throws IOException
  {
    return null;
  }
  
  public void processReceiveReply(Object context)
    throws IOException
  {}
}
