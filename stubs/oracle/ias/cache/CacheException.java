/* Stand-in for the application server's object cache: a cache error. */
package oracle.ias.cache;

public class CacheException extends Exception {
    public CacheException(String message) { super(message); }
}
