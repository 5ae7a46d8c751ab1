package oracle.oc4j.corba;

import static org.junit.Assert.assertEquals;

import com.dorbevel.server.ApplicationServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import oracle.j2ee.rmi.RMIInitialContextFactoryTest;

import org.junit.Test;

public class IiopHandleDelegateImplTest
{
  /** A bean's home or object as a client holds it. */
  public static class Bean implements EJBHome, EJBObject, Serializable
  {
    final String m_name;

    Bean(String name) { m_name = name; }

    public void remove(Handle handle) { }
    public void remove(Object primaryKey) { }
    public EJBMetaData getEJBMetaData() { return null; }
    public HomeHandle getHomeHandle() { return null; }
    public EJBHome getEJBHome() { return this; }
    public Object getPrimaryKey() { return m_name; }
    public void remove() { }
    public Handle getHandle() { return null; }
    public boolean isIdentical(EJBObject other) { return other instanceof Bean && ((Bean) other).m_name.equals(m_name); }
  }

  private static ObjectInputStream roundTrip(ByteArrayOutputStream bytes) throws Exception
  {
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  @Test
  public void writesAndReadsAnEjbHandle() throws Exception
  {
    IiopHandleDelegateImpl delegate = new IiopHandleDelegateImpl();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    delegate.writeEJBObject(new Bean("order-7"), out);
    delegate.writeEJBHome(new Bean("home"), out);
    out.close();
    ObjectInputStream in = roundTrip(bytes);
    assertEquals("order-7", delegate.readEJBObject(in).getPrimaryKey());
    assertEquals("home", ((Bean) delegate.readEJBHome(in)).m_name);
  }

  @Test
  public void readsAHomeHandleGivenByItsBindingPath() throws Exception
  {
    ApplicationServer server = new ApplicationServer();
    server.addUser("", "");
    server.bind("ejb/OrderHome", new Bean("OrderHome"));
    // the default InitialContext takes its factory and provider URL from system properties, and no user
    Hashtable env = RMIInitialContextFactoryTest.environment("ormi://localhost:" + server.startOrmi(0) + "/default", "");
    env.remove(javax.naming.Context.SECURITY_PRINCIPAL);
    env.remove(javax.naming.Context.SECURITY_CREDENTIALS);
    Hashtable saved = new Hashtable();
    for (Iterator i = env.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      String old = System.setProperty((String) entry.getKey(), (String) entry.getValue());
      if (old != null)
        saved.put(entry.getKey(), old);
    }
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject("ejb/OrderHome");
      out.close();
      // the home is a remote object of the server: the client calls it through its proxy
      EJBHome home = new IiopHandleDelegateImpl().readEJBHome(roundTrip(bytes));
      assertEquals("OrderHome", ((EJBObject) home).getPrimaryKey());
    }
    finally
    {
      for (Iterator i = env.keySet().iterator(); i.hasNext();)
      {
        String key = (String) i.next();
        if (saved.containsKey(key))
          System.setProperty(key, (String) saved.get(key));
        else
          System.clearProperty(key);
      }
      server.stop();
    }
  }
}
