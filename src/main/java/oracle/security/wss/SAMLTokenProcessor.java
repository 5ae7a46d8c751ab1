/*
 * Authenticates a SAML assertion and keeps the user it maps to. process must be called first: it
 * stores the assertion and X.509 subject name. getSubject then passes this object to the
 * AuthManager as its WSSAuthCallback. setupCallback copies the stored values into a
 * WSSCallbackHandler. After a successful login, the name of the first recognised principal is
 * resolved to a user, which getUser returns.
 */
package oracle.security.wss;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.VerifySamlTokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSException;

public class SAMLTokenProcessor implements SecurityTokenProcessor, WSSAuthCallback
{
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Per-request state filled by process and read by setupCallback; one instance therefore serves
   * one token at a time.
   */
  private Assertion _assertion = null;
  private String _x509SubjectName = null;
  private JAZNUserAdaptor _user = null;

  protected void process(oracle.security.xmlsec.wss.WSSecurity sec, VerifySamlTokenConfigType verifySaml,
    String x509SubjectName, Assertion assertion)
    throws WSSException
  {
    // Stored before the argument checks, so the subject name is kept even when a check below
    // throws.
    _x509SubjectName = x509SubjectName;

    if (sec == null)
    {
      SecurityMessages.severeMissingSecurityHeader();

      throw new IllegalArgumentException("Invalid WSSecurity ");
    }

    if (verifySaml == null)
    {
      SecurityMessages.severeInvalidSamlConfiguration();

      throw new IllegalArgumentException("Invalid verify saml configuration ");
    }

    // The assertion is not checked for null and is passed on as given.
    _assertion = assertion;
  }

  public Subject getSubject(AuthManager authMgr, oracle.security.xmlsec.wss.WSSecurity secHeader, Object policyReqs)
    throws WSSException
  {
    if (authMgr == null)
    {
      SecurityMessages.severeAuthManagerUninitialized();

      throw new WSSException(
        WSSException.INVALID_SECURITY,
        "Auth manager not initialized ");
    }

    try
    {
      // Passing this lets the manager reach setupCallback with type SAML_TOKEN.
      Subject sub = authMgr.authenticate(getType(), this);
      Set principals = sub.getPrincipals();
      String name = null;
      Object principal = null;

      // Take the name of the first recognised principal type
      for (Iterator it = principals.iterator(); it.hasNext();)
      {
        // Principals of other types are skipped; if none match, name stays null and getUser below
        // receives null.
        principal = it.next();

        if (principal instanceof RealmUser)
        {
          name = ((RealmUser)principal).getName();

          break;
        }
        else if (principal instanceof LDAPPrincipal)
        {
          // LDAP principals are identified by their DN rather than a short name.
          name = ((LDAPPrincipal)principal).getDN();

          break;
        }
        else if (principal instanceof CoreIDPrincipal)
        {
          name = ((CoreIDPrincipal)principal).getName();

          break;
        }
      }

      _user = authMgr.getUser(name);

      getLogger().log(Level.FINER, "Authentication succeeded : " + sub);
      getLogger().log(Level.FINER, "Authentication succeeded for User: " + _user);

      return sub;
    }
    catch (LoginException le)
    {
      // The LoginException is only logged here; the thrown WSSException carries the
      // FAILED_AUTHENTICATION code and a fixed message.
      SecurityMessages.severeSamlAuthenticationFailed(le);

      throw new WSSException(
        WSSException.FAILED_AUTHENTICATION,
        "Authentication failed ");
    }
  }

  // SAML authentication type
  public int getType()
  {
    return SAML_TOKEN;
  }

  public void setupCallback(int type, WSSCallbackHandler wsscb)
  {
    // Only the SAML token type is accepted; any other type throws.
    if (type != SAML_TOKEN)
    {
        SecurityMessages.severeInvalidType(type);

        throw new IllegalArgumentException("Invalid Type : " + type);
    }

    // Values come from the last process call and are null if it never ran.
    wsscb.setAssertion(_assertion);
    wsscb.setX509SubjectName(_x509SubjectName);
  }

  public JAZNUserAdaptor getUser()
  {
    // Null until getSubject has succeeded.
    return _user;
  }
}
