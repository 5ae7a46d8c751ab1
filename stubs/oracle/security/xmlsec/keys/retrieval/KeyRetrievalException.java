/* Stand-in for the XML security toolkit: a key named by a key identifier could not be found. */
package oracle.security.xmlsec.keys.retrieval;

public class KeyRetrievalException extends Exception {
    public KeyRetrievalException(String message) { super(message); }
}
