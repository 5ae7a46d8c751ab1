package com.dorbevel.server.rmi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The calls of one connection waiting for their responses, by call id.
 */
class RmiCallQueue
{
  private final Map m_calls = new HashMap();

  synchronized RMICall createCall(int id)
  {
    RMICall call = new RMICall(false, id, m_calls.size());
    m_calls.put(Integer.valueOf(id), call);
    return call;
  }

  /** Takes the call of the id out of the queue. */
  synchronized RMICall getQueuedClass(int id) throws IOException
  {
    RMICall call = (RMICall) m_calls.remove(Integer.valueOf(id));
    if (call == null)
      throw new IOException("No call waiting with id " + id);
    return call;
  }

  synchronized boolean isEmpty()
  {
    return m_calls.isEmpty();
  }

  /** The connection went down: each waiting call fails with the message. */
  void notifyQueuedThreads(String message)
  {
    failAll("Disconnected: " + message);
  }

  /** The server fails over: each waiting call fails so it can be made again elsewhere. */
  void abortPendingCalls()
  {
    failAll("Failing over.");
  }

  private void failAll(String message)
  {
    List calls;
    synchronized (this)
    {
      calls = new ArrayList(m_calls.values());
      m_calls.clear();
    }
    for (Iterator i = calls.iterator(); i.hasNext();)
    {
      RMICall call = (RMICall) i.next();
      synchronized (call)
      {
        if (call.responded)
          continue;
        call.recordClientException(new RMIConnectionException(message, 1));
        call.responded = true;
        call.notify();
      }
    }
  }
}
