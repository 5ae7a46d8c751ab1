/*
 * Gets and sets a single subject confirmation method as text.
 */
package oracle.security.wss.config;

public interface SubjectConfirmationMethodConfigType {
    void setConfirmationMethod(java.lang.String value);

    java.lang.String getConfirmationMethod();
}
