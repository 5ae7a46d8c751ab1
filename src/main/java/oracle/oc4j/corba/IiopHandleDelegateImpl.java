/*
 * Writes EJB object and home handles to object streams, and when reading reattaches CORBA stubs to
 * the client ORB that ClientOrbManager supplies. Writing only serializes the object. Reading an
 * EJB object connects ObjectImpl results unless the stream reports them as already connected, then
 * narrows the result to EJBObject. Reading a home accepts either an EJBHome, which is connected,
 * or a String binding path that is looked up through a new InitialContext.
 */
package oracle.oc4j.corba;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.spi.HandleDelegate;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * IIOP implementation of the EJB HandleDelegate.
 */
public class IiopHandleDelegateImpl implements HandleDelegate
{   
  public void writeEJBObject(EJBObject ejbObject, ObjectOutputStream ostream)
    throws IOException
  {
    ostream.writeObject(ejbObject);
    return;
  }

  public void writeEJBHome(EJBHome ejbHome, ObjectOutputStream ostream)
    throws IOException
  {
    ostream.writeObject(ejbHome);
    return;
  }

  public EJBObject readEJBObject(ObjectInputStream istream)
    throws IOException, ClassNotFoundException
  {
    return (EJBObject)getStub(istream, EJBObject.class);
  }

  public EJBHome readEJBHome(ObjectInputStream istream)
    throws IOException, ClassNotFoundException
  {
    // The stream may carry the home itself or its JNDI name. Any other type makes the String cast
    // below throw ClassCastException.
    Object homeOrPath = istream.readObject();
    if (homeOrPath instanceof EJBHome)
    {
      connect(homeOrPath);
      return (EJBHome)homeOrPath;
    }
    else
    {
      String bindingPath = (String)homeOrPath;
        try {
          Context ctx = new InitialContext();
          return (EJBHome)ctx.lookup(bindingPath);
        }
        catch (NamingException e)
        {
          // HandleDelegate allows only IOException here, so the naming failure becomes message
          // text and is not attached as a cause.
          throw new IOException("Lookup failed: " + e);
        }
    }
  }

  
  private void connect(Object obj)
    throws RemoteException
  {
    // only stubs are connected; other objects are ignored
    if (obj instanceof Stub) {
      Stub stub = (Stub)obj;
      try  {
        // A RemoteException means the stub already has an ORB and is ignored. Runtime failures are
        // rewrapped as RemoteException.
        stub.connect(ClientOrbManager.getClientOrb());
      }
      catch (RemoteException e)
      {
        // stub is already connected to an ORB
      }
      catch (RuntimeException e)
      {
        throw new RemoteException(e.getMessage(), e);
      }
    }
  }

  private Object getStub(ObjectInputStream istream, Class stubClass)
    throws IOException, ClassNotFoundException
  {
    Object result = istream.readObject();
    
    // Connecting is skipped when ClientOrbManager says objects read from this stream are already
    // connected.
    if (result instanceof ObjectImpl && !ClientOrbManager.objectsReadAreAlreadyConnected(istream))
    {
        this.connect(result);
    }
    // Narrowing checks the object against the requested interface and converts it if needed, so
    // callers can cast safely.
    return PortableRemoteObject.narrow(result, stubClass);
  }
}
