/* Stand-in for the application server's object cache: limits of the whole cache. */
package oracle.ias.cache;

public class CacheAttributes {
    int maxObjects = Integer.MAX_VALUE;
    int maxSize = Integer.MAX_VALUE;

    public void setMaxObjects(int n) { maxObjects = n; }
    public void setMaxSize(int n) { maxSize = n; }
}
