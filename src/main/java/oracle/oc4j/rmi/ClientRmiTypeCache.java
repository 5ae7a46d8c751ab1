/*
 * Keeps a client-side table that maps type ids, assigned in arrival order, to sets of remote
 * interface names, and builds an RMIInterfaceType for each id per class loader on demand.
 * addReceivedType hands out the ids and getCachedType reads them back. clear() drops every entry,
 * so any id handed out earlier becomes unknown. The three public methods synchronize on the
 * instance to guard the shared array and its count.
 */
package oracle.oc4j.rmi;

import com.dorbevel.reflect.Proxy;
import com.dorbevel.server.rmi.RMIInterfaceType;
import com.dorbevel.server.rmi.RemoteInvocationHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;

public class ClientRmiTypeCache
{
  private int receivedTypesLength = 0;
  /**
   * Slots 0 to receivedTypesLength-1 are filled. The array starts with 10 slots and doubles when
   * full.
   */
  private InterfaceTypeCache[] receivedTypes = new InterfaceTypeCache[10];
  
  public ClientRmiTypeCache()
  {
  }
  
  public synchronized void clear()
  {
    receivedTypesLength = 0;
    receivedTypes = new InterfaceTypeCache[10];
  }
  
  public synchronized RMIInterfaceType getCachedType(int id, ClassLoader cl) 
  throws OracleRemoteException
  {
    // An id equal to or beyond the count is reported as unknown rather than read from an empty
    // slot.
    if (id >= receivedTypesLength)
    {
      throw new OracleRemoteException("Unknown type id");
    }
    try
    {
      return receivedTypes[id].getInterfaceType(cl);
    }
    catch (ClassNotFoundException e)
    {
      throw new OracleRemoteException("Unable to create InterfaceType: " + e.getMessage());
    }
    
    catch (NoSuchMethodException e)
    {
      throw new OracleRemoteException("Unable to create InterfaceType: " + e.getMessage());
    }
  }
  
  /**
   * Every call returns a new id, even for a repeated interface set. A match only makes the new id
   * point at the earlier entry object; for example, receiving {A,B} and then {B,A} gives ids 0 and
   * 1 that refer to the same entry.
   */
  public synchronized int addReceivedType(String[] interfaceNames) throws OracleRemoteException
  {
    for (int i=0; i< receivedTypesLength; i++)
    {
      if (receivedTypes[i].matchesInterfaces(interfaceNames))
        return addNewReceivedType(receivedTypes[i]);
    }
    
    // The above reuses an existing cache entry for the same interfaces,
    // so the interface types loaded for it are shared
    
    return addNewReceivedType(new InterfaceTypeCache(interfaceNames));
  }
  
  /**
   * When all 10 starting slots are full, the 11th add copies them into a 20-slot array. The
   * returned id is the count from before the increment.
   */
  private int addNewReceivedType(InterfaceTypeCache interfaceType)
  {
    if (receivedTypesLength >= receivedTypes.length)
    {
      InterfaceTypeCache[] oldReceivedTypes = receivedTypes;
      receivedTypes = new InterfaceTypeCache[oldReceivedTypes.length * 2];
      System.arraycopy(oldReceivedTypes, 0, receivedTypes, 0, oldReceivedTypes.length);
    }
    receivedTypes[receivedTypesLength] = interfaceType;
    return receivedTypesLength++;
  }
  
  private static class InterfaceTypeCache
  {
    private String[] m_interfaceNames;
    private WeakHashMap m_rmiInterfaces = new WeakHashMap();
    
    public InterfaceTypeCache(String[] interfaceNames)
    {
      m_interfaceNames = interfaceNames;
    }
    
    /**
     * Compares the two lists regardless of order, counting duplicates. Each stored name must
     * remove one matching copy from the new list, and nothing may remain afterwards. So {A,B}
     * matches {B,A}, but not {A,B,B} or {A}.
     */
    boolean matchesInterfaces(String[] newTypes)
    {
      ArrayList typesLeft = new ArrayList(Arrays.asList(newTypes));
      for (int i=0; i< m_interfaceNames.length; i++)
      {
        if (!typesLeft.remove(m_interfaceNames[i]))
          return false;
      }
      return typesLeft.isEmpty();
    }
    
    /**
     * Results are cached per class loader in a WeakHashMap whose values are WeakReferences, so the
     * cache keeps neither the loader nor the built type alive. If the reference has been cleared,
     * the type is rebuilt and stored again. The proxy class's constructor that takes a single
     * InvocationHandler is looked up for the loaded interfaces.
     */
    RMIInterfaceType getInterfaceType(ClassLoader cl) throws ClassNotFoundException, NoSuchMethodException
    {
      WeakReference rmiInterfaceRef = (WeakReference)m_rmiInterfaces.get(cl);
      
      if (rmiInterfaceRef != null && rmiInterfaceRef.get() != null)
        return (RMIInterfaceType)rmiInterfaceRef.get();
      
      Class[] interfaces = getNamedInterfaces(m_interfaceNames, cl);
      
      RMIInterfaceType rmiInterfaceType = new RMIInterfaceType(interfaces, 
                                                        Proxy.getProxyClass(cl, interfaces).getConstructor(INVOCATIONHANDLER_ARG));
                                                        
      m_rmiInterfaces.put(cl, new WeakReference(rmiInterfaceType));
      return rmiInterfaceType;
    }
    
    /**
     * The array has one extra slot at the end for a class constant taken from
     * RemoteInvocationHandler, so every proxy also implements that type. The named classes are
     * loaded and initialized through the given loader.
     */
    private Class[] getNamedInterfaces(String[] types, ClassLoader loader) 
      throws ClassNotFoundException
    {
      Class[] classes = new Class[types.length + 1];
      for (int i=0; i< types.length; i++)
      {
        classes[i] = Class.forName(types[i], true, loader);
      }
      classes[types.length] = RemoteInvocationHandler.COM_DORBEVEL_SERVER_RMI_EVERMINDREMOTE;
      return classes;
    }
  }
  
  private static final Class[] INVOCATIONHANDLER_ARG = new Class[] { 
    com.dorbevel.reflect.InvocationHandler.class};
  
}
