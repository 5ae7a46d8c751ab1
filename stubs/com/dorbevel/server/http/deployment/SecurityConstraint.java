/* Stand-in for the application server's security constraint of a web module. */
package com.dorbevel.server.http.deployment;

import java.util.ArrayList;
import java.util.List;

public class SecurityConstraint {
    private final List collections = new ArrayList();
    private final HttpApplicationDescriptor application;

    public SecurityConstraint(HttpApplicationDescriptor application) { this.application = application; }
    private String[] roleNames;
    private String transportGuarantee;

    public void addResourceCollection(ResourceCollection c) { collections.add(c); }

    public List getResourceCollections() { return collections; }

    public void setRoleNames(java.util.List roles) { roleNames = roles == null ? null : (String[]) roles.toArray(new String[0]); }

    public String[] getRoleNames() { return roleNames; }

    public void setTransportGuarantee(String g) { transportGuarantee = g; }

    public String getTransportGuarantee() { return transportGuarantee; }
}
