/*
 * Maps each JNDI log key, such as "J2EE JNDI-00004", to its English message text, for the logger
 * in JndiMessages to look up. Placeholders like {0} and {1} are filled, in order, from the
 * parameters passed with the log call. So the number of placeholders in a key's text must match
 * what its caller supplies.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle 
    extends LogMessageBundle
    implements JndiMessageIDs
{
    /**
     * Each row is a key/text pair. A key must be unique and must equal the string JndiMessages
     * passes, or its text is not found. Key 00005 has no placeholder because the exception travels
     * as the record's thrown value, not as a parameter.
     */
    private static final Object[][] CONTENTS = 
    {
        
        {
            "J2EE JNDI-00001",
            "Resource Environment reference {0} not found.  " + 
            "Allowing J2EEContext creation to continue anyway."
        },
        {
            "J2EE JNDI-00002",
            "Resource reference {0} not found.  " + 
            "Allowing J2EEContext creation to continue anyway."
        },
        {
            "J2EE JNDI-00003",
            "No location specified for resource-ref {0}"
        },
        {
            "J2EE JNDI-00004",
            "No {0} found at {1}"
        },
        {
           "J2EE JNDI-00005",
           "Exception Encountered"
            
        },
        {
            "J2EE JNDI-00006",
            "Reference location is a possible circular reference.  " +
            "Reference name {0}  with location \"{1}\".  OC4J will " +
            "ignore this reference and allow context creation to continue."
        },
        {
            "J2EE JNDI-00007",
            "EmptyStackException encountered.  " 
            + "When 'AssociateUserToThread' is enabled, " 
            + "this usually happens when a context is " 
            + "created in one thread and is passed to a new thread " 
            + "which does not have a principal associated " 
            + "with it's current thread state.  " 
            + "Returning the principal associated with the " 
            + "context instance."
            
        },
        {
            "J2EE JNDI-00008",
            "EmptyStackException encountered while trying to " +
            "remove user from thread stack."
        },
        {
            "J2EE JNDI-00009",
            "EJB Reference \"{0}\" could not be resolved.  " + 
            "Allowing J2EEContext creation to continue anyway"
            
        },
        {
            "J2EE JNDI-00010",
            "Multiple references have been defined using the the same ref name \"{0}\".  " + 
            "The container will only bind the reference defined last in the deployment descriptor."
        }
    };
        

    /**
     * Returns the shared static array itself, not a copy.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
