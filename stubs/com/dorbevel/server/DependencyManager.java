/*
 * Stand-in for the application server's injector: puts the value each reference of the
 * client's descriptor has in java:comp/env into the fields (or setters) it names.
 */
package com.dorbevel.server;

import com.dorbevel.server.deployment.ApplicationClientArchive;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;

public class DependencyManager
{
  private final ApplicationClientArchive m_archive;
  private final Class m_mainClass;
  private final List m_references = new ArrayList();

  public DependencyManager(ApplicationClientArchive archive, Class mainClass)
  {
    m_archive = archive;
    m_mainClass = mainClass;
  }

  public void initialize() throws InstantiationException
  {
    J2EEContextConfigDelegate delegate = m_archive.getConfigDelegate();
    List[] lists = { delegate.getEnvironmentEntries(), delegate.getEJBReferences(), delegate.getResourceReferences(),
                     delegate.getResourceEnvironmentReferences(), delegate.getDestinationReferences() };
    for (int l = 0; l < lists.length; l++)
    {
      for (Iterator i = lists[l].iterator(); i.hasNext();)
      {
        InjectableReference reference = (InjectableReference) i.next();
        if (reference.getInjectionTargets().isEmpty())
          continue;
        for (Iterator t = reference.getInjectionTargets().iterator(); t.hasNext();)
          ((InjectionTarget) t.next()).initialize(m_mainClass);
        m_references.add(reference);
      }
    }
  }

  /** Injects into the instance (null: the static fields). */
  public void resolveDependencies(Context context, Object instance) throws InstantiationException
  {
    for (Iterator i = m_references.iterator(); i.hasNext();)
    {
      InjectableReference reference = (InjectableReference) i.next();
      try
      {
        Object value = context.lookup("java:comp/env/" + reference.getName());
        for (Iterator t = reference.getInjectionTargets().iterator(); t.hasNext();)
          ((InjectionTarget) t.next()).inject(instance, value);
      }
      catch (Exception e)
      {
        InstantiationException error = new InstantiationException("Unable to inject " + reference.getName() + ": " + e);
        error.initCause(e);
        throw error;
      }
    }
  }
}
