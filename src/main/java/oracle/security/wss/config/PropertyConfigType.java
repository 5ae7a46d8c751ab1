package oracle.security.wss.config;

/**
 * A name and value pair, each readable and writable as a string.
 */
public interface PropertyConfigType {
  public void setValue(String Value);
  public String getValue();
  public void setName(String Name);
  public String getName();
}
