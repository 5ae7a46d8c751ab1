package com.dorbevel.server.rmi;

import com.dorbevel.io.IOUtils;
import com.dorbevel.util.LongHashMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs the registered interceptors. On the wire each step's data is a count followed by
 * that many pairs of interceptor identifier and object; data of an identifier nobody here
 * registered is read and dropped.
 */
public class RMIInterceptorManagerImpl implements RMIInterceptorManager
{
  private final List m_interceptors = new ArrayList();

  public synchronized void registerInterceptor(RMIInterceptor interceptor)
  {
    for (int i = 0; i < m_interceptors.size(); i++)
    {
      if (((RMIInterceptor) m_interceptors.get(i)).getIdentifier() == interceptor.getIdentifier())
        return;
    }
    m_interceptors.add(interceptor);
  }

  public void registerInterceptors(List interceptors)
  {
    for (int i = 0; i < interceptors.size(); i++)
      registerInterceptor((RMIInterceptor) interceptors.get(i));
  }

  public synchronized List getRegisteredInterceptors()
  {
    return new ArrayList(m_interceptors);
  }

  private RMIInterceptor find(int identifier)
  {
    List interceptors = getRegisteredInterceptors();
    for (int i = 0; i < interceptors.size(); i++)
    {
      RMIInterceptor interceptor = (RMIInterceptor) interceptors.get(i);
      if (interceptor.getIdentifier() == identifier)
        return interceptor;
    }
    return null;
  }

  private static void writeData(ObjectOutputStream out, Map data) throws IOException
  {
    IOUtils.writeCompressedInt(out, data.size());
    for (Iterator i = data.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      out.writeInt(((Integer) entry.getKey()).intValue());
      out.writeObject(entry.getValue());
    }
  }

  private static Map readData(ObjectInputStream in) throws IOException
  {
    Map data = new HashMap();
    int count = IOUtils.readCompressedInt(in);
    for (int i = 0; i < count; i++)
    {
      Integer identifier = Integer.valueOf(in.readInt());
      try
      {
        data.put(identifier, in.readObject());
      }
      catch (ClassNotFoundException e)
      {
        IOException ioException = new IOException("Interceptor data of unknown class: " + e.getMessage());
        ioException.initCause(e);
        throw ioException;
      }
    }
    return data;
  }

  public void fireSendRequestInterceptor(LongHashMap interceptorMap, ObjectOutputStream interceptorDataOut,
                                         int command, int callId) throws IOException, RMIInterceptorException
  {
    Map data = new HashMap();
    List interested = new ArrayList();
    List interceptors = getRegisteredInterceptors();
    try
    {
      for (int i = 0; i < interceptors.size(); i++)
      {
        RMIInterceptor interceptor = (RMIInterceptor) interceptors.get(i);
        if (interceptor.isInterested(command))
        {
          interested.add(interceptor);
          data.put(Integer.valueOf(interceptor.getIdentifier()), interceptor.processSendRequest());
        }
      }
    }
    catch (RuntimeException e)
    {
      throw new RMIInterceptorException(e);
    }
    interceptorMap.put(callId, new CallData(interested));
    writeData(interceptorDataOut, data);
  }

  public boolean fireReadReplyInterceptor(LongHashMap interceptorMap, ObjectInputStream interceptorDataIn,
                                          int callId) throws IOException
  {
    Map replies = readData(interceptorDataIn);
    CallData call = (CallData) interceptorMap.get(callId);
    if (call != null)
      call.replies = replies;
    return false;
  }

  public void fireReceiveExceptionInterceptor(LongHashMap interceptorMap, int callId, Throwable exception)
    throws IOException
  {
    CallData call = (CallData) interceptorMap.remove(callId);
    if (call == null)
      return;
    for (int i = 0; i < call.interceptors.size(); i++)
    {
      try
      {
        ((RMIInterceptor) call.interceptors.get(i)).receiveException(exception);
      }
      catch (InterceptorNotificationException e)
      {
        IOException ioException = new IOException(e.getMessage());
        ioException.initCause(e);
        throw ioException;
      }
    }
  }

  public void fireReceiveReplyInterceptor(LongHashMap interceptorMap, int callId)
    throws IOException, RMIInterceptorException
  {
    CallData call = (CallData) interceptorMap.remove(callId);
    if (call == null)
      return;
    try
    {
      for (int i = 0; i < call.interceptors.size(); i++)
      {
        RMIInterceptor interceptor = (RMIInterceptor) call.interceptors.get(i);
        interceptor.processReceiveReply(call.replies.get(Integer.valueOf(interceptor.getIdentifier())));
      }
    }
    catch (RuntimeException e)
    {
      throw new RMIInterceptorException(e);
    }
  }

  public void fireReadRequestContextInterceptor(LongHashMap interceptorMap, ObjectInputStream interceptorDataIn,
                                                int callId, int command) throws IOException
  {
    CallData call = new CallData(getRegisteredInterceptors());
    call.replies = readData(interceptorDataIn);
    interceptorMap.put(callId, call);
  }

  public void fireReceiveRequestInterceptor(LongHashMap interceptorMap, int callId, RMIInterceptorContext context)
    throws IOException
  {
    CallData call = (CallData) interceptorMap.get(callId);
    if (call == null)
      return;
    for (Iterator i = call.replies.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      RMIInterceptor interceptor = find(((Integer) entry.getKey()).intValue());
      if (interceptor != null)
        interceptor.processReceiveRequest(entry.getValue(), context);
    }
  }

  public void fireSendExceptionInterceptor(LongHashMap interceptorMap, ObjectOutputStream interceptorDataOut,
                                           int callId, Throwable exception) throws IOException
  {
    CallData call = (CallData) interceptorMap.remove(callId);
    if (call == null)
      return;
    for (int i = 0; i < call.interceptors.size(); i++)
    {
      try
      {
        ((RMIInterceptor) call.interceptors.get(i)).sendException(exception);
      }
      catch (InterceptorNotificationException e)
      {
        IOException ioException = new IOException(e.getMessage());
        ioException.initCause(e);
        throw ioException;
      }
    }
  }

  public void fireSendReplyInterceptor(LongHashMap interceptorMap, RMIOutputStream oos, int callId) throws IOException
  {
    CallData call = (CallData) interceptorMap.remove(callId);
    Map data = new HashMap();
    if (call != null)
    {
      for (Iterator i = call.replies.keySet().iterator(); i.hasNext();)
      {
        RMIInterceptor interceptor = find(((Integer) i.next()).intValue());
        if (interceptor != null)
          data.put(Integer.valueOf(interceptor.getIdentifier()), interceptor.processSendReply());
      }
    }
    writeData(oos, data);
  }

  private static class CallData
  {
    final List interceptors;
    Map replies = new HashMap();

    CallData(List interceptors)
    {
      this.interceptors = interceptors;
    }
  }
}
