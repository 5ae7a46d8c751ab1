/*
 * Stand-in for the application server's web security (the server is a host
 * that is not rebuilt), as a servlet filter for any servlet container: it
 * gives the web application its JAZN user manager (context attribute
 * "user.manager"), asks the user manager's authenticator for the request's
 * credentials, checks them with the user, rejects what fails (the
 * authenticator's answer: 401, or 403 for a missing role), and runs the
 * rest of the request as the user (getUserPrincipal, getRemoteUser,
 * isUserInRole) through the user manager's JAZN filter. JAAS logins use the
 * configuration's login-module entries (installed as the JVM's configuration);
 * names JAZN does not define are answered from the JVM's configuration as it
 * was before (a -Djava.security.auth.login.config file).
 *
 * Init parameters: jazn-config (a jazn.xml, a path in the web application
 * where it starts with /; else the default configuration),
 * application (the application name), auth-method (the web application's
 * login method: BASIC, DIGEST, FORM or CLIENT-CERT), jazn-auth-method (its
 * jazn-web-app method: SSO, BASIC, DIGEST, CUSTOM_AUTH, COREIDSSO, ...),
 * role (a role the user must have), public-paths (comma-separated path
 * prefixes let through without a user).
 */
package com.dorbevel.server.http;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.security.Principal;
import java.util.Arrays;
import java.util.Base64;

import javax.security.auth.login.AppConfigurationEntry;

import javax.security.auth.login.Configuration;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.util.Env;

public class SecurityFilter implements Filter
{
    /** the login methods as the server numbers them */
    public static final int BASIC = 1, DIGEST = 2, FORM = 4, CLIENT_CERT = 8;

    private JAZNUserManager _userMgr;
    private JAZNWebAppConfig _jwaConfig;
    private String _appName;
    private String _loginMethod;
    private int _authMethod;
    private String _role;
    private String[] _publicPaths = new String[0];
    private HttpAuthenticator _auth;
    private boolean _authAsked;

    public void init(FilterConfig fc) throws ServletException
    {
        String cfg = fc.getInitParameter("jazn-config");
        if (cfg != null && cfg.startsWith("/") && fc.getServletContext().getRealPath(cfg) != null)
            cfg = fc.getServletContext().getRealPath(cfg);
        JAZNConfig config = (cfg == null) ? JAZNConfig.getJAZNConfig() : new JAZNConfig(cfg);
        // the server's JAAS logins go through JAZN's login configuration
        Configuration.setConfiguration(new LoginConfig(config.getLoginModuleManager()));
        _userMgr = new JAZNUserManager(config);
        _jwaConfig = new JAZNWebAppConfig();
        if (fc.getInitParameter("jazn-auth-method") != null)
            _jwaConfig.setProperty(Env.PROP_AUTH_METHOD, fc.getInitParameter("jazn-auth-method"));
        _appName = fc.getInitParameter("application");
        if (_appName == null)
            _appName = fc.getServletContext().getServletContextName();
        _loginMethod = fc.getInitParameter("auth-method");
        _authMethod = "DIGEST".equalsIgnoreCase(_loginMethod) ? DIGEST
            : "CLIENT-CERT".equalsIgnoreCase(_loginMethod) ? CLIENT_CERT
            : "FORM".equalsIgnoreCase(_loginMethod) ? FORM : BASIC;
        _role = fc.getInitParameter("role");
        if (fc.getInitParameter("public-paths") != null)
            _publicPaths = fc.getInitParameter("public-paths").split("\\s*,\\s*");
        fc.getServletContext().setAttribute("user.manager", _userMgr);
    }

    public void destroy()
    {
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
        throws IOException, ServletException
    {
        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)resp;
        ApplicationServerProxy.setContext(_appName, request, _userMgr);
        JAZNUserManager.resetThreadLocalState();
        JAZNUserManager.putThrAttr(Env.AUTH_STATUS, null);
        try {
            String path = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
            for (int i = 0; i < _publicPaths.length; i++) {
                if (_publicPaths[i].length() > 0 && path.startsWith(_publicPaths[i])) {
                    chain.doFilter(request, response);
                    return;
                }
            }
            HttpAuthenticator auth = getAuthenticator();
            PasswordAuthentication pa = (auth != null) ? auth.getAuthentication(request) : basic(request);
            User user = null;
            if (pa != null) {
                user = _userMgr.getUser(pa.getUserName());
                if (user != null && !user.authenticate(new String(pa.getPassword())))
                    user = null;
            }
            if (user == null) {
                if (response.isCommitted())
                    return;
                if (auth != null) {
                    auth.reject(request, response, 0);
                } else {
                    response.setHeader("WWW-Authenticate", "Basic realm=\"" + _appName + "\"");
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                }
                return;
            }
            if (_role != null && !isInRole(user, _role)) {
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            String authType = (auth != null) ? auth.getAuthType() : HttpServletRequest.BASIC_AUTH;
            HttpServletRequest asUser = new UserRequest(request, user, authType);
            ApplicationServerProxy.setContext(_appName, asUser, _userMgr);
            Filter jazn = _userMgr.getFilter(_jwaConfig);
            if (jazn != null)
                jazn.doFilter(asUser, response, chain);
            else
                chain.doFilter(asUser, response);
        } finally {
            ApplicationServerProxy.setContext(null, null, null);
            JAZNUserManager.resetThreadLocalState();
        }
    }

    /** The application's authenticator, asked for once (it keeps state, such as digest nonces). */
    private synchronized HttpAuthenticator getAuthenticator()
    {
        if (!_authAsked) {
            _auth = _userMgr.getHttpAuthenticator(_jwaConfig, _authMethod);
            _authAsked = true;
        }
        return _auth;
    }

    private boolean isInRole(User user, String role)
    {
        Group g = _userMgr.getGroup(role);
        return g != null && user.isMemberOf(g);
    }

    /** The server's own BASIC login where JAZN gives no authenticator. */
    private static PasswordAuthentication basic(HttpServletRequest request)
    {
        String h = request.getHeader("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6))
            return null;
        String s;
        try {
            s = new String(Base64.getDecoder().decode(h.substring(6).trim()), "UTF-8");
        } catch (Exception e) {
            return null;
        }
        int c = s.indexOf(':');
        return (c < 0) ? null : new PasswordAuthentication(s.substring(0, c), s.substring(c + 1).toCharArray());
    }

    /** JAZN's login configuration; for names it does not define, the JVM's as it was before. */
    private static class LoginConfig extends Configuration
    {
        private final LoginModuleManager _jazn;
        private final Configuration _jvm;

        LoginConfig(LoginModuleManager jazn)
        {
            _jazn = jazn;
            Configuration before;
            try {
                before = Configuration.getConfiguration();
            } catch (SecurityException e) {     // a login config file that cannot be read
                before = null;
            }
            _jvm = (before instanceof LoginConfig) ? ((LoginConfig)before)._jvm : before;
        }

        public AppConfigurationEntry[] getAppConfigurationEntry(String name)
        {
            AppConfigurationEntry[] e = _jazn.getAppConfigurationEntry(name);
            // JAZN answers a name it does not define with its "other" entries
            boolean undefined = e == null || (!LoginModuleManager.OTHER.equals(name)
                && Arrays.equals(e, _jazn.getAppConfigurationEntry(LoginModuleManager.OTHER)));
            AppConfigurationEntry[] j = (undefined && _jvm != null) ? _jvm.getAppConfigurationEntry(name) : null;
            return (j != null) ? j : e;
        }
    }

    private class UserRequest extends HttpServletRequestWrapper
    {
        private final User _user;
        private final String _authType;

        UserRequest(HttpServletRequest r, User user, String authType)
        {
            super(r);
            _user = user;
            _authType = authType;
        }

        public Principal getUserPrincipal()
        {
            return _user;
        }

        public String getRemoteUser()
        {
            return _user.getName();
        }

        public String getAuthType()
        {
            return _authType;
        }

        public boolean isUserInRole(String role)
        {
            return isInRole(_user, role);
        }
    }
}
