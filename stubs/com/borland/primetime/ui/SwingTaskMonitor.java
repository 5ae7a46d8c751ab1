/*
 * Stand-in for the IDE framework's task monitor of modal tasks.
 */
package com.borland.primetime.ui;

public class SwingTaskMonitor {
}
