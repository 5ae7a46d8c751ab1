/*
 * Stand-in for the IDE framework's modal task runner: only holds the task monitor the host uses.
 */
package com.borland.primetime.util;

public class ModalTask {
  private static Object taskMonitor;

  public static void setTaskMonitor(Object monitor) {
    taskMonitor = monitor;
  }

  public static Object getTaskMonitor() {
    return taskMonitor;
  }
}
