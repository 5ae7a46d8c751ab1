/*
 * Exposes the repeated subject confirmation method values as one list.
 */
package oracle.security.wss.config;

public interface SubjectConfirmationMethodsConfigType {
    java.util.List getConfirmationMethod();
}
