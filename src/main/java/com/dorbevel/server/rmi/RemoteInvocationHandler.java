package com.dorbevel.server.rmi;

import com.dorbevel.reflect.InvocationHandler;
import com.dorbevel.reflect.Proxy;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Calls a remote object through its connection; answers the proxy's own questions (its
 * handler, equality, hash code and name) locally.
 */
public class RemoteInvocationHandler implements InvocationHandler
{
  public static final Class COM_DORBEVEL_SERVER_RMI_EVERMINDREMOTE = DorbevelRemote.class;

  protected RMIClientConnection connection;
  protected RMIClientContext context;
  private ObjectInfo m_info;
  private RMIInterfaceType m_type;
  private Object m_object;
  private RMIConnectionException m_previousException;

  public RemoteInvocationHandler(RMIClientConnection connection, RMIContext context)
  {
    this.connection = connection;
    this.context = (RMIClientContext) context;
  }

  void setHandlerInfo(ObjectInfo info, RMIInterfaceType type)
  {
    m_info = info;
    m_type = type;
  }

  ObjectInfo getObjectInfo()
  {
    return m_info;
  }

  synchronized Object getObject() throws Exception
  {
    if (m_object == null)
      m_object = m_type.getConstructor().newInstance(new Object[] { this });
    return m_object;
  }

  void setPreviousException(RMIConnectionException previousException)
  {
    m_previousException = previousException;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    if (method.getDeclaringClass() == COM_DORBEVEL_SERVER_RMI_EVERMINDREMOTE)
      return this;
    if (method.equals(Proxy.JAVA_LANG_OBJECT_EQUALS))
    {
      Object other = args[0];
      return Boolean.valueOf(other instanceof DorbevelRemote
                             && ((DorbevelRemote) other).getInvocationHandler().m_info.id == m_info.id);
    }
    if (method.equals(Proxy.JAVA_LANG_OBJECT_HASHCODE))
      return Integer.valueOf((int) m_info.id);
    if (method.equals(Proxy.JAVA_LANG_OBJECT_TOSTRING))
      return "RemoteObject[" + Arrays.asList(m_info.interfaceNames) + ", id=" + m_info.id + "]";
    try
    {
      return connection.invokeMethod(context, m_info.id, m_info.checksum, method, args);
    }
    catch (RMIConnectionException e)
    {
      if (m_previousException != null && e != m_previousException)
        e.setPreviousException(m_previousException);
      throw e;
    }
  }

  public int hashCode()
  {
    return m_info == null ? 0 : (int) m_info.id;
  }
}
