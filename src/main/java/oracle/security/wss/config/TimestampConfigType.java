/*
 * Reads and writes a timestamp's created flag and expiry value.
 */
package oracle.security.wss.config;

public interface TimestampConfigType {
    void setCreated(boolean value);

    boolean isCreated();

    void setExpiry(long value);

    long getExpiry();
}
