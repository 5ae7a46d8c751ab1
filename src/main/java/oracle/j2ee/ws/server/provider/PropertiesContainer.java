package oracle.j2ee.ws.server.provider;

import java.util.Iterator;
import java.util.Properties;

/**
 * Base of the provider descriptions that carry named string properties.
 */
public class PropertiesContainer {

    protected Properties properties = new Properties();

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    public Iterator getPropertyNames() {
        return properties.stringPropertyNames().iterator();
    }
}
