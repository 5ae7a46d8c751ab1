/*
 * Declares read and write access to a path string held by an attribute configuration.
 */
package oracle.security.wss.config;

public interface AttributeConfigType {

    public void setPath(String param);

    public String getPath();

}
