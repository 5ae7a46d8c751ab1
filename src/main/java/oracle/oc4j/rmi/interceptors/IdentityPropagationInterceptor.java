package oracle.oc4j.rmi.interceptors;

import com.dorbevel.server.IdentityPropagationConfiguration;
import com.dorbevel.server.rmi.RMIConnection;
import com.dorbevel.server.rmi.RMIInterceptorContext;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.common.CommonThreadState;

public class IdentityPropagationInterceptor extends AbstractInterceptor
{
  private static int s_identifier =
                        IdentityPropagationInterceptor.class.getName().hashCode(); 
  static Logger s_logger =
                        TraceLogger.getLogger( IdentityPropagationInterceptor.class); 
  protected IdentityPropagationHandler getHandler()
  {
    return IdentityPropagationHandler.getInstance();
  }
  
  boolean isIdentityPropagationEnabled()
  {
    return IdentityPropagationConfiguration
      .getConfiguration().isIdentityPropagationEnabled(); 
  }
  
  boolean isPropagatedIdentityValid( PropagatedIdentity iat)
  {
    return  null == iat || null == iat.getUserName() || 
            iat.getUserName().length() <= 0 ? false : true;
  }
  
  boolean isTrustedSender( PropagatedIdentity iat, RMIInterceptorContext metaContext)
  {
    try
    {
      return ( null == metaContext || null == iat ? false :
        metaContext.isTrustedSender( "subject.propagation", iat.getUserName()));
    }
    catch( IOException ioe)
    {
      throw new RuntimeException( ioe);
    }
  }
  
  boolean allowIdentityPropagation( PropagatedIdentity iat, RMIInterceptorContext metaContext)
  {
    return ( isIdentityPropagationEnabled() 
              && isPropagatedIdentityValid( iat) 
              && isTrustedSender( iat, metaContext)
           );
  }
  
  
	/**
	 * return true if the command is related to a method invocation
	 */
	public boolean isInterested(int command)
	{
		return RMIConnection.isMethodLookupBindOrInvocationCommand(command);
	}
	
  /**
   * request to supply an object to be sent to the server
   * @return any object that was processed by this interceptor
   */
	public Object processSendRequest() throws IOException
  {
    return getHandler().getCurrentIdentity();
  }
  
	/**
   * Notification that a request payload is about to be read
   * @param requestContext the object returned in processSendRequest() 
   * @param metaContext the interceptor context of the request
   */
	public void processReceiveRequest(Object requestContext, RMIInterceptorContext metaContext) throws IOException
  {
    PropagatedIdentity iat = (PropagatedIdentity)requestContext;
    CommonThreadState cts = CommonThreadState.getCurrent();
    Object[] context = new Object[] { iat, cts.getActiveUser()};

    if( allowIdentityPropagation( iat, metaContext) )
    {
      s_logger.log( Level.FINE, "accepting propagated identity: {0}; cuser: {1}", context);
      getHandler().handleIdentityAssertion( iat);
    }
    else
      s_logger.log( Level.FINE, "rejecting propagated identity: {0}; cuser: {1}", context);
  }
  

	/**
   * Return an identifier that uniquely determines the identifier to be 
   * presented to the RMIInterceptorContext
	 */
	public int getIdentifier() { return s_identifier; }
 
  



}
