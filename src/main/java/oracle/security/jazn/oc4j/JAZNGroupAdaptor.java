package oracle.security.jazn.oc4j;

import oracle.security.jazn.realm.RealmRole;

/**
 * A realm role shown to the container as a group (the twin of
 * {@link JAZNUserAdaptor}).
 */
public class JAZNGroupAdaptor
   extends JAZNUserManager.JAZNFilterGroup
{
   protected JAZNGroupAdaptor(GenericGroup delegate)
   {
      super(delegate);
   }

   JAZNGroupAdaptor(GenericUserManager userMgr, String rolename)
   {
      super(userMgr, rolename);
   }

   JAZNGroupAdaptor(GenericUserManager userMgr, RealmRole role)
   {
      super(userMgr, role);
   }

   /**
    * Obtains a string representation.
    * @return a string representation of this object.
    */
   public String toString()
   {
      return new StringBuffer()
             .append("[JAZNGroupAdaptor: group=")
             .append(getDelegate().getName())
             .append("]")
             .toString();
   }
}
