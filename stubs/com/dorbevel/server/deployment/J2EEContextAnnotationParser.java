/*
 * Stand-in for the application server's annotation reader: the static fields of the client's
 * main class annotated @Resource or @EJB become references injected with what java:comp/env
 * holds under their names (the annotation's name, else class name/field name; its mappedName
 * or lookup is where the server holds the value).
 */
package com.dorbevel.server.deployment;

import com.dorbevel.server.ejb.deployment.EJBReference;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.annotation.Resource;
import javax.ejb.EJB;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;

public class J2EEContextAnnotationParser
{
  public void parseStaticInjection(J2EEContextConfigDelegate delegate, Class type)
  {
    Field[] fields = type.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      Field field = fields[i];
      if (!Modifier.isStatic(field.getModifiers()))
        continue;
      String defaultName = type.getName() + "/" + field.getName();
      InjectionTarget target = new InjectionTarget(type.getName(), field.getName(), field.getType().getName());
      Resource resource = field.getAnnotation(Resource.class);
      EJB ejb = field.getAnnotation(EJB.class);
      if (resource != null)
      {
        String name = resource.name().length() > 0 ? resource.name() : defaultName;
        InjectableReference reference = delegate.getResourceReference(name);
        if (reference == null)
          reference = delegate.getEnvironmentEntry(name);
        if (reference == null)
        {
          ResourceReference created = new ResourceReference(name, field.getType().getName());
          delegate.addResourceReference(created);
          reference = created;
        }
        if (resource.mappedName().length() > 0)
          reference.setLocation(resource.mappedName());
        else if (resource.lookup().length() > 0)
          reference.setLocation(resource.lookup());
        reference.addInjectionTarget(target);
      }
      else if (ejb != null)
      {
        String name = ejb.name().length() > 0 ? ejb.name() : defaultName;
        EJBReference reference = delegate.getEJBReference(name);
        if (reference == null)
        {
          String location = ejb.mappedName().length() > 0 ? ejb.mappedName() : ejb.lookup().length() > 0 ? ejb.lookup() : null;
          reference = new EJBReference(name, field.getType().getName(), location);
          delegate.addEJBReference(reference);
        }
        reference.addInjectionTarget(target);
      }
    }
  }
}
