package com.dorbevel.server.rmi;

import com.dorbevel.util.LongHashMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Runs the registered interceptors at each step of a call. The map holds, by call id, the
 * data of the calls under way.
 */
public interface RMIInterceptorManager
{
  void fireSendRequestInterceptor(LongHashMap interceptorMap, ObjectOutputStream interceptorDataOut,
                                  int command, int callId) throws IOException, RMIInterceptorException;

  boolean fireReadReplyInterceptor(LongHashMap interceptorMap, ObjectInputStream interceptorDataIn,
                                   int callId) throws IOException;

  void fireReceiveExceptionInterceptor(LongHashMap interceptorMap, int callId, Throwable exception) throws IOException;

  void fireReceiveReplyInterceptor(LongHashMap interceptorMap, int callId) throws IOException, RMIInterceptorException;

  void fireReadRequestContextInterceptor(LongHashMap interceptorMap, ObjectInputStream interceptorDataIn,
                                         int callId, int command) throws IOException;

  void fireReceiveRequestInterceptor(LongHashMap interceptorMap, int callId, RMIInterceptorContext context)
    throws IOException;

  void fireSendExceptionInterceptor(LongHashMap interceptorMap, ObjectOutputStream interceptorDataOut,
                                    int callId, Throwable exception) throws IOException;

  void fireSendReplyInterceptor(LongHashMap interceptorMap, RMIOutputStream oos, int callId) throws IOException;
}
