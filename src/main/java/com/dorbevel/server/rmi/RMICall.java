/*
 * Holds the state of one RMI call: its id, queue position, response, recorded exception and the
 * class loader current when it was created. Callers record a client, server or application
 * exception, then call one of the throwRecordedException overloads, which log the exception,
 * append the local stack to its trace, and rethrow it in a form the caller can declare. Client and
 * server exceptions also set systemExceptionOccurred; application exceptions leave it unchanged.
 */
package com.dorbevel.server.rmi;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.j2ee.rmi.RMIMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.OracleRemoteException;

class RMICall
{
  private static Logger m_logger = TraceLogger.getLogger(RMICall.class);

  int id = -1;
  int queuePos;
  Object response;
  private Throwable exception;
  boolean systemExceptionOccurred;
  boolean responded;
  Class type;
  Long objectId = new Long(-1L);
  private ClassLoader m_classloader;

  RMICall(boolean responded, int id, int queuePos)
  {
    this.responded = responded;
    this.id = id;
    this.queuePos = queuePos;
    ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
    // Falls back to this class's own loader when the creating thread has no context class loader,
    // so getClassLoader does not return null because of an unset context loader.
    this.m_classloader = (contextClassLoader != null ? contextClassLoader : getClass().getClassLoader());
  }

  public String toString()
  {
    return "[RMICall: " + this.id + ", " + this.queuePos + ", " + (this.response == null ? "null" : this.response.getClass().getName()) + ", " + (this.exception == null ? "null" : this.exception.toString()) + "]";
  }

  ClassLoader getClassLoader()
  {
    return this.m_classloader;
  }

  void recordClientException(Throwable throwable)
  {
    this.exception = throwable;
    this.systemExceptionOccurred = true;
  }

  void recordServerException(Throwable throwable)
  {
    this.exception = throwable;
    this.systemExceptionOccurred = true;
  }

  void recordApplicationException(Throwable throwable)
  {
    this.exception = throwable;
  }

  void throwRecordedException()
    throws IOException, NamingException
  {
    // A call with nothing recorded returns normally.
    if (this.exception == null)
      return;
    RMIMessages.finerThrowable(this.exception);
    warningExceptionOriginatesFromTheRemoteServer();
    if ((this.exception instanceof IOException))
      throw ((IOException)this.exception);
    if ((this.exception instanceof NamingException))
      throw ((NamingException)this.exception);
    if ((this.exception instanceof RuntimeException))
      throw ((RuntimeException)this.exception);
    // Any other checked exception is wrapped in a NamingException, with the original kept as root
    // cause, so it fits this method's throws clause.
    NamingException namingException = new NamingException(this.exception.getMessage());
    namingException.setRootCause(this.exception);
    throw namingException;
  }

  private void warningExceptionOriginatesFromTheRemoteServer()
  {
    RMIMessages.EXCEPTION_ORIGINATES_FROM_THE_REMOTE_SERVER(this.exception);

    // Append the local call stack to the remote stack trace
    StackTraceElement[] remoteStackTrace = this.exception.getStackTrace();
    // A fresh exception captures the current thread's stack, which is placed after the remote
    // frames so the trace reads remote first, then local.
    StackTraceElement[] localStackTrace = new RuntimeException().getStackTrace();
    StackTraceElement[] combinedStackTrace = new StackTraceElement[remoteStackTrace.length + localStackTrace.length];
    System.arraycopy(remoteStackTrace, 0, combinedStackTrace, 0, remoteStackTrace.length);
    System.arraycopy(localStackTrace, 0, combinedStackTrace, remoteStackTrace.length, localStackTrace.length);
    this.exception.setStackTrace(combinedStackTrace);
  }

  void throwRecordedException(Method method)
    throws Throwable
  {
    if (this.exception == null)
      return;
    RMIMessages.finerThrowable(this.exception);
    warningExceptionOriginatesFromTheRemoteServer();
    // Unchecked throwables and RMIConnectionException pass through whatever the method declares.
    if (((this.exception instanceof RuntimeException)) || ((this.exception instanceof Error)) || ((this.exception instanceof RMIConnectionException))) {
      throw this.exception;
    }
    // A checked exception is rethrown unchanged only if the method declares it or a supertype; for
    // example, FileNotFoundException passes when IOException is declared. Otherwise it is wrapped
    // in OracleRemoteException with the original as cause.
    Class[] exceptionTypes = method.getExceptionTypes();

    if (exceptionTypes != null) {
      for (int i = 0; i < exceptionTypes.length; i++) {
        if (exceptionTypes[i].isAssignableFrom(this.exception.getClass())) {
          throw this.exception;
        }
      }
    }

    throw new OracleRemoteException("Invocation error: " + this.exception, 
      this.exception);
  }

  Throwable getException()
  {
    return this.exception;
  }
}
