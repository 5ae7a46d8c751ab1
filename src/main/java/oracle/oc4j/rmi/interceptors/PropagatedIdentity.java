package oracle.oc4j.rmi.interceptors;

import com.dorbevel.security.User;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PropagatedIdentity
  implements Serializable
{
  static final long serialVersionUID = -5067371410076219439L;

  private String m_userName;
  
  public PropagatedIdentity(){};
  PropagatedIdentity( String userName)
  {
    m_userName = userName;
  }
  
  PropagatedIdentity( User user)
  {
    m_userName  = ( null == user ? null : user.getName()); 
  }
  
  public static PropagatedIdentity getPropagatedIdentity( User user)
  {
    return ( null == user ? null : new PropagatedIdentity( user));
  }

  public String getUserName()
  {
    return m_userName;
  }

  public String toString() { return getUserName(); }
  
  /**
   * serialization hook for writing the state of this object.
   * @param stream the stream to write to.
   */
  private void writeObject( ObjectOutputStream stream) throws IOException
  {
    stream.writeObject( m_userName);
  }
  
  /**
   * serialization hook for reading the state of this object.
   * @param stream the stream to read from.
   */
  private void readObject( ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    m_userName = (String)stream.readObject();
  }
  
}
