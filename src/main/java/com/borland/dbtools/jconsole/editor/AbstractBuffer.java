/*
 * Gives each console buffer an action and a matching can* query that reports whether the action
 * applies, so the console can drive buffers of different kinds through one type.
 */
package com.borland.dbtools.jconsole.editor;

/**
 * Represents behaviors and properties for the various isql
 * editor buffers (Input, Output, log, etc).  States and
 * capabilities of specific buffers will be governed by the implementation
 * of various methods and properties by their respective subclasses.
 */
public abstract class AbstractBuffer {

  public abstract void refresh();
  public abstract void execute();
  public abstract void nextBuffer();
  public abstract void prevBuffer();
  public abstract boolean canRefresh();
  public abstract boolean canExecute();
  public abstract boolean canNavigateNext();
  public abstract boolean canNavigatePrev();

}
