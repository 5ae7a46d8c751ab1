package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.Properties;

/**
 * The reliability settings of a port: the intervals (in seconds) of the
 * acknowledgement, ordering and clean-up tasks, the acknowledgement limit, the
 * age (in seconds) after which finished messages are dropped, and the store.
 */
public class ReliabilityServerPortConfig {

    private int ackInterval = 5;
    private int orderInterval = 1;
    private int cleanupInterval = 60;
    private int ackLimit = 10;
    private int maxAge = 3600;
    private String storeType = "Memory";
    private Properties storeProperties = new Properties();
    private boolean validation = true;
    private boolean configNoTasks = false;

    public ReliabilityServerPortConfig() {
        storeProperties.setProperty("oracle.ws.reliability.store-name", "reliability");
    }

    public int getAckInterval() { return ackInterval; }
    public void setAckInterval(int ackInterval) { this.ackInterval = ackInterval; }

    public int getOrderInterval() { return orderInterval; }
    public void setOrderInterval(int orderInterval) { this.orderInterval = orderInterval; }

    public int getCleanupInterval() { return cleanupInterval; }
    public void setCleanupInterval(int cleanupInterval) { this.cleanupInterval = cleanupInterval; }

    public int getAckLimit() { return ackLimit; }
    public void setAckLimit(int ackLimit) { this.ackLimit = ackLimit; }

    public int getMaxAge() { return maxAge; }
    public void setMaxAge(int maxAge) { this.maxAge = maxAge; }

    /** "Memory" or "Datasource". */
    public String getStoreType() { return storeType; }
    public void setStoreType(String storeType) { this.storeType = storeType; }

    public Properties getStoreProperties() { return storeProperties; }

    /** Whether the reliability headers of a request are checked before it is taken. */
    public boolean isValidation() { return validation; }
    public void setValidation(boolean validation) { this.validation = validation; }

    /** When set, the port runs no acknowledgement, clean-up or ordering tasks of its own. */
    public boolean isConfigNoTasks() { return configNoTasks; }
    public void setConfigNoTasks(boolean configNoTasks) { this.configNoTasks = configNoTasks; }
}
