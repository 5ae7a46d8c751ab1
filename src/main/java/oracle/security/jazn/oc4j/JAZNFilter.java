package oracle.security.jazn.oc4j;

import java.io.IOException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.util.Env;

/**
 * The filter JAZN puts before a web application: once the authenticator has
 * logged the user in, the rest of the request runs as the user's Subject
 * (Subject.doAs or doAsPrivileged, as the jaas-mode says).
 */
class JAZNFilter implements Filter
{
    private final GenericUserManager _userMgr;
    private final JAZNConfig _config;
    private final JAZNWebAppConfig _jwaConfig;

    JAZNFilter(GenericUserManager userMgr, JAZNConfig config, JAZNWebAppConfig jwaConfig)
    {
        _userMgr = userMgr;
        _config = config;
        _jwaConfig = jwaConfig;
    }

    public void init(FilterConfig filterConfig)
    {
    }

    public void destroy()
    {
    }

    private int getJaasMode()
    {
        String mode = (_jwaConfig == null) ? null : _jwaConfig.getProperty(Env.PROP_JAAS_MODE);
        if (mode == null)
            return (_config == null) ? JAZNConfig.JAAS_MODE_NULL : _config.getJaasMode();
        if (Env.JAAS_MODE_DOAS.equalsIgnoreCase(mode))
            return JAZNConfig.JAAS_MODE_DOAS;
        if (Env.JAAS_MODE_DOAS_PRIVILEGED.equalsIgnoreCase(mode))
            return JAZNConfig.JAAS_MODE_DOAS_PRIVILEGED;
        return JAZNConfig.JAAS_MODE_NULL;
    }

    public void doFilter(final ServletRequest request, final ServletResponse response,
                         final FilterChain chain)
        throws IOException, ServletException
    {
        Subject subject = (Subject)JAZNUserManager.getThrAttr(Env.JAAS_SUBJECT);
        if (subject == null && request instanceof HttpServletRequest) {
            HttpSession s = ((HttpServletRequest)request).getSession(false);
            if (s != null)
                subject = (Subject)s.getAttribute(Env.JAAS_SUBJECT);
        }
        int mode = getJaasMode();
        if (subject == null || mode == JAZNConfig.JAAS_MODE_NULL) {
            chain.doFilter(request, response);
            return;
        }
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws IOException, ServletException {
                chain.doFilter(request, response);
                return null;
            }
        };
        try {
            if (mode == JAZNConfig.JAAS_MODE_DOAS)
                Subject.doAs(subject, action);
            else
                Subject.doAsPrivileged(subject, action, null);
        } catch (PrivilegedActionException e) {
            Exception ex = e.getException();
            if (ex instanceof IOException)
                throw (IOException)ex;
            if (ex instanceof ServletException)
                throw (ServletException)ex;
            throw new ServletException(ex);
        }
    }
}
