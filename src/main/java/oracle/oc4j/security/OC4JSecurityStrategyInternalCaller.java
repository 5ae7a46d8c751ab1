/*
 * Decides whether the current call context is trusted by reading the call stack from a
 * DelegatingSecurityManager and comparing class loaders. The class at stack index 1 is taken as
 * its own class. The first class past its own frames and the ignored class becomes the caller, and
 * the class right after the caller's run of frames becomes the unknown class. The context is
 * unsafe when the caller's loader differs from its own, or when the unknown class has a non-null
 * loader that differs; assertIsSafeContext turns that result into a SecurityException.
 */
package oracle.oc4j.security;

import java.security.AccessController;

/** <b>INTERNAL USE ONLY</b> */
public class OC4JSecurityStrategyInternalCaller
  implements OC4JSecurityStrategy
{
  private DelegatingSecurityManager m_dsm;
  private Class                     m_ignoreClazz;

  /** <b>INTERNAL USE ONLY</b> */
  public OC4JSecurityStrategyInternalCaller(DelegatingSecurityManager dsm,
                                            Class                     ignoreClazz)
  {
    m_dsm         = dsm;
    m_ignoreClazz = ignoreClazz;
  }

  /** <b>INTERNAL USE ONLY</b> */
  private static Object internalDoPrivileged(OC4JPrivilegedAction action)
      throws Exception
  {
    return AccessController.doPrivileged(action);
  }

  /** <b>INTERNAL USE ONLY</b> */
  public boolean isUnsafe()
  {
    return isUnsafe(m_ignoreClazz, m_dsm.getClassContext());
  }

  /**
   * Example: take the stack [M, S, S, OC4JSecurity, A, A, B], where S is ourClass and OC4JSecurity
   * is ignored. The first loop stops at A (index 4) with i at 5, the second loop skips the second
   * A, and B becomes the unknown class. Indices 1 and 2 are read unconditionally.
   */
  static boolean isUnsafe(Class ignoreClazz,
                          Class[] classCallStack)
  {
    //
    // Skip the frames belonging to our own class and to the ignored class
    // to find the caller, then skip further frames of the caller to find
    // the next, unknown class on the stack.
    //

    Class ourClass    = classCallStack[1];
    Class callerClass;
    int   i           = 2;

    for (;;) {
      callerClass = classCallStack[i++];

      // If the stack runs out first, the last element becomes the caller, even when it is our own
      // class or the ignored class.
      if (i >= classCallStack.length) {
        break;
      }
      if (callerClass != ourClass && callerClass != ignoreClazz) {
        break;
      }
    }

    Class unknownClass;
    for ( ;
          i < classCallStack.length &&
            (callerClass == classCallStack[i] || callerClass == ignoreClazz);
          i++) {
    }
    // When the caller's frames reach the end of the stack there is no unknown class, and only the
    // caller's loader is compared.
    unknownClass =
      i >= classCallStack.length ? null : classCallStack[i];

    Context ctx = new Context();
    try {
      ctx.get(ourClass, callerClass, unknownClass);
    } catch (Exception e) {
      OC4JSecurity.s_logger.throwing(OC4JSecurity.class.toString(),
                                     Context.class.toString() + ".get()",
                                     e);

      // don't trust anything if we are unable to figure out whether to trust
      // the call context
      return true;
    }

    //
    // If the caller's or the unknown class's ClassLoader differs from
    // ours, there is untrusted code in the call context.
    //
    boolean isUnsafe =
      ctx.callerClassLoader != ctx.ourClassLoader ||
      (ctx.unknownClassLoader != null &&
       ctx.unknownClassLoader != ctx.ourClassLoader);
    return isUnsafe;
  }

  /** <b>INTERNAL USE ONLY</b> */
  public void assertIsSafeContext()
  {
    boolean safe = isSafeContext();
    if (!safe) {
      throw
	new SecurityException("untrusted call context");
    }
  }

  /** <b>INTERNAL USE ONLY</b> */
  public boolean isSafeContext()
  {
    return !isUnsafe();
  }

  /** <b>INTERNAL USE ONLY</b>
   * Holds the ClassLoaders of the classes on the call stack that are
   * examined to determine whether we are in a safe context or not.
   */
  private static final class Context
  {
    ClassLoader ourClassLoader;
    ClassLoader callerClassLoader;
    ClassLoader unknownClassLoader;

    /** <b>INTERNAL USE ONLY</b> */
    public void get(final Class ourClass,
                    final Class callerClass,
                    final Class unknownClass)
      throws Exception
    {
      // Under an enforcing manager, Class.getClassLoader can itself require permission, so the
      // loaders are read inside a privileged block.
      if (OC4JSecurity.isSecurityOn()) {
        internalDoPrivileged(
          new OC4JPrivilegedAction() {
            public Object oc4jRun()
              throws Exception
            {
              ourClassLoader      = ourClass.getClassLoader();
              callerClassLoader   = callerClass.getClassLoader();
              unknownClassLoader  = unknownClass == null ?
                                      null :
                                      unknownClass.getClassLoader();
              return null;
            }
          }
        );
      } else {
        ourClassLoader      = ourClass.getClassLoader();
	callerClassLoader   = callerClass.getClassLoader();
	unknownClassLoader  = unknownClass == null ?
                                null :
                                unknownClass.getClassLoader();
      }
    }
  }
}
