package oracle.security.jazn.sso;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import oracle.security.jazn.asserter.AsserterException;
import oracle.security.jazn.asserter.TokenAsserter;
import oracle.security.jazn.callback.IdentityCallbackHandler;
import oracle.security.jazn.callback.IdentityCallbackHandlerImpl;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.token.HttpCookieIdentityToken;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.util.SecurityLogger;

public class SSOCookieTokenAsserter implements TokenAsserter {
  private static final Logger _LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle _bundle = 
          FrameworkResourceBundle.getResourceBundle();

  private static final String PROPERTY_VALID_AUTHTYPES = "custom.sso.token.asserter.authtypes";
  private static final String DEFAULT_AUTH_TYPES = "FORM";
  private static final String AUTH_TYPE_SEPARATOR = "\\|";

  public SSOCookieTokenAsserter() {
      _LOGGER.log(Level.FINER, "initialized " + this.getClass().getName());
  }

  //////////////////////////////////////////////////////////////////////////////
  //// Implementation of TokenAsserter interface ///////////////////////
  //////////////////////////////////////////////////////////////////////////////
  /**
   * Asserts the <code>IdentityToken</code> for its validity.  If the token
   * is asserted valid, then, creates an <code>IdentityCallbackHandler</code>.
   * The returned Callback holds asserter's decision.
   * 
   * @param tokenType - name of the token type to assert
   * @param token - identity token to assert
   * @param properties - asserter configuration
   * @return an <code>IdentityCallbackHandler</code> if the token is valid 
   * @throws <code>AsserterException</code> if the token is invalid or
   * cannot be read
   */
  public IdentityCallbackHandler assertIdentity(
    String tokenType, 
    IdentityToken token, 
    Properties properties)
    throws AsserterException {
      String errMsg = null;

      ////////////////////////////////////////////////////////////////////////////////////
      // see if we understand this token type
      ////////////////////////////////////////////////////////////////////////////////////
      String value;
      SSOToken ssoToken;
      Exception externalException = null;
      IdentityCallbackHandlerImpl idcb = null;

      if ((null == tokenType) || (0 == tokenType.length()) || 
              !"HTTP_COOKIE".equalsIgnoreCase(tokenType)) 
      {
      //////////////////////////////////////////////////////////////////////////////
      // we don't know this token
      //////////////////////////////////////////////////////////////////////////////
          errMsg = _bundle.getString("JSSO_IDM_INVALID_TOKEN_TYPE", tokenType);
      }
      else 
      {
          /////////////////////////////////////////////////////////////////////////////
          // should work
          /////////////////////////////////////////////////////////////////////////////
          HttpCookieIdentityToken cookieToken = (HttpCookieIdentityToken)token;
          Map cookies = cookieToken.getCookies();
          if ((null == cookies) || (1 != cookies.size())) 
          {
              ////////////////////////////////////////////////////////////////////////
              // anything else will be a failure
              ////////////////////////////////////////////////////////////////////////
              errMsg = _bundle.getString("JSSO_TA_BAD_TOKEN_COUNT");
          }
          else 
          {
              /////////////////////////////////////////////////////////////////////////
              // one cookie - let's see what it has
              /////////////////////////////////////////////////////////////////////////
              Object[] cookieNames = cookies.keySet().toArray();
              Cookie ssoCookie = (Cookie)cookies.get((String)cookieNames[0]);
              value = ssoCookie.getValue();
              _LOGGER.log(Level.FINER, "got SSO cookie");

              //////////////////////////////////////////////////////////////////////////
              // create SSOToken object from stringified value
              //////////////////////////////////////////////////////////////////////////
              ssoToken = null;
              try {
                  ssoToken = SSOTokenFactory.createToken(value);
                  _LOGGER.log(Level.FINER, "assertIdentity(): token = " + ssoToken.toString());

                  //////////////////////////////////////////////////////////////////////
                  // validate token
                  //////////////////////////////////////////////////////////////////////
                  // cookie must have been issued by a valid authentication type
                  if (!isValidAuthType(ssoToken, properties)) {
                      errMsg = _bundle.getString("JSSO_TA_INVALID_AUTH_TYPE", 
                              ssoToken.getAuthType());
                  }

                  // cookie must not have been expired
                  Date currentTime = Calendar.getInstance().getTime();
                  if (currentTime.before(ssoToken.getIssueTime()) || 
                          currentTime.after(ssoToken.getExpiryTime())) 
                  {
                      errMsg = _bundle.getString("JSSO_TA_INVALID_TOKEN_LIFE");
                  }
                  else 
                  {
                      //////////////////////////////////////////////////////////////////
                      // token life is ok, create IdentityCallbackHandler
                      //////////////////////////////////////////////////////////////////
                      idcb = new IdentityCallbackHandlerImpl(ssoToken.getIdentity());
                      idcb = new IdentityCallbackHandlerImpl(ssoToken.getIdentity());
                      idcb.setAuthenticationType(ssoToken.getAuthType());

                      idcb.setIdentityAsserted(true);
                  }
              }
              catch (SSOTokenFormatException stfe) {
                  errMsg = _bundle.getString("JSSO_TA_TOKEN_CREATION_FAILED");
                  externalException = stfe;
                  _LOGGER.log(Level.FINER, stfe.getMessage());
              }
          }
      }
      
      //////////////////////////////////////////////////////////////////////////////
      // in case of any errors throw AsserterException
      //////////////////////////////////////////////////////////////////////////////
      if (null != errMsg) {
          _LOGGER.log(Level.SEVERE, errMsg);
          if (null == externalException) 
          {
              throw new AsserterException(errMsg);
          }
          else 
          {
              throw new AsserterException(errMsg, externalException);
          }
      }
      
      return idcb;
   }

  /*
   * Check if given auth type is one of the valid ones.
   */
  private boolean isValidAuthType(SSOToken ssoToken, Properties properties)
  {
      String validAuthTypes = properties.getProperty(PROPERTY_VALID_AUTHTYPES, 
              DEFAULT_AUTH_TYPES);
      String[] authTypes = validAuthTypes.split(AUTH_TYPE_SEPARATOR);
      for (int i=0; i<authTypes.length; i++) {
          if (authTypes[i].equalsIgnoreCase(ssoToken.getAuthType()))
              return true;
      }
      return false;
  }
}
