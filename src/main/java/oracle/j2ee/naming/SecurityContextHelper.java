/*
 * Keeps a per-thread stack of PasswordAuthentication entries when user-to-thread association is
 * enabled. Associating pushes an entry, disassociating pops one, and the principal and credential
 * getters read the top entry. When the feature is off, or the stack is empty, the getters fall
 * back to the supplied ContextCredentialProvider, and an empty stack also logs a warning. All
 * stack access goes through an AssociateUserAccess, and the shared instance uses the standard one,
 * which reads a flag fixed at class load.
 */
package oracle.j2ee.naming;

import com.dorbevel.util.ServerProperties;

import java.net.PasswordAuthentication;
import java.util.EmptyStackException;

import oracle.j2ee.jndi.JndiMessages;
import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.naming.ContextCredentialProvider;

public class SecurityContextHelper
{
    /**
     * Read once when the class initializes; later changes to the server property are not seen.
     */
    private static boolean ASSOCIATE_USER_TO_THREAD = ServerProperties.getAssociateUserToThread();

    /**
     * Shared instance using the standard access; a subclass can pass another AssociateUserAccess
     * through the protected constructor.
     */
    private static SecurityContextHelper SINGLETON_INSTANCE = new SecurityContextHelper(new StandardAssociateUserAccess());

    private final AssociateUserAccess m_associateUserAccess;

    protected SecurityContextHelper(AssociateUserAccess associateUserAccess)
    {
        m_associateUserAccess = associateUserAccess;
    }

    public static SecurityContextHelper getInstance()
    {
        return SINGLETON_INSTANCE;
    }

    /**
     * Calls nest: two associations need two disassociations before the first user is back on top.
     * Nothing is pushed when the feature is off.
     */
    public void associateUserToThread(String username, String password)
    {
        if (m_associateUserAccess.isAssociateUserToThreadEnabled())
        {
            PasswordAuthentication pa = new PasswordAuthentication(username, password.toCharArray());

            m_associateUserAccess.pushPasswordAuthentication(pa);
        }
    }
    /**
     * Popping an empty stack only logs a warning; it never throws to the caller.
     */
    public void disassociateUserFromThread() 
    {
        if (m_associateUserAccess.isAssociateUserToThreadEnabled()) 
        {
            try 
            {
              m_associateUserAccess.popPasswordAuthentication();
            } 
            catch (EmptyStackException emptyStackException) 
            {
               JndiMessages.warningEmptyStackAfterDisAssociateUser();
            }
        }
    }
    /**
     * The top entry's user name wins; an EmptyStackException from the peek logs a warning and
     * falls back to the provider.
     */
    public String getCurrentPrincipal(ContextCredentialProvider credentialProvider)
    {
        if (m_associateUserAccess.isAssociateUserToThreadEnabled())
        {
            try 
            {
                PasswordAuthentication pa = m_associateUserAccess.getCurrentPasswordAuthentication();

                return pa.getUserName();
            } 
            catch (EmptyStackException exception) 
            {
                JndiMessages.warningEmptyStackWithAssociateUserEnabled();

                return credentialProvider.getUserName();
            }
        } 
        else 
        {
            return credentialProvider.getUserName();
        }
    }

    /**
     * Same fallback rule as getCurrentPrincipal, but returns the top entry's password as a new
     * String.
     */
    public String getCurrentCredential(ContextCredentialProvider credentialProvider)
    {
        if (m_associateUserAccess.isAssociateUserToThreadEnabled()) 
        {   
            try 
            {
                PasswordAuthentication pa = m_associateUserAccess.getCurrentPasswordAuthentication();

                return new String(pa.getPassword());
            } 
            catch (EmptyStackException exception) 
            {
                JndiMessages.warningEmptyStackWithAssociateUserEnabled();

                return credentialProvider.getPassword();
            }
        } 
        else 
        {
            return credentialProvider.getPassword();
        }
    }

    public boolean isAssociateUserToThreadEnabled() {
        return m_associateUserAccess.isAssociateUserToThreadEnabled();
    }

    /**
     * Stack operations are expected to signal an empty stack with EmptyStackException, which the
     * helper methods catch.
     */
    protected static interface AssociateUserAccess
    {
        public boolean isAssociateUserToThreadEnabled();
        public void pushPasswordAuthentication(PasswordAuthentication passwdAuth);
        public PasswordAuthentication popPasswordAuthentication();
        public PasswordAuthentication getCurrentPasswordAuthentication();
    }

    /**
     * Each operation delegates to the object returned by CommonThreadState.getCurrent(); the
     * enabled flag comes from ASSOCIATE_USER_TO_THREAD.
     */
    private static class StandardAssociateUserAccess implements AssociateUserAccess
    {
        public boolean isAssociateUserToThreadEnabled() 
        {
            return ASSOCIATE_USER_TO_THREAD;
        }

        public void pushPasswordAuthentication(PasswordAuthentication passwdAuth)
        {
            CommonThreadState.getCurrent().pushPasswordAuthentication(passwdAuth);
        }

        public PasswordAuthentication popPasswordAuthentication()
        {
          return CommonThreadState.getCurrent().popPasswordAuthentication();
        }

        public PasswordAuthentication getCurrentPasswordAuthentication() 
        {
            return CommonThreadState.getCurrent().getCurrentPasswordAuthentication();
        }
    }
}
