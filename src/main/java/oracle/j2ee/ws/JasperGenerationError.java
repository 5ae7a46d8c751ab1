package oracle.j2ee.ws;

/**
 * Raised when the code a web service generates (its invocation wrapper)
 * cannot be produced.
 */
public class JasperGenerationError extends Error {

    public JasperGenerationError(String message) {
        super(message);
    }

    public JasperGenerationError(String message, Throwable cause) {
        super(message, cause);
    }
}
