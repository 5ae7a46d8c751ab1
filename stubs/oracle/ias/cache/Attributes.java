/* Stand-in for the application server's object cache: attributes of an object (time to live in seconds, 0 = forever). */
package oracle.ias.cache;

public class Attributes {
    private long timeToLive;
    private long createTime = System.currentTimeMillis();

    public void setTimeToLive(long seconds) { timeToLive = seconds; }
    public long getTimeToLive() { return timeToLive; }

    /** Creation time in milliseconds. */
    public long getCreateTime() { return createTime; }

    void created(long millis) { createTime = millis; }

    boolean expired(long now) { return timeToLive > 0 && now > createTime + timeToLive * 1000L; }
}
