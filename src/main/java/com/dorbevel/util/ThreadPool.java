package com.dorbevel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on threads of one thread group.
 */
public class ThreadPool
{
  private final ThreadGroup m_group;
  private final boolean m_daemon;
  private ExecutorService m_executor;
  private int m_count;

  public ThreadPool(ThreadGroup group, boolean daemon)
  {
    m_group = group;
    m_daemon = daemon;
  }

  public synchronized void init()
  {
    if (m_executor != null)
      return;
    m_executor = Executors.newCachedThreadPool(new ThreadFactory()
    {
      public Thread newThread(Runnable runnable)
      {
        Thread thread = new Thread(m_group, runnable, m_group.getName() + "-" + (++m_count));
        thread.setDaemon(m_daemon);
        return thread;
      }
    });
  }

  public void launch(Runnable task)
  {
    init();
    m_executor.execute(task);
  }
}
