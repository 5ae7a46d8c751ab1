/* Stand-in for the application server's deployed EJB module (the EJB container is the application server's). */
package com.dorbevel.server.ejb;

import java.lang.reflect.Method;

import com.dorbevel.server.RuntimeSecurityRole;

public class EJBPackageDeployment {
    /** The roles of a bean method: no method permissions are deployed here, so any caller may call. */
    public RuntimeSecurityRole getRuntimeSecurityRole(Method method, String beanName, boolean isWebService) {
        return new RuntimeSecurityRole(true);
    }
}
