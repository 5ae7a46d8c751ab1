/* Stand-in for the application server's invocation record: what a web-service call on this thread dispatches to. */
package com.oracle.server;

import java.lang.reflect.Method;

public class Invocation {
    public boolean isWebService;
    public Method method;
    public com.dorbevel.server.ejb.AbstractEJBHome abstractEjbHome;
    public Exception exception;
    public Object messageContext;
    private Object webServiceTie;
    private Method webServiceMethod;

    public void setWebServiceTie(Object tie) { webServiceTie = tie; }

    public Object getWebServiceTie() { return webServiceTie; }

    public void setWebServiceMethod(Method m) { webServiceMethod = m; }

    public Method getWebServiceMethod() { return webServiceMethod; }
}
