package com.dorbevel.server.rmi;

import com.dorbevel.reflect.Proxy;
import com.dorbevel.util.RMIProperties;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.OracleRemoteException;

public abstract class RecoverableRemoteInvocationHandler extends RemoteInvocationHandler {
	
	private static Logger m_logger=TraceLogger.getLogger(RecoverableRemoteInvocationHandler.class);
	
	private static int rmiClientRecoverTimeout = RMIProperties.getRmiClientRecoveryTimeout();
	
	public RecoverableRemoteInvocationHandler(RMIClientConnection connection, RMIContext context) {
		super(connection, context);
	}
	
  /*
   * Overriding that method here makes it possible to do failover
   * on the client side.
   */
  public Object invoke( Object proxy, Method method, Object[] args) throws Throwable {
  	try {
  		return super.invoke(proxy, method, args);  		
  	}
  	catch(RMIConnectionException rmiConnectionException) { 		
  		if(m_logger.isLoggable(Level.FINE)) {
  			m_logger.log(Level.FINE, "Failure to invoke a method: " + method,rmiConnectionException);
  		}
  		
  		return handleRecovery(rmiConnectionException, proxy, method, args);
  	}
  }
  
  protected Object handleRecovery(RMIConnectionException rmiConnectionException, Object proxy, Method method, Object[] args) throws Throwable {
  	if(context.getRecoveryRetryCount() >= rmiConnectionException.getStage()) {
		  context.establishRemoteConnections();
		  
			/*
			 * Try to get a fresh object.
			 */
		  long timeLimit=System.currentTimeMillis()+rmiClientRecoverTimeout;
		  
		  DorbevelRemote freshObject=getReplacementObject(
		  		timeLimit, rmiConnectionException);
 
			/*
			 * Drop the previous RMI connection; the proxy is switched
			 * over to the invocation handler of the fresh object.
			 */
		  Proxy originalProxy=(Proxy)proxy;		
		  RemoteInvocationHandler replacementInvocationHandler=freshObject.getInvocationHandler();
		  originalProxy.setInvocationHandler(
		  		replacementInvocationHandler);
		  connection=null;
		  
		  /*
		   * Remember this failure.
		   */
		  replacementInvocationHandler.setPreviousException(rmiConnectionException);
		  
		  /*
		   * Call.
		   */			 
		  return replacementInvocationHandler.invoke(originalProxy,method,args);  		
  	}
  	else {
  		return handlePostInitialRecovery(rmiConnectionException, proxy, method, args);
  	}
  }
  
  
	DorbevelRemote getReplacementObject(long timeLimit, RMIConnectionException rmiConnectionException) throws Throwable {
		DorbevelRemote freshObject=null;	
		do {		
			try {
				if(m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE, "Start to seek new object from {0}", connection.getRmiTransport().getLocation());					
				}				
				freshObject=getFreshObject();
			}  catch (IOException ie) {
				/*
				 * Wait and try again.
				 */			
				Thread.sleep(3000); 
			} catch (NamingException namingException) {
				/*
				 * Could not failover. Proceed to throw an exception.
				 */
				throw new OracleRemoteException("Unable to failover",namingException);
			}
		}
		while(freshObject==null && System.currentTimeMillis()<timeLimit);
		
		if(freshObject==null) {
			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Failed to seek new object from {0}", connection.getRmiTransport().getLocation());
			}
			
		  /*
		   * Throw this original exception after some retry.
		   */
			throw rmiConnectionException;			
		}
		
		if(m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE, "Succeed to seek new object from {0}", connection.getRmiTransport().getLocation());
		}
		
		return freshObject;		
	}
  
	
	protected Object handlePostInitialRecovery( RMIConnectionException rmiConnectionException, Object proxy, Method method, Object[] args) throws Throwable {
		
		
		/*
		 * Walk back through the chain of previous failures,
		 * at most as deep as the recovery retry count.
		 */
		int maxRetryCount=context.getRecoveryRetryCount();
		for(int i=0; i<maxRetryCount; i++) {
			RMIConnectionException cause=rmiConnectionException.getPreviousException();
			if(cause==null) {
				break;
			}
			rmiConnectionException=cause;
		}
		
		/*
		 * Report the earliest failure reached.
		 */
		throw new RMIRecoveryFailureException("RMI connection recovery failure", rmiConnectionException);
	}
	
	
	protected abstract DorbevelRemote getFreshObject() throws Throwable;
}
