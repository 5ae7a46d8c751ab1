/* Stand-in for the application server's object cache: the cache holds its maximum of objects. */
package oracle.ias.cache;

public class CacheFullException extends CacheException {
    public CacheFullException(String message) { super(message); }
}
