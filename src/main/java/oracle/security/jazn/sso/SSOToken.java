/*
 * Read-only accessors for a token's version, identity, auth type, issuer ID and validity times.
 */
package oracle.security.jazn.sso;

import java.util.Date;

public interface SSOToken {

  public String getVersion();

  public String getIdentity();

  public String getAuthType();

  public String getIssuerID();

  public Date getIssueTime();

  public Date getExpiryTime();
}
