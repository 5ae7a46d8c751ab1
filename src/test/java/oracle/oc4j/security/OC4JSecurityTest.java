package oracle.oc4j.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Permissions;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;

import org.junit.Test;

public class OC4JSecurityTest
{
  @Test
  public void permissionChecksFollowTheManagerOrTheAccessController()
  {
    final OC4JRuntimePermission permission = OC4JSecurity.getRuntimePermission("OC4JOnly");
    assertEquals("oracle.oc4j.OC4JOnly", permission.getName());
    // no security manager: the plain check lets everything pass
    OC4JSecurity.checkPermission(permission);
    // asked to fall back to the access controller, a context without permissions is refused
    AccessControlContext nothingGranted =
      new AccessControlContext(new ProtectionDomain[] { new ProtectionDomain(null, new Permissions()) });
    try
    {
      AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          OC4JSecurity.checkPermission(permission, true);
          return null;
        }
      }, nothingGranted);
      fail("the access controller granted what the context does not hold");
    }
    catch (AccessControlException expected)
    {
    }
  }

  @Test
  public void securityLevelFromTheSystemProperty()
  {
    String old = System.getProperty("oracle.oc4j.security.level");
    try
    {
      System.setProperty("oracle.oc4j.security.level", "High");
      assertEquals(OC4JSecurity.SECURITY_LEVEL_HIGH, OC4JSecurity.getSystemSecurityLevel());
      System.setProperty("oracle.oc4j.security.level", "strict");
      assertEquals(OC4JSecurity.SECURITY_LEVEL_LOW, OC4JSecurity.getSystemSecurityLevel());
    }
    finally
    {
      if (old == null)
        System.clearProperty("oracle.oc4j.security.level");
      else
        System.setProperty("oracle.oc4j.security.level", old);
    }
  }

  @Test
  public void replacingTheSecurityImplementationNeedsTheInternalPermission()
  {
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission permission)
      {
        if (permission instanceof OC4JRuntimePermission)
          throw new SecurityException(permission.getName());
      }
    });
    try
    {
      SecurityAssociation.setImpl(new SecurityAssociation());
      fail("the security implementation was replaced without the internal permission");
    }
    catch (SecurityException expected)
    {
      assertEquals("oracle.oc4j.OC4JOnly", expected.getMessage());
    }
    finally
    {
      System.setSecurityManager(null);
    }
  }

  @Test(expected = FileNotFoundException.class)
  public void anIOExceptionOfThePrivilegedActionReachesTheCaller() throws Exception
  {
    final File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-dir/no-such-file");
    OC4JSecurity.doPrivileged(new OC4JPrivilegedAction.WithIOException()
    {
      public Object oc4jRun() throws IOException
      {
        return new FileInputStream(missing);
      }
    });
  }
}
