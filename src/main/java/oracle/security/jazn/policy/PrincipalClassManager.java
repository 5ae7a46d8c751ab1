package oracle.security.jazn.policy;

import java.util.Collection;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the descriptions of the principal classes grants may name.
 */
public interface PrincipalClassManager
{
    Collection getPrincipalClasses() throws JAZNException;

    boolean addPrincipalClass(PrincipalClassDesc desc) throws JAZNException;

    PrincipalClassDesc getPrincipalClass(String name);

    boolean removePrincipalClass(String name, boolean cascade) throws JAZNException;
}
