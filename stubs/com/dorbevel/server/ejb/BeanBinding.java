/*
 * Stand-in for the application server's binding of an EJB reference: a link to where the
 * server holds the bean, resolved when the reference is looked up.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.EJBReference;

import javax.naming.LinkRef;

public class BeanBinding
{
  public static Object createBinding(String location, EJBReference reference)
  {
    return new LinkRef(location);
  }

  public static Object createHomeBinding(Class homeType, String location, EJBReference reference)
  {
    return new LinkRef(location);
  }
}
