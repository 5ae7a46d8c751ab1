/*
 * Forwards both checkPermission calls to a replaceable underlying SecurityManager and permits
 * everything while none is set. setUnderlying records the installed system manager as the
 * original, unless that is this instance, so revertToOriginal can return to it; passing this
 * instance or the current delegate changes nothing.
 */
package oracle.oc4j.security;

import java.security.Permission;

public class DelegatingSecurityManager extends SecurityManager
{
    private SecurityManager m_underlying;
    private SecurityManager m_original;
    
    
    public DelegatingSecurityManager(final SecurityManager underlying) {
        setUnderlying(underlying);
    }

    public SecurityManager getUnderlying() {
        return m_underlying;
    }

    public void setUnderlying(final SecurityManager underlying) {
        // Refusing this instance keeps checkPermission from calling itself without end.
        if (underlying != m_underlying && this != underlying) {
            final SecurityManager current = System.getSecurityManager();
            if (current != this) {
                m_original = current;
            }
            m_underlying = underlying;
        }
    }
    
    public void revertToOriginal() {
        m_underlying = m_original;
    }
    
    /**
     * Makes the protected superclass method public.
     */
    public Class[] getClassContext() {
        return super.getClassContext();
    }
    
    
    public void checkPermission(Permission perm) {
        if (null != m_underlying) {
           m_underlying.checkPermission(perm);
        }
    }
    
    public void checkPermission(Permission perm, Object context) {
        if (null != m_underlying) {
           m_underlying.checkPermission(perm, context);
        }        
    }
}
