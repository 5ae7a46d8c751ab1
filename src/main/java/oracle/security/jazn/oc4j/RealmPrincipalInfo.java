/*
 * Splits a principal name of the form "realm/nick" or a bare "nick" into realm name, nickname,
 * full name and Realm object, held in public fields read directly by the adaptors. A bare name
 * always takes the user manager's default realm and gets a built full name. For a qualified name,
 * one constructor checks the prefix against a given Realm while the other looks the realm up by
 * that prefix.
 */
package oracle.security.jazn.oc4j;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.util.SecurityLogger;

class RealmPrincipalInfo {
  public String realmName;
  public String nickName;
  public String fullName;
  public Realm realm;
  private  static final Logger LOGGER = SecurityLogger.getLogger();
  private  static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Leaves every field null.
   */
  public RealmPrincipalInfo() {}

  public RealmPrincipalInfo(String name) throws JAZNException {
    this(null, name);
  }

  public RealmPrincipalInfo(GenericUserManager userMgr,
                            Realm r, String name) {
    if (name == null) {
      throw new IllegalArgumentException();
    }

    // Splits at the first slash only: "corp/app/admin" gives realmName "corp" and nickName
    // "app/admin".
    int sepIdx = name.indexOf("/");
    if (sepIdx != -1) {
      realmName = name.substring(0, sepIdx);
      // The comparison ignores case, so "CORP/admin" against realm "corp" passes, but realmName
      // keeps the prefix as written; a mismatch is logged and thrown.
      if(!realmName.equalsIgnoreCase(r.getName())) {
          String err = new StringBuffer().
          append(" RealmPrincpalInfo : realm mismatch, expected : ").
          append(r.getName()).append(" found : ").append(realmName).toString();
          getLogger().log(Level.SEVERE, err);
          throw new JAZNRuntimeException(err);
      }
      nickName = name.substring(sepIdx+1);
      fullName = name;
      realm = r;
    } else {
      // For example, default realm "corp" and name "bob" give nickName "bob" and fullName
      // "corp/bob".
      nickName = name;
      realm = userMgr.getDefaultRealm();
      realmName = realm.getName();
      fullName = new StringBuffer()
        .append(realmName).append("/").append(nickName).toString();
     }
  }

  /**
   * Unlike the other qualified-name path, there is no expected realm to compare; the prefix alone
   * picks the realm through the configuration's realm manager.
   */
  public RealmPrincipalInfo(GenericUserManager userMgr,String name) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().
        log(Level.FINER,new StringBuffer().append("userMgr=").append(userMgr).
                 append(" name=").append(name).toString());
    }
    if (name == null) {
      throw new IllegalArgumentException();
    }
    int sepIdx = name.indexOf("/");
    if (sepIdx != -1) {
      realmName = name.substring(0, sepIdx);
      nickName = name.substring(sepIdx+1);
      fullName = name;
      try {
        realm = userMgr._config.getRealmManager().getRealm(realmName);
      } catch(Exception e) {
        getLogger().
          log(Level.SEVERE,
                    new StringBuffer().append(" Exception while retrieving realm : ")
                      .append(realmName).toString(), e);
        // Lookup failures are logged at SEVERE with the realm name and rethrown unchecked with the
        // original as cause.
        throw new JAZNRuntimeException(e.getMessage(), e);
      }
    } else {
      nickName = name;
      realm = userMgr.getDefaultRealm();
      realmName = realm.getName();
      fullName = new StringBuffer()
        .append(realmName).append("/").append(nickName).toString();
     }
  }

  public String getNickName() {return nickName;}
  public String getFullName() {return fullName;}
  public String getRealmName() {return realmName;}
  public Realm getRealm() {return realm;}

     public String toString() {
         return new StringBuffer().append("[RealmPrincipalInfo: realmName=")
           .append(realmName).append(" nickName=")
           .append(nickName).append(" fullName=")
           .append(fullName).append(" realm=")
           .append(realm).append("]").toString();
     }
}
