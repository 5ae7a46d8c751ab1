/*
 * Exposes the repeated signature method values as one list.
 */
package oracle.security.wss.config;

public interface SignatureMethodsConfigType {
    java.util.List getSignatureMethod();
}
