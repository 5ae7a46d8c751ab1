/*
 * Provides a user wrapper whose constructors defer to JAZNFilterUser, which picks the delegate
 * adaptor from the concrete type of the given user manager; toString reports the delegate's user
 * name.
 */
package oracle.security.jazn.oc4j;

import oracle.security.jazn.realm.RealmUser;

public class JAZNUserAdaptor
   extends JAZNUserManager.JAZNFilterUser
{
   protected JAZNUserAdaptor(GenericUser delegate)
   {
      super(delegate);
   }

   JAZNUserAdaptor(GenericUserManager userMgr, String username)
   {
      super(userMgr, username);
   }

   JAZNUserAdaptor(GenericUserManager userMgr, RealmUser user)
   {
      super(userMgr, user);
   }

   /**
    * Obtains a string representation.
    * @return a string representation of this object.
    */
   public String toString()
   {
      // Reads the name from the delegate, giving for example [JAZNUserAdaptor: user=admin].
      return new StringBuffer()
             .append("[JAZNUserAdaptor: user=")
             .append(getDelegate().getName())
             .append("]")
             .toString();
   }
}
