/*
 * Static facade for reading and setting the current JAAS Subject, delegating to one registered
 * implementation held in s_instance. setImpl stores that implementation after
 * OC4JSecurity.checkInternalPermissions. Until then, every static call fails through getImpl with
 * a SecurityException. Longevity says whether a subject applies to a request or a session.
 */
package oracle.oc4j.security;

import javax.security.auth.Subject;

public abstract class Security
{
  /**
   * Fixed instances REQUEST (1) and SESSION (2); equality and hash code use only the number.
   */
  public static class Longevity
  {
    public static final Longevity REQUEST = new Longevity( 1, "REQUEST" );
    public static final Longevity SESSION = new Longevity( 2, "SESSION" );
    
    private final int m_longevity;
    private final String m_name;
    
    private Longevity( int longevity, String name )
    {
      m_longevity = longevity;
      m_name = name;
    }
    
    public int getValue()
    {
      return m_longevity;
    }
    public String toString()
    {
      return m_name;
    }
    public int hashCode()
    {
      return getValue();
    }
    public boolean equals( final Object another )
    {
      if( ! ( another instanceof Longevity ) )
        return false;
      return getValue() == ( (Longevity) another ).getValue();
    }
  }
  
  protected static Security getImpl() throws SecurityException
  {
    if( null == s_instance )
      internalError();
    return s_instance;
  }

  protected static void setImpl( final Security impl ) throws SecurityException
  {
    OC4JSecurity.checkInternalPermissions();
    s_instance = impl;
  }

  static void internalError() throws SecurityException
  {
    throw new SecurityException( "security sub-system not available" );
  }
  
  protected abstract Subject getSubject_() throws SecurityException;
  
  protected abstract void setSubject_( Subject subject, Longevity longevity ) throws SecurityException;

  public static Subject getSubject() throws SecurityException
  {
    return getImpl().getSubject_();
  }
  
  public static void setSubject( Subject subject )
                                throws SecurityException
  {
    // Request longevity is the default.
    setSubject( subject, Longevity.REQUEST );
  }
  
  public static void setSubject( Subject subject, Longevity longevity )
                                throws SecurityException
  {
    getImpl().setSubject_( subject, longevity );  
  }
  
  /**
   * Null until the first setImpl call and replaced by each later one.
   */
  private static Security s_instance;
}
