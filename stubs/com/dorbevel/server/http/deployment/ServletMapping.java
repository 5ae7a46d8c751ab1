/* Stand-in for the application server's servlet mapping (servlet name and URL pattern). */
package com.dorbevel.server.http.deployment;

public class ServletMapping {
    private final String servletName;
    private final String urlPattern;

    public ServletMapping(String servletName, String urlPattern) {
        this.servletName = servletName;
        this.urlPattern = urlPattern;
    }

    public String getServletName() { return servletName; }

    public String getURLPattern() { return urlPattern; }
}
