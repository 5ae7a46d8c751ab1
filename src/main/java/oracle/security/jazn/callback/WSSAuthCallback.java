package oracle.security.jazn.callback;

/**
 * A WS-Security token processor that fills a callback handler with what
 * its token holds (user name, password or digest, certificate, assertion).
 */
public interface WSSAuthCallback
{
    void setupCallback(int authType, WSSCallbackHandler handler);
}
