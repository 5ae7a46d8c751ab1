/*
 * Stand-in for the application server's identity propagation setting: on when the system
 * property "identity.propagation.enabled" is true.
 */
package com.dorbevel.server;

public class IdentityPropagationConfiguration
{
  private static final IdentityPropagationConfiguration s_configuration = new IdentityPropagationConfiguration();

  public static IdentityPropagationConfiguration getConfiguration()
  {
    return s_configuration;
  }

  public boolean isIdentityPropagationEnabled()
  {
    return Boolean.getBoolean("identity.propagation.enabled");
  }
}
