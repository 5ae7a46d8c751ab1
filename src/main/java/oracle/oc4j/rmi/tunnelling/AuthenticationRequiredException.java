package oracle.oc4j.rmi.tunnelling;

import java.io.IOException;

/**
 * Custom IOException for http authentication notification.
 */
class AuthenticationRequiredException extends IOException {

    /**
     * @param authHeader the content of the www-authenticate response header
     */
    public AuthenticationRequiredException(String authHeader) {
        super(authHeader);
    }
}
