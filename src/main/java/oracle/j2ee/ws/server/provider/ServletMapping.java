package oracle.j2ee.ws.server.provider;

/**
 * A servlet-mapping of web.xml: the servlet name and its URL pattern.
 */
public class ServletMapping {

    private String m_servletName;
    private String m_urlPattern;

    public String getServletName() {
        return m_servletName;
    }

    public void setServletName(String servletName) {
        m_servletName = servletName;
    }

    public String getURLPattern() {
        return m_urlPattern;
    }

    public void setURLPattern(String urlPattern) {
        m_urlPattern = urlPattern;
    }
}
