/*
 * Runs directory operations through a per-configuration context pool with retry handling. It also
 * provides helpers for distinguished names, filter escaping, recursive subtree deletion,
 * application trust checks, digest authentication and password verifier lookup. getLDAPUtil caches
 * one instance per JAZNConfig, and the constructor reads that configuration's retry count and
 * sleep time. Most operations acquire a context from DirContextPool, make one call, and release
 * the context in a finally block; on a CommunicationException they invalidate the pool, sleep, and
 * try again. Several public wrappers delegate to overloads that take an explicit context, so the
 * same logic can run on a context the caller supplies.
 */
package oracle.security.jazn.spi.ldap;

import java.security.AccessController;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import oracle.ldap.util.Property;
import oracle.ldap.util.PropertySet;
import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.Util;
import oracle.ldap.util.controls.DynamicVerifierRequestControl;
import oracle.ldap.util.controls.DynamicVerifierResponseControl;
import oracle.ldap.util.jndi.ConnectionUtil;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This is a utility class for the JAZN LDAP Login Module.
 */

/*
 * Wraps the pooled directory context operations with retry handling, one
 * instance per JAZN configuration.
 */

public class LDAPUtil {

  /**
   * Configuration whose DirContextPool the instance methods acquire from, invalidate and release
   * to. A null constructor argument is replaced here by the default configuration.
   */
  private JAZNConfig _config;

  /**
   * Number of attempts each retrying operation makes, read once from Env.LDAP_CONNECT_MAX_RETRY
   * (default 5). With zero or less, the loops in the single-call wrappers never run, so they
   * return null, false or nothing without contacting the directory.
   */
  private int _maxretry;

  /**
   * Milliseconds to sleep after a CommunicationException before the next attempt, read from
   * Env.LDAP_CONNECT_SLEEP (default 5000). With both defaults, an operation that keeps failing
   * sleeps four times, 20000 ms in all, before the fifth failure is thrown.
   */
  private int _sleeptime;

  /**
   * Shared logger for the whole class; most calls below check isLoggable first, so message strings
   * are only built when that level is enabled.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();

  /**
   * Get the logger for logging.
   */
  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Filter argument for the digest search in authenticateFromLDAP, encoded with the platform
   * default charset at class load. JNDI substitutes a byte array argument for {0} in the filter as
   * an escaped octet string.
   */
  private static final byte[] _s2sDummyData = "s2sDummyData".getBytes();

  /**
   * This is the private constructor.
   * 
   * @param config JAZN configuration, null for running as the default laoded
   *          instance
   * @see oracle.security.jazn.JAZNConfig
   */
  private LDAPUtil(JAZNConfig config) {

    // Load the config object. When null, get the JAZN configed default.
    if (config == null) {
      // The field holds the resolved default, while getLDAPUtil still uses the original null
      // argument as the map key.
      _config = JAZNConfig.getJAZNConfig();
    }
    else
      _config = config;

    // Get the LDAP seetings
    String maxretry = getJAZNProperty(Env.LDAP_CONNECT_MAX_RETRY, "5");
    // Both reads go through getJAZNProperty, which uses _config, so _config has to be assigned
    // before this point.
    String sleeptime = getJAZNProperty(Env.LDAP_CONNECT_SLEEP, "5000");
    // new Integer parses decimal text; a non-numeric setting throws NumberFormatException out of
    // the constructor and out of getLDAPUtil, and nothing is cached for that config.
    _maxretry = (new Integer(maxretry)).intValue();
    _sleeptime = (new Integer(sleeptime)).intValue();

  }

  /**
   * Package-level accessor that the retry loops use to find, invalidate and release to this
   * configuration's pool.
   */
  JAZNConfig getJAZNConfig() {
    return _config;
  }

  // Keep a list of all the init util for different configurations.
  private static HashMap _utilMap = new HashMap();

  /**
   * Get a LDAPUtil object.
   * 
   * @return The LDAPUtil object
   * @param config a JAZNConfig object
   */
  public static synchronized LDAPUtil getLDAPUtil(JAZNConfig config) {
    // Lookup and insert both run under the class lock, so concurrent callers passing an equal
    // config share one instance. Keys are compared with the map's equals and hashCode, and a null
    // config is a valid key whose instance uses the default configuration.
    if (_utilMap.containsKey(config)) {
      return (LDAPUtil) _utilMap.get(config);
    }
    // If the constructor throws, put is skipped, so the next call for the same config tries to
    // build the instance again.
    LDAPUtil util = new LDAPUtil(config);
    _utilMap.put(config, util);
    return util;
  }

  /*
   * Compose the DirContext objects related functions with retry functionality.
   */
  public DirContext createSubcontext(String name, Attributes attrs)
      throws NamingException, JAZNException {

    DirContext dcontext = null;
    DirContext result = null;

    // Each pass acquires a context from this configuration's pool and makes one call. On success,
    // i is set to _maxretry, so the loop ends once the finally block has released the context.
    // Example with the defaults: attempts run at i = 0 to 4. A CommunicationException at i = 4 is
    // rethrown, while one at an earlier i leads to a 5000 ms sleep and another pass.
    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Any NamingException other than a communication failure, such as
        // NameAlreadyBoundException, is not caught here and leaves on the first attempt, after the
        // finally block releases the context.
        result = dcontext.createSubcontext(name, attrs);
        i = _maxretry;

      }
      catch (CommunicationException e) {
        // Clearing the reference stops the finally block from releasing the failed context into
        // the pool that invalidatePool is about to reset.
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          // Restores the interrupt flag for the caller and throws the original
          // CommunicationException instead of the InterruptedException, so the method still throws
          // only its declared exception types.
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        // A JAZNException is not treated as a communication failure; it is logged at FINER and
        // rethrown at once, with no retry.
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }

      finally {
        // Runs on every pass, whether the call succeeded or failed, so each acquired context goes
        // back to the pool before the next acquire or before the method returns.
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);

        }
      }
    }
    // Stays null only when _maxretry is zero or less; otherwise every attempt either sets it or
    // throws.
    return result;
  }

  /*
   * Same as above, for destroySubcontext.
   */
  public void destroySubcontext(String name) throws NamingException,
      JAZNException {

    DirContext dcontext = null;

    // Uses the same acquire, retry and release sequence as createSubcontext; once
    // destroySubcontext returns, the loop ends through the i = _maxretry assignment.
    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Non-communication failures such as ContextNotEmptyException, raised when the entry still
        // has children, escape on the first attempt without a retry.
        dcontext.destroySubcontext(name);
        i = _maxretry;

      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }

    }
  }

  /*
   * Same as above, for search.
   */
  public NamingEnumeration search(String name, String filter,
      SearchControls cons) throws NamingException, JAZNException {

    DirContext dcontext = null;
    NamingEnumeration result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // The filter string and SearchControls are passed through unchanged. A malformed filter
        // raises InvalidSearchFilterException, a NamingException that is not retried.
        result = dcontext.search(name, filter, cons);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /**
   * Return back with plain Dn String
   * 
   * @param dnString -
   *          Distinguised name
   * @return String
   */
  public static String removeQuotesInDN(String dnString) {
    // A null DN is returned as null; an empty DN skips the loop and comes back empty.
    if (dnString == null) {
      return null;
    }

    StringBuffer result = new StringBuffer();

    // Each quote found splits the string: the text before it is appended to result and scanning
    // restarts on the rest. Example: cn="a,b",o=x appends cn= at the first quote, then a,b at the
    // second, then the tail ,o=x, giving cn=a,b,o=x.
    for (int ii = 0; ii < dnString.length(); ii++) {
      if (dnString.charAt(ii) == '"') {
        // A leading quote is simply dropped, and ii = -1 makes the next pass start again at index
        // 0 of the shortened string.
        if (ii == 0) {
          dnString = dnString.substring(1, dnString.length());
          ii = -1;
        }
        else {
          String befDN;
          // An escaped quote keeps both the backslash and the quote. Example: a\"b appends a\" and
          // then b, so the output equals the input.
          if (dnString.charAt(ii - 1) == '\\') {
            befDN = dnString.substring(0, ii + 1);
          }
          else {
            befDN = dnString.substring(0, ii);
          }
          result.append(befDN);
          dnString = dnString.substring(ii + 1);
          // Every quote consumed shortens dnString, so the restarts cannot loop forever.
          ii = -1;
        }

      }
    }

    // Appends whatever follows the last quote, or the whole input if it has no quotes.
    result.append(dnString);

    return result.toString();
  }

  /*
   * Same as above, for search.
   */
  public NamingEnumeration search(String name, Attributes matchingAttrs,
      String[] attrsToReturn) throws NamingException, JAZNException {

    DirContext dcontext = null;
    NamingEnumeration result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Matches entries in the named context that contain all of matchingAttrs and returns only
        // the listed attribute IDs; a null attrsToReturn returns all attributes. It retries the
        // same way as the filter search.
        result = dcontext.search(name, matchingAttrs, attrsToReturn);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /*
   * Same as above, for search.
   */
  public NamingEnumeration search(String name, Attributes matchingAttrs)
      throws NamingException, JAZNException {

    DirContext dcontext = null;
    NamingEnumeration result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // The two-argument form returns every attribute of each matching entry.
        result = dcontext.search(name, matchingAttrs);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /*
   * Same as above, for list.
   */
  public NamingEnumeration list(String name) throws NamingException,
      JAZNException {

    DirContext dcontext = null;
    NamingEnumeration result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Lists only the immediate children, with names relative to name.
        result = dcontext.list(name);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /*
   * Same as above, for getAttributes.
   */
  public Attributes getAttributes(String name, String[] attrIds)
      throws NamingException, JAZNException {

    DirContext dcontext = null;
    Attributes result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Per DirContext, a null attrIds returns every attribute and an empty array returns none.
        result = dcontext.getAttributes(name, attrIds);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /*
   * Same as above, for getAttributes.
   */
  public Attributes getAttributes(String name) throws NamingException,
      JAZNException {

    DirContext dcontext = null;
    Attributes result = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // A missing entry raises NameNotFoundException, which is not retried.
        result = dcontext.getAttributes(name);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return result;
  }

  /*
   * Same as above, for modifyAttributes.
   */
  public void modifyAttributes(String name, ModificationItem[] mods)
      throws NamingException, JAZNException {

    DirContext dcontext = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // On a CommunicationException, the whole ModificationItem array is sent again on the next
        // attempt; the provider applies the items in order.
        dcontext.modifyAttributes(name, mods);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
  }

  /*
   * Same as above, for modifyAttributes.
   */
  public void modifyAttributes(String name, int mod_op, Attributes attrs)
      throws NamingException, JAZNException {

    DirContext dcontext = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // mod_op is a DirContext constant such as ADD_ATTRIBUTE, REPLACE_ATTRIBUTE or
        // REMOVE_ATTRIBUTE and applies to every attribute in attrs.
        dcontext.modifyAttributes(name, mod_op, attrs);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
  }

  /*
   * Same as above, for bind.
   */
  public void bind(String name, Object obj, Attributes attrs)
      throws NamingException, JAZNException {

    DirContext dcontext = null;

    for (int i = 0; i < _maxretry; i++) {
      try {
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // A name that already exists raises NameAlreadyBoundException, which escapes without a
        // retry.
        dcontext.bind(name, obj, attrs);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1))
          throw e;
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (JAZNException e) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, e.getMessage(), e);
        throw e;
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
  }

  /**
   * Extract name from a qualified name.
   * 
   * @param name
   *          Name to extract from
   * @param attribute
   *          Attribute to look for inside the name
   * @return the extracted name, return the given name if error.
   */
  public static String extractName(String name, String attribute) {

    String result = name;

    try {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER,
            "name " + name + "; attribute " + attribute);

      // A null or empty name is returned unchanged.
      if (name == null || !(name.length() > 0))
        return result;

      // A plain, case-sensitive substring search that finds the first occurrence of attribute
      // anywhere in name; a null attribute makes indexOf throw NullPointerException, which the
      // catch below turns into returning name.
      int i = name.indexOf(attribute);
      // This is the first comma in the whole name, not the first one after the attribute, so it
      // can lie before beginIndex.
      int endIndex = name.indexOf(",");
      if (i < 0)
        return result;

      // skip past the attribute name
      i = i + attribute.length();

      // skip the "=" following the attribute name
      int beginIndex = i + 1;

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER,
            "beginIndex " + beginIndex + "; aendIndex " + endIndex);

      // Example: name cn=alice,o=x with attribute cn gives i = 0, endIndex = 8 and beginIndex = 3,
      // so the result is alice.
      if ((beginIndex >= 0 && endIndex <= name.length() && beginIndex < endIndex)) {
        result = name.substring(beginIndex, endIndex);
      }
      else if (beginIndex >= 0 && beginIndex <= name.length()) {
        // Used when the first comma comes before the value or there is no comma (endIndex = -1).
        // Example: o=x,cn=bob with cn gives beginIndex = 7 and endIndex = 3, so the result is bob.
        result = name.substring(beginIndex);
      }
    }

    catch (Exception e) {
      // Any runtime failure during extraction is logged and the original name is returned, so
      // callers never see an exception from this method.
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      return result;
    }
    finally {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
    return result;
  }

  /**
   * deletes all sub nodes and entries under a given one, then the entry
   * itself.
   * 
   * @param entryDN
   *          name of the giving entry.
   * @throws NamingException
   *           when searching or deletion process fails.
   * @throws JAZNException
   */
  public void bulkDelete(String entryDN) throws NamingException, JAZNException {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "ENTRY");

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "entry DN: " + entryDN);

    // A null DN deletes nothing and returns without touching the pool.
    if (entryDN == null) {
      return;
    }

    // We use one context.
    DirContext dcontext = null;

    try {

      NamingEnumeration results = null;

      // The retry covers only acquiring the context and listing the children; the child deletions
      // and the final destroySubcontext are each tried once.
      for (int i = 0; i < _maxretry; i++) {
        try {
          dcontext = DirContextPool.getPool(this.getJAZNConfig())
              .acquireContext();
          results = dcontext.list(entryDN);
          i = _maxretry;

        }
        catch (CommunicationException e) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);
          // On this path the CommunicationException is logged as well, and the failed context is
          // dropped before the pool is reset.
          dcontext = null;
          // Reinitialize the dir context pool
          DirContextPool.invalidatePool(this.getJAZNConfig());
          // If we have reached the max retries throw exception.
          if (i == (_maxretry - 1)) {
            // After the last attempt, the failure is rethrown as a JAZNNamingException with a
            // resource-bundle message and the CommunicationException as its cause; an interrupted
            // sleep instead rethrows the raw CommunicationException.
            String err = Misc.getResourceBundle().getString(
                "The system is unable to communicate with the directory or naming service.");
            throw new JAZNNamingException(err, e);
          }
          // Sleep before retry
          try {
            Thread.sleep(_sleeptime);
          }
          catch (InterruptedException er) {
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, er.getMessage(), er);
            Thread.currentThread().interrupt();
            throw e;
          }
        }
      }

      // process each entry.
      try {
        // The deletion is depth-first: each recursive call acquires its own context, so this
        // level's context stays checked out until its whole subtree is gone. A tree d levels deep
        // holds up to d+1 contexts at once.
        while (results != null && results.hasMoreElements()) {
          NameClassPair n = (NameClassPair) results.next();
          // Child names from list are relative to entryDN, so they are prefixed to it. Example:
          // cn=a under ou=x,o=y becomes cn=a,ou=x,o=y.
          String childDN = n.getName() + "," + entryDN;
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "child DN: " + childDN);

          bulkDelete(childDN);
        }
      }
      finally {
        // The enumeration is closed even when a child deletion throws, before the exception
        // reaches the outer catch.
        if (results != null)
          results.close();
      }

      // By this point every child has been removed, so the entry is deleted with the same context
      // that listed it.
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Okay to delete: " + entryDN);
      // now drop the entry itself
      dcontext.destroySubcontext(entryDN);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Dropped entry " + entryDN);

    }
    catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      throw e;
    }
    catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      throw e;
    }
    finally {
      // The single context for this level is released once, on success or failure.
      if (dcontext != null) {
        DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
      }

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }

  ////////////////////////////////////////////////////////////
  // Utility functions
  // //////////////////////////////////////////////////////////

  /**
   * Get a property value from the JAZN config.
   * 
   * @return value of the property or default value, if not defined
   * @param name property name without prefix
   * @param defaultValue value to return if property can't be resolved
   */
  protected final String getJAZNProperty(String name, String defaultValue) {
    // doPrivileged makes the property read depend on this code's permissions rather than on the
    // permissions of callers further up the stack.
    return (String) (AccessController
        .doPrivileged(new GetJAZNConfigPropertyAction(_config, name,
            defaultValue)));
  }

  /*
   * Escapes the LDAP filter special characters in an assertion value.
   */
  private static String escapeFilterValue(String value) {
    // Null stays null.
    if (value == null)
      return null;
    // Escapes the filter special characters from RFC 4515 in a single pass, so a backslash
    // produced by one escape is never escaped again. Example: a*(b) becomes a\2a\28b\29.
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < value.length(); k++) {
      char c = value.charAt(k);
      switch (c) {
        case '\\':
          sb.append("\\5c");
          break;
        case '*':
          sb.append("\\2a");
          break;
        case '(':
          sb.append("\\28");
          break;
        case ')':
          sb.append("\\29");
          break;
        case '\0':
          sb.append("\\00");
          break;
        default:
          // Every other character, including non-ASCII ones, is copied unchanged.
          sb.append(c);
      }
    }
    return sb.toString();
  }

  // ////////////////////////////////////////////////////////
  // Methods for S2S features
  // //////////////////////////////////////////////////////////

  /**
   * isAppTrusted, using a pooled context with retry.
   * 
   * @param sourceAppDN
   *          String
   * @param targetAppDN
   *          String
   * @throws JAZNException
   * @return boolean
   */

  public boolean isAppTrusted(String sourceAppDN, String targetAppDN)
      throws JAZNException {
    DirContext dcontext = null;
    boolean isTrusted = false;
    for (int i = 0; i < _maxretry; i++) {
      try {
        // The context overload rethrows only CommunicationException; every other failure inside it
        // comes back as false, so this loop retries on communication failures alone.
        dcontext = DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();

        // Actual invocation to the method.
        isTrusted = isAppTrusted(dcontext, sourceAppDN, targetAppDN);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        dcontext = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1)) {
          // After the last attempt, a communication failure becomes a JAZNNamingException with a
          // resource-bundle message and the original exception as its cause.
          if (Dbg.LOG)
            e.printStackTrace();
          String err = Misc.getResourceBundle().getString(
              "The system is unable to communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (Dbg.LOG)
            er.printStackTrace();
          Thread.currentThread().interrupt();
          // An interrupted sleep restores the flag and gives up, wrapping the interrupt message
          // with the CommunicationException as the cause.
          throw new JAZNNamingException(er.getMessage(), e);
        }
      }
      catch (Exception e) {
        if (Dbg.LOG)
          e.printStackTrace();
        // Any other exception becomes a JAZNException that carries only the message, without the
        // cause.
        throw new JAZNException(e.getMessage());
      }
      finally {
        if (dcontext != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    // Stays false when _maxretry is zero or less.
    return isTrusted;
  }

  /**
   * isAppTrusted
   * 
   * @param ctx
   *          DirContext
   * @param sourceAppDN
   *          String
   * @param targetAppDN
   *          String
   * @throws Exception
   * @return boolean
   */
  public boolean isAppTrusted(DirContext ctx, String sourceAppDN,
      String targetAppDN) throws Exception {
    try {
      PropertySetCollection psc = null;

      // First get the trusted DN of App from its DN
      try {
        // Step one reads the orcltrustedapplicationgroup attribute of the target entry itself
        // (object scope).
        psc = oracle.ldap.util.Util.getEntryDetails(ctx, targetAppDN,
            "objectclass=*", SearchControls.OBJECT_SCOPE, new String[] { "orcltrustedapplicationgroup" });
      }
      catch (NamingException ne) {
        if (getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE, ne.getMessage(), ne);
        // Other naming errors in this step are swallowed; psc stays null and the method returns
        // false.
        if (ne instanceof CommunicationException)
          throw ne;
      }

      if (getLogger().isLoggable(Level.FINE))
        oracle.ldap.util.Util.printResults(psc);

      String trustedGroupDN = null;
      // Only the first value of the first property of the first result is used as the group DN.
      if (psc != null && psc.size() > 0) {
        PropertySet pset = psc.getPropertySet(0);
        if (pset != null && pset.size() > 0) {
          Property prop = pset.getProperty(0);
          if (prop != null && prop.size() > 0) {
            trustedGroupDN = (String) prop.getValue(0);
          }
        }
      }

      if (trustedGroupDN == null) {
        if (getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE,
              "trustedGroupDN is not specified in the App DN");
        return false;
      }

      // Second step, verify if incoming app is part of trusted group or not
      PropertySetCollection psc1 = oracle.ldap.util.Util.getEntryDetails(ctx,
          trustedGroupDN, "uniquemember=" + escapeFilterValue(sourceAppDN), SearchControls.OBJECT_SCOPE,
          new String[] { "dn" });

      // Step two is an object-scope search on the group entry with filter uniquemember=<escaped
      // source DN>. The group is returned only if one of its uniquemember values matches
      // sourceAppDN, so an empty result means not trusted.
      if (psc1 == null || psc1.size() < 1) {
        if (getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE, "JAAS-LDAP: Incoming App not Trusted");
        return false;
      }

      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, "JAAS-LDAP: Incoming App Trusted");

      return true;
    }
    catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, t.getMessage(), t);
      // Only communication failures escape, so the wrapper can retry them; any other Throwable,
      // including unchecked errors, is logged and counts as not trusted.
      if (t instanceof CommunicationException)
        throw (CommunicationException) t;
      return false;
    }
  }

  /**
   * authenticateFromLDAP
   * 
   * @param computedDigest
   *          String
   * @param originalDigest
   *          String
   * @param dn
   *          String
   * @throws JAZNException
   * @return boolean
   */
  public boolean authenticateFromLDAP(String computedDigest,
      String originalDigest, String dn) throws JAZNException {

    LdapContext ctx = null;

    boolean result = false;
    for (int i = 0; i < _maxretry; i++) {
      try {
        // The cast requires the pool to hand out an LdapContext; a ClassCastException is caught
        // below and becomes a JAZNException.
        ctx = (LdapContext) DirContextPool.getPool(this.getJAZNConfig())
            .acquireContext();
        // Actual invocation to the method.
        result = authenticateFromLDAP(ctx, computedDigest, originalDigest, dn);
        i = _maxretry;
      }
      catch (CommunicationException e) {
        ctx = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1)) {
          if (Dbg.LOG)
            e.printStackTrace();
          String err = Misc.getResourceBundle().getString(
              "The system is unable to communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (Dbg.LOG)
            er.printStackTrace();
          Thread.currentThread().interrupt();
          throw new JAZNNamingException(er.getMessage(), e);
        }
      }
      catch (Exception e) {
        // Unlike isAppTrusted, this wrapper keeps the original exception as the cause.
        throw new JAZNException(e.getMessage(), e);
      }
      finally {
        if (ctx != null) {
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(ctx);
        }
      }
    }
    // Stays false when _maxretry is zero or less.
    return result;
  }

  private boolean authenticateFromLDAP(LdapContext ctx, String computedDigest,
      String originalDigest, String dn) throws Exception {

    boolean result = false;
    // Pooled contexts are reused by later callers, so the current request controls are saved here
    // and put back before the context returns to the pool.
    Control[] origControls = ctx.getRequestControls(); // get current
    try {
      // The request carries both digests in a DigestRequestControl and replaces any controls
      // already set.
      DigestRequestControl control = new DigestRequestControl(
          computedDigest, originalDigest);

      NamingEnumeration answer = null;

      Control[] controlArray = new Control[1];
      controlArray[0] = control;

      // Attach the digest control to the request.
      ctx.setRequestControls(controlArray);

      // Object-scope search on the entry, returning no attributes.
      SearchControls ctls = new SearchControls();
      // An empty attribute list asks for no attributes; only whether the entry comes back matters.
      ctls.setReturningAttributes(new String[0]);
      ctls.setSearchScope(SearchControls.OBJECT_SCOPE);

      // Object-scope search on dn, with _s2sDummyData substituted for {0} in the filter and the
      // digest control attached.
      answer = ctx.search(dn, "(authpassword;oid={0})",
          new Object[] { _s2sDummyData }, ctls);

      if (Dbg.LOG)
        getLogger().log(Level.FINE,
            "LDAP Compare Results" + answer.hasMore() + "");

      // Restored here before reading the answer; the finally block covers the exception paths.
      ctx.setRequestControls(origControls); // restore previous

      // A returned entry is taken as successful authentication, and no result means false.
      if (answer.hasMore()) {
        result = true;
      }
      return result;
    }
    catch (NamingException ne) {
      if (Dbg.LOG)
        ne.printStackTrace();
      throw ne;
    }
    finally {
      ctx.setRequestControls(origControls); // restore previous
    }
  }

  /**
   * Get password verifier from DN.
   * 
   * @param dn
   *          dn for the entity
   * @return verifier
   */
  public String getVerifier(String dn) throws JAZNException {

    DirContext dcontext = null;

    try {
      // A single attempt with no retry loop.
      dcontext = DirContextPool.getPool(this.getJAZNConfig())
          .acquireContext();
      return getVerifier(dcontext, dn);
    }
    catch (Exception e) {
      // Every failure, including a communication failure, returns null, so null means either no
      // verifier or a failed lookup.
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, e.getMessage(), e);
      return null;
    }
    finally {
      if (dcontext != null) {
        DirContextPool.getPool(this.getJAZNConfig()).releaseContext(dcontext);
      }
    }
  }

  /**
   * getVerifier
   * 
   * @param ctx
   *          DirContext
   * @param dn
   *          String
   * @throws Exception
   * @return String
   */
  public String getVerifier(DirContext ctx, String dn) throws Exception {

    PropertySetCollection psc = null;

    try {
      // Reads the authpassword;oid values of the entry itself (object scope).
      psc = oracle.ldap.util.Util.getEntryDetails(ctx, dn, "objectclass=*", SearchControls.OBJECT_SCOPE,
          new String[] { "authpassword;oid" });
    }
    catch (NamingException ne) {
      // The naming error is only logged; psc stays null and the method returns null.
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, ne.getMessage(), ne);
    }

    if (getLogger().isLoggable(Level.FINE))
      oracle.ldap.util.Util.printResults(psc);

    String verifierValue = null;
    if (psc != null && psc.size() > 0) {
      // Only the first property of the first result is examined.
      Property prop = psc.getPropertySet(0).getProperty(0);
      if (prop.size() > 0) {
        for (int i = 0; i < prop.size(); i++) {
          String curVal = (String) prop.getValue(i);
          // The first value with this prefix wins, and substring(10) strips the 10-character
          // prefix. Example: {SASL/MD5}abc gives abc.
          if (curVal.startsWith("{SASL/MD5}")) {
            verifierValue = curVal.substring(10);
            break;
          }
        }
      }
    }

    if (verifierValue == null) {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE,
            "JAAS-LDAP: Password verifier does not exist for DN=" + dn);
      return null;
    }

    if (getLogger().isLoggable(Level.FINE)) {
      // Logs the Env.PASSWD_IN_DEBUG constant instead of the fetched verifier.
      getLogger().log(Level.FINE,
          "Incoming App password verifier fetched from OID: "
              + Env.PASSWD_IN_DEBUG);
      getLogger().log(Level.FINE, "");
    }
    return verifierValue;
  }

  /**
   * Fetches the password verifier for a user through the dynamic verifier
   * request control.
   */
  public String getDynamicVerifier(String username, String realmName,
      String DN, JAZNConfig config, String alg) throws JAZNException,
      NamingException {
    InitialLdapContext ctx = null;
    Control[] origCtls = null;
    Object origFactory = null;
    if (getLogger().isLoggable(Level.FINEST))
      getLogger().log(Level.FINEST,
          "Get dynamic verifier for user : " + username + " realm : "
              + realmName + " DN : " + DN);
    PropertySetCollection psc = null;
    String err = null;
    for (int i = 0; i < _maxretry; i++) {

      try {
        // The context comes from the pool for the config argument.
        DirContext dctx = DirContextPool.getPool(config).acquireContext();
        if (dctx instanceof InitialLdapContext) {
          ctx = (InitialLdapContext) dctx;
          origCtls = ctx.getRequestControls();
          // The request controls and the control factory setting are saved so the finally block
          // can put both back before release.
          origFactory = ctx.getEnvironment().get("java.naming.factory.control");
        }
        else {
          // Only an InitialLdapContext can carry the request and response controls this method
          // needs; any other context is rejected with a SEVERE log.
          err = "Cannot retrieve password verifier, SSL is not configured ";
          getLogger().log(Level.SEVERE, err);
          throw new JAZNRuntimeException(err);
        }

        // The control asks the server for the verifier in scheme alg for username in realmName.
        DynamicVerifierRequestControl dvCtl = new DynamicVerifierRequestControl();
        dvCtl.set("crypto_scheme", alg);
        dvCtl.set("user_name", username);
        dvCtl.set("realm_name", realmName);
        ctx.setRequestControls(new Control[] { dvCtl });
        // This factory makes getResponseControls return a parsed DynamicVerifierResponseControl
        // rather than a generic control.
        ctx
            .addToEnvironment(
                "java.naming.factory.control",
                "oracle.ldap.util.controls.DynamicVerifierResponseControlFactory");

        // Scope 0 is SearchControls.OBJECT_SCOPE, so only the DN entry itself is read.
        psc = Util.ldapSearch(ctx, DN, "objectclass=*", 0,
            new String[] { "authpassword" });
        Control[] rspControls = ctx.getResponseControls();
        if (rspControls != null) {
          // Only the first response control is inspected; any other type sets the invalid-response
          // error.
          if (rspControls[0] instanceof DynamicVerifierResponseControl) {
            DynamicVerifierResponseControl dvRspCtl = (DynamicVerifierResponseControl) rspControls[0];

            int errorCode = dvRspCtl.getErrorCode();
            // Error codes 9023, 9022 and 9024 each select their own message; any other code leaves
            // err null and processing continues.
            if (errorCode == 9023) {
              err = "Unable to fetch verifier for : " + username
                  + " Crypto Scheme not supported";
            }
            else if (errorCode == 9022) {
              err = "Unable to fetch verifier for : " + username
                  + " user without reversible password";
            }
            else if (errorCode == 9024) {
              err = "Unable to fetch verifier - user name missing ";
            }
          }
          else
            err = " Invalid response control for : " + username;
        }
        // Any error message set above is logged at SEVERE and thrown.
        if (err != null) {
          getLogger().log(Level.SEVERE, err);
          throw new JAZNException(err);
        }

        // The verifier is the first value of the first property of the first result.
        String authPasswordValue = (String) psc.getPropertySet(0).getProperty(
            0).getValue(0);
        if (authPasswordValue == null) {
          err = "Empty verifier found for : " + username;
          getLogger().log(Level.SEVERE, err);
          throw new JAZNRuntimeException(err);
        }
        // Returning from inside the try still runs the finally block, which restores the context
        // and releases it.
        return authPasswordValue;
      }
      catch (CommunicationException e) {
        // Clearing ctx makes the finally block skip both the restore and the release for the
        // failed context.
        ctx = null;
        // Reinitialize the dir context pool
        DirContextPool.invalidatePool(this.getJAZNConfig());
        // If we have reached the max retries throw exception.
        if (i == (_maxretry - 1)) {
          throw e;
        }
        // Sleep before retry
        try {
          Thread.sleep(_sleeptime);
        }
        catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
          Thread.currentThread().interrupt();
          throw e;
        }
      }
      catch (Exception ex) {
        // Any other failure is logged at SEVERE and rethrown as an unchecked JAZNRuntimeException
        // that keeps the cause.
        err = " Error fetching dynamic verifier : " + username;
        getLogger().log(Level.SEVERE, err, ex);
        throw new JAZNRuntimeException(ex.getMessage(), ex);
      }
      finally {
        if (ctx != null) {
          try {
            // Puts the saved controls back, and either restores the previous factory or removes
            // the one added above when none was set before.
            ctx.setRequestControls(origCtls);
            if (origFactory != null)
              ctx.addToEnvironment("java.naming.factory.control", origFactory);
            else
              ctx.removeFromEnvironment("java.naming.factory.control");
          }
          catch (NamingException ne) {
            // A restore failure is only logged, so the context is still released.
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, ne.getMessage(), ne);
          }
          DirContextPool.getPool(this.getJAZNConfig()).releaseContext(ctx);
        }
      }
    }
    // Reached only when _maxretry is zero or less; otherwise every pass returns or throws.
    return null;
  }

  /**
   * Command-line entry point. Connects to the directory and runs the verifier
   * and trust checks against sample application DNs.
   */
  public static void main(String[] args) throws Exception {

    // Expects at least four arguments, which are passed to ConnectionUtil.getDefaultDirCtx; the
    // returned context is not kept, and too few arguments cause an exception that is printed
    // below.
    try {
      // First step, initialize the jndi connection pooling.
      ConnectionUtil
          .getDefaultDirCtx(args[0], args[1], args[2], args[3]);

      // Perform the getVerifier and isAppTrusted operations.
      try {
        // Runs against the default configuration; failures in either call are printed instead of
        // propagated.
        JAZNConfig jznCfg = JAZNConfig.getJAZNConfig();
        String appDN = "orclApplicationCommonName=DumApp1, cn=DAS, cn=Products,cn=OracleContext";

        getLDAPUtil(jznCfg).getVerifier(appDN);

        appDN = "orclApplicationCommonName=DASApp, cn=DAS, cn=Products,cn=OracleContext";

        // The same DN is passed as both source and target, so the check asks whether the
        // application trusts itself.
        getLDAPUtil(jznCfg).isAppTrusted(appDN, appDN);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
