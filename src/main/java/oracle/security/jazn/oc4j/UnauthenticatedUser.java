package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;

import java.security.Permission;

/**
 * The <code>UnauthenticatedUser</code> class represents a user for which
 * authentication always succeeds. Such a user is only a member of the
 * public group and holds no permissions.
 */
class UnauthenticatedUser extends AbstractUser
{
  
  protected GenericUserManager _userMgr;

  /**
   * @param userMgr
   *    The UserManager of this user
   * @param name
   *    The name of the user
   */
  public UnauthenticatedUser(GenericUserManager userMgr, String name)
  {
    super(name);
    if (null == userMgr)
      throw new IllegalArgumentException();
    _userMgr = userMgr;
  }

  public GenericUserManager getUserManager()
  {
    return _userMgr;
  }
  
  public boolean authenticate(String password)
  {
    return true;
  }
  
  public boolean hasPermission(Permission permission)
  {
    return false;
  }
  
  /**
   * Return true if this is a member of the group provided.
   *
   * Only public group is supported here
   */
  public boolean isMemberOf(Group group)
  {
    if (null == group)
      throw new IllegalArgumentException();
    String publicGrpName = getUserManager().getPublicGroupName();
    if (group.getName().equals(publicGrpName))
    {
      return true;
    }
    return false;
  }

  public String toString()
  {
    return "[UnauthenticatedUser: " + _name + "]";
  }
}
