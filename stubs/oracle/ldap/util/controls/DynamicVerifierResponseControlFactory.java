/*
 * Stand-in for the directory toolkit's control factory (outside code): JNDI
 * turns a response control of the dynamic verifier id into its class.
 */
package oracle.ldap.util.controls;

import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.ControlFactory;

public class DynamicVerifierResponseControlFactory extends ControlFactory
{
    public Control getControlInstance(Control c) throws NamingException
    {
        if (c != null && DynamicVerifierRequestControl.OID.equals(c.getID()))
            return new DynamicVerifierResponseControl(c.getID(), c.isCritical(), c.getEncodedValue());
        return null;
    }
}
