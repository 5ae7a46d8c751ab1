/*
 * TEMPORARY placeholder (kept outside its package folder so that the exclude line of the
 * first-commit file of the same name does not drop it) so that the web-service servlets compile before the jazn oc4j package
 * (src/main/java/oracle/security/jazn/oc4j, another part's work) is in the build: the user the
 * WS-Security layer authenticated, seen as a Principal. Delete this file when
 * src/main/java/oracle/security/jazn/oc4j/JAZNUserAdaptor.java is brought into the build.
 */
package oracle.security.jazn.oc4j;

public abstract class JAZNUserAdaptor implements java.security.Principal {
}
