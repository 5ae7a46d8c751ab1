/* Stand-in for the application server's web resource collection of a security constraint. */
package com.dorbevel.server.http.deployment;

import java.util.ArrayList;
import java.util.List;

public class ResourceCollection {
    private final List urlPatterns = new ArrayList();
    private String methodMask;

    public void addURLPattern(String p) { urlPatterns.add(p); }

    public List getURLPatterns() { return urlPatterns; }

    public void setMethodMask(String m) { methodMask = m; }

    public String getMethodMask() { return methodMask; }
}
