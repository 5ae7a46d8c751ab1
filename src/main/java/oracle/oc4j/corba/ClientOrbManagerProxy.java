/*
 * Contract behind ClientOrbManager's static methods, one method per facade method. The default
 * implementation is created reflectively.
 */
package oracle.oc4j.corba;

import java.io.ObjectInputStream;
import java.util.Properties;

import org.omg.CORBA.ORB;

public interface ClientOrbManagerProxy
{
    ORB getClientOrb();
    
    boolean objectsReadAreAlreadyConnected(ObjectInputStream istream);
    
    Properties getClientProperties();
           
    void setClientCredentials(String userName, String passWord);
}
