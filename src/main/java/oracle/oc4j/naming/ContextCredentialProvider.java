/*
 * Supplies a user name and a password through two separate string getters.
 */
package oracle.oc4j.naming;

public interface ContextCredentialProvider {

    public String getUserName();
    public String getPassword();
    
}
