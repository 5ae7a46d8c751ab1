/* Stand-in for the application server's EJB descriptor. */
package com.dorbevel.server.ejb.deployment;

public class BeanDescriptor {
    private String name;
    private String ejbClassName;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEJBClassName() { return ejbClassName; }

    public void setEJBClassName(String c) { ejbClassName = c; }
}
