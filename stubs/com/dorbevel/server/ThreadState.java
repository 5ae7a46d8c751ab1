/* Stand-in for the application server's per-thread state: the current invocation and the user it runs as. */
package com.dorbevel.server;

import com.oracle.server.Invocation;

public class ThreadState {
    private static final ThreadLocal STATE = new ThreadLocal() {
        protected Object initialValue() { return new ThreadState(); }
    };

    public com.dorbevel.security.User user;
    public com.dorbevel.security.User runAsUser;
    public ContextContainer contextContainer;
    private Invocation invocation;
    private com.dorbevel.security.UserManager contextUserManager;

    public static ThreadState getCurrentState() { return (ThreadState) STATE.get(); }

    public Invocation getCurrentInvocation() { return invocation; }

    public void setCurrentInvocation(Invocation inv) { invocation = inv; }

    public com.dorbevel.security.UserManager getContextUserManager() { return contextUserManager; }

    public com.dorbevel.security.User getUser() { return user; }

    public ContextContainer getContextContainer() { return contextContainer; }
}
