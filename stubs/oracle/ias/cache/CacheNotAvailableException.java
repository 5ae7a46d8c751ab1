/* Stand-in for the application server's object cache: the cache is not open. */
package oracle.ias.cache;

public class CacheNotAvailableException extends CacheException {
    public CacheNotAvailableException(String message) { super(message); }
}
