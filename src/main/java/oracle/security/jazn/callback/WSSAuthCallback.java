package oracle.security.jazn.callback;

/**
 * A WS-Security token processor seen by the authentication manager: it hands what its
 * token carries (user name, password or digest, nonce, created, certificate subject,
 * assertion) to the callback handler the JAAS login modules read.
 */
public interface WSSAuthCallback
{
    /**
     * @param type the authentication type (1 username token, 2 X.509 token, 3 SAML)
     * @param wsscb the handler to fill
     */
    public void setupCallback(int type, WSSCallbackHandler wsscb);
}
