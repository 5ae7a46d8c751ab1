/*
 * Stand-in for the application server's JNDI reference of a service-ref: what it binds in the
 * application's naming context; a lookup hands it to the object factory it names.
 */
package com.oracle.server;

import javax.naming.Reference;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;

public class ServiceReference extends Reference {
    private final transient ServiceReferenceDescriptor descriptor;

    public ServiceReference(ServiceReferenceDescriptor descriptor) {
        super(descriptor.getServiceInterface(), "oracle.j2ee.ws.server.ServiceObjectFactory", null);
        this.descriptor = descriptor;
    }

    public ServiceReferenceDescriptor getServiceReferenceDescriptor() { return descriptor; }
}
