package com.borland.dbtools.jdbcx.metadata;

/**
 * Allows late loading of metadata attributes that may or maynot be lightweight
 * in nature. Typically large amounts of text such as stored Procedures etc.
 */
public interface LateLoader
{
  public void startLoading();
  public Thread getLoader();
}
